/*
 * Holds the shared state of a platform: the PlatformURL naming the application to load, the
 * current application, the connection flag, block and debug flags, and the exit return code. The
 * constructor builds the URL, the base manager and the invoker executor, then lets the subclass
 * create its UI. loadBundlesAndConnect runs only for a valid URL and hands off to the subclass's
 * loadBundles. The debug path prepares folders and a channel factory, starts and waits for OSGi
 * bundles, then either creates the registered application or reopens the current one. exit and
 * restart both go through reset, which ends the application and clears the URL.
 */
package com.cyvonia.dna.ui.platform;

import com.cyvonia.dna.ui.platform.application.AbstractDNAApplication;
import com.cyvonia.dna.ui.platform.application.Applicationloaded;
import com.cyvonia.dna.ui.platform.application.IDNAApplication;
import com.cyvonia.dna.ui.platform.application.LifeCycleListener;
import com.cyvonia.dna.ui.platform.bundle.ApplicationRegister;
import com.cyvonia.dna.ui.platform.channel.Channel;
import com.cyvonia.dna.ui.platform.channel.ChannelFactory;
import com.cyvonia.dna.ui.platform.exception.NotFoundApplicationException;
import com.cyvonia.dna.ui.platform.invoker.ServiceInvokerExecutor;
import com.cyvonia.dna.ui.platform.lib.BaseManager;
import com.cyvonia.dna.ui.platform.ui.AbstractDNAPlatformUI;
import com.cyvonia.dna.ui.platform.ui.IDNAPlatformUI;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.service.packageadmin.PackageAdmin;

public abstract class AbstractDNAPlatform implements IDNAPlatform {
	protected AbstractDNAPlatformUI platformUI;
	protected final PlatformURL platformURL;
	protected AbstractDNAApplication dnaApplication;
	protected boolean connected;
	protected final ServiceInvokerExecutor invokerExecutor;
	protected ChannelFactory channelFactory;
	protected boolean isBlockMode;
	protected boolean isDebugMode;
	protected String tempPath = "localpath";
	protected BaseManager baseManager;
	/**
	 * Starts as EXIT_OK; only exit and restart overwrite it.
	 */
	private Integer returnCode = IDNAPlatform.EXIT_OK;
	/**
	 * initPlatformUI runs last, so platformURL, baseManager and invokerExecutor are already set.
	 * It runs inside this constructor, before any subclass field initializers.
	 */
	public AbstractDNAPlatform() {
		this.platformURL = new PlatformURL();
		this.baseManager = new BaseManager(this.platformURL);
		this.invokerExecutor = new ServiceInvokerExecutor(this);
		this.initPlatformUI();
	}
	protected abstract void initPlatformUI();
	protected abstract void initChannelFactory();
	public IDNAApplication getDNAApplication() {
		return dnaApplication;
	}

	public IDNAPlatformUI getDNAPlatformUI() {
		return platformUI;
	}

	/**
	 * The block flag is stored before the UI opens, so isServiceInvokedInBlockMode reflects the
	 * mode chosen here.
	 */
	public void open(Composite container, boolean isBlockMode) {
		this.isBlockMode = isBlockMode;
		this.platformUI.open(container);
	}

	public void open2(Point size, boolean isBlockMode, Display display,
			boolean hide, String title) {
		this.isBlockMode = isBlockMode;
		this.platformUI.open2(size, display, hide, title);
	}

	
	/**
	 * channelFactory is never assigned in this class; a subclass must set it, for example through
	 * initChannelFactory, before this is called.
	 */
	public Channel createChannel() {
		return channelFactory.createChannel();
	}

	
	/**
	 * exit sets EXIT_OK, so EXIT_RESTART has to be assigned after it for getReturnCode to report a
	 * restart.
	 */
	public void restart() {
		this.exit();
		this.returnCode = EXIT_RESTART;
	}

	
	public void exit() {
		this.reset();
		this.platformUI.exit();
		this.returnCode = EXIT_OK;
	}

	
	/**
	 * Clearing the URL and marking it invalid means a later loadBundlesAndConnect does nothing
	 * until a new valid URL is set.
	 */
	public void reset() {
		if (dnaApplication != null) {
			dnaApplication.doExit();
			dnaApplication = null;
		}
		this.getURL().setAppName(null);
		this.getURL().setArgument(null);
		this.getURL().setHostInfo(null);
		this.getURL().setValid(false);
		this.connected = false;
		this.platformUI.reset();
	}

	public ServiceInvokerExecutor getInvokerExecutor() {
		return invokerExecutor;
	}

	public Object getReturnCode() {
		return returnCode;
	}

	protected void markConnected() {
		this.connected = true;
	}

	public boolean isServiceInvokedInBlockMode() {
		return this.isBlockMode;
	}

	public boolean isConnected() {
		return this.connected;
	}

	
	public void loadBundlesAndConnect() {
		if (platformURL.isValid()) {
			this.loadBundles();
		}
	}
	protected abstract void loadBundles();
	/**
	 * Applications that ApplicationRegister reports as internal skip folder creation and channel
	 * factory setup; both kinds then go through loadAppExtensionPoint.
	 */
	protected final void loadDebugModeBundles() {
		if (!ApplicationRegister.isInternalApplication(platformURL.getAppName())) {
			this.baseManager.getTempFileManager().createNeedFolder();
			this.initChannelFactory();
		}
		this.loadAppExtensionPoint();
	}
	/**
	 * True only when both names are non-null and equal; for example URL name "a" with a current
	 * application named "a" gives true, and no current application gives false.
	 */
	protected final boolean isCurrentApplication(){
		if(platformURL.getAppName() != null && dnaApplication != null){
			if(platformURL.getAppName().equals(dnaApplication.getAppName())){
				return true;
			}
		}
		return false;
	}
	/**
	 * Bundles are started and waited for before the register is consulted, so the application's
	 * bundle can be found. An unknown name only shows an error and leaves dnaApplication
	 * untouched.
	 */
	protected final void loadAppExtensionPoint() {
		waitBundlesReady();
		if(!isCurrentApplication()){
			if(ApplicationRegister.has(platformURL.getAppName())){
				doApplicationConnectStart();
			} else {
				this.getDNAPlatformUI().showException("浏览器平台错误",new NotFoundApplicationException());
			}
		}else {
			if (dnaApplication != null) {
				// When the current application's status is 8, it is opened again with the URL
				// argument before reconnecting.
				if (dnaApplication.getStatus() == 8) {
					dnaApplication.doOpen(platformURL.getArgument());
				}
				dnaApplication.doReconnect(platformURL.getArgument());
			}
		}	
	}

	
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}

	
	public boolean isDebugMode() {
		return this.isDebugMode;
	}

	public PlatformURL getURL() {
		return this.platformURL;
	}

	
	public BaseManager getBaseManager() {
		return this.baseManager;
	}

	/**
	 * Starts each bundle that needs it and keeps only the last start failure. If any start failed,
	 * the wait is skipped entirely. Otherwise it polls every 100 ms with no time limit, and
	 * polling resumes after an interrupt.
	 */
	private static void waitBundlesReady() {
		Bundle[] bundles = Activator.getBundleContext().getBundles();
		Exception exception = null;
		for (int i = 0; i < bundles.length; i++) {
			try {
				if (canAndNeedStart(bundles[i]))
					bundles[i].start();
			} catch (BundleException e) {
				exception = e;
			}
		}
		if (exception == null) {
			while (!isReadyState(bundles)) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static boolean isReadyState(Bundle[] bundles) {
		for (int i = 0; i < bundles.length; i++) {
			if (!isReadyState(bundles[i]))
				return false;
		}

		return true;
	}

	/**
	 * A bundle counts as ready when it is ACTIVE or INSTALLED, or when it is a fragment or
	 * lazy-start bundle in any state; a RESOLVED bundle that is not lazy is not ready.
	 */
	private static boolean isReadyState(Bundle bundle) {
		if (bundle.getState() != Bundle.ACTIVE
				&& bundle.getState() != Bundle.INSTALLED
				&& !isFragment(bundle) && !isLazyStart(bundle))
			return false;
		else
			return true;
	}

	/**
	 * Fragments and lazy bundles are never started, nor are bundles already ACTIVE, STARTING or
	 * INSTALLED; a RESOLVED bundle is an example that gets started.
	 */
	private static boolean canAndNeedStart(Bundle bundle) {
		if (isFragment(bundle) || isLazyStart(bundle))
			return false;
		if (bundle.getState() == Bundle.ACTIVE
				|| bundle.getState() == Bundle.STARTING
				|| bundle.getState() == Bundle.INSTALLED)
			return false;

		 return true;
	}

	private static boolean isFragment(Bundle bundle) {
		if (Activator.getPackageAdmin().getBundleType(bundle) == PackageAdmin.BUNDLE_TYPE_FRAGMENT)
			return true;
		else
			return false;
	}

	/**
	 * Headers are checked in order: Eclipse-LazyStart, then Eclipse-AutoStart, then
	 * Bundle-ActivationPolicy. The first one present as a String decides alone, by a
	 * case-insensitive substring match on "true" or "lazy". So Eclipse-LazyStart "false" returns
	 * false without looking at the other headers.
	 */
	private static boolean isLazyStart(Bundle bundle) {
		Object lazyStart = bundle.getHeaders().get("Eclipse-LazyStart");
		if (lazyStart != null && lazyStart instanceof String) {
			if (((String) lazyStart).toLowerCase().indexOf("true") != -1)
				return true;
			else
				return false;
		} else {
			Object autoStart = bundle.getHeaders().get("Eclipse-AutoStart");
			if (autoStart != null && autoStart instanceof String) {
				if (((String) autoStart).toLowerCase().indexOf("true") != -1)
					return true;
				else
					return false;
			} else {
				Object activationPolicy = bundle.getHeaders().get(
						"Bundle-ActivationPolicy");
				if (activationPolicy != null
						&& activationPolicy instanceof String) {
					if (((String) activationPolicy).toLowerCase().indexOf(
							"lazy") != -1)
						return true;
					else
						return false;
				}

			}
			return false;
		}

	}
	
	
	/**
	 * Empty hooks that subclasses may override.
	 */
	public void notifyMainServiceStart(){}
	
	
	public void notifyMainServiceEnd(boolean successful){}
	
	/**
	 * The instance is created by name. Platform and listener are attached before doOpen and
	 * doReconnect, both called with the same URL argument, so the listener sees those calls.
	 */
	private void doApplicationConnectStart(){
		this.dnaApplication = (AbstractDNAApplication) ApplicationRegister.createInstance(platformURL.getAppName());
		if (dnaApplication != null) {
			this.dnaApplication.setPlatform(this);
			this.dnaApplication.addLifeCycleListener(new LifeCycleListener(){
			public void open() {
				Applicationloaded.add(dnaApplication);
				platformUI.reset();}
			public void reconnec() {platformUI.reset();}
			// The UI is reset on refresh only while it shows an exception.
			public void refresh() {if(platformUI.hasException()){platformUI.reset();}}
			public void stop() {}
			public void exit() {
				Applicationloaded.remove(dnaApplication);
				// dnaApplication is cleared before reset, so reset does not call doExit again on
				// the exiting application.
				dnaApplication = null;
				reset();}});
			this.dnaApplication.doOpen(platformURL.getArgument());
			this.dnaApplication.doReconnect(platformURL.getArgument());
		}
	}
}
