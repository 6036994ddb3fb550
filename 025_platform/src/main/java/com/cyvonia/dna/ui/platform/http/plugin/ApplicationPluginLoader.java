/*
 * Installs the application bundles listed in the current feature file into the running OSGi
 * framework. For each listed bundle, an installed copy with the same Bundle-Version is kept. Any
 * other installed copy is stopped if active, uninstalled, and its packages refreshed before the
 * new one is queued. Queued bundles are installed from jars in the application plugins folder, and
 * only when the jar exists. The whole batch is installed before any bundle is resolved, and none
 * is started here.
 */
package com.cyvonia.dna.ui.platform.http.plugin;

import com.cyvonia.dna.ui.platform.AbstractDNAPlatform;
import com.cyvonia.dna.ui.platform.Activator;
import com.cyvonia.dna.ui.platform.http.plugin.feature.BundleBean;
import com.cyvonia.dna.ui.platform.http.plugin.feature.FeatureBean;
import com.cyvonia.dna.ui.platform.http.plugin.feature.FeatureManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;

/**
 * 
 * 描述: 加载应用模块的动态插件
 */
public class ApplicationPluginLoader {
	
	protected AbstractDNAPlatform platform;
	
	protected FeatureManager featureManager;
	
	
	public ApplicationPluginLoader(AbstractDNAPlatform platform){
		this.platform=platform;
		featureManager=new FeatureManager();
	}

	/**
	 * 加载应用插件
	 */
	public void loadApplicationPlugins() {
		featureManager.load(platform.getBaseManager().getBundlePathManager().getCurrentFeatureFilePath());
		
		FeatureBean feature=featureManager.getFeatureBean();
		List<BundleBean> newBundleBeanList=new ArrayList<BundleBean>();
		
		if (feature.getBundleList().size()>0){
			platform.getBaseManager().getTempFileManager().createNeedFolder();
		}
		for (BundleBean bundleBean:feature.getBundleList()) {
			try {
				String id=bundleBean.getID();
				// Platform.getBundle returns null when no bundle with this symbolic name is
				// installed, so the bean goes straight to the install queue.
				Bundle oldBundle=Platform.getBundle(id);
				if (oldBundle!=null) {
					String oldBundleVersion=(String)oldBundle.getHeaders().get(Constants.BUNDLE_VERSION);
					// Versions match only when their trimmed strings are equal; "1.0" and "1.0.0"
					// count as different and force a reinstall.
					if (oldBundleVersion.trim().equals(bundleBean.getVersion().trim())) {
						continue;
					}else {
						//停止bundle
						if (oldBundle.getState() == Bundle.ACTIVE) {
							// Stopping, uninstalling and then refreshing in this order releases
							// the old bundle's exported packages before the new version is
							// installed.
							oldBundle.stop();
						}
						//卸载bundle
						oldBundle.uninstall();	
						// 通知packageAdmin刷新
						refreshPackages(oldBundle);
					}
				}

				newBundleBeanList.add(bundleBean);
			} catch (BundleException e) {
				e.printStackTrace();
			}
		}
		activateBundles( newBundleBeanList);
	}
	
	private static void refreshPackages(Bundle bundle) {
		// Blocks until the framework reports PACKAGES_REFRESHED. The listener is registered before
		// the refresh request, so the event cannot be missed, and any refresh event, not only this
		// bundle's, ends the wait.
		final boolean[] flag=new boolean[]{false};
		FrameworkListener listener=new FrameworkListener(){
			public void frameworkEvent(FrameworkEvent event) {
				if(event.getType()== FrameworkEvent.PACKAGES_REFRESHED){
					synchronized(flag){
						flag[0]=true;
						flag.notifyAll();
					}
				}
			}
		};
		Activator.getBundleContext().addFrameworkListener(listener);
		Activator.getPackageAdmin().refreshPackages(new Bundle[] { bundle });
		synchronized(flag){
			// Looping on the flag covers spurious wakeups; interrupts are swallowed and the wait
			// goes on.
			while(flag[0]==false){
				try{
					flag.wait();
				}catch(InterruptedException e){
					//Do nothing
				}
			}
		}
		Activator.getBundleContext().removeFrameworkListener(listener);
	}
	
    /**
     * 激活插件
     * 
     * @param newBundleBeanList
     */
    private void activateBundles(List<BundleBean> newBundleBeanList){
    	List<Bundle> loadedBundleBeanList = new ArrayList<Bundle>();
    	for(BundleBean bundleBean : newBundleBeanList) {
        	try {
        		installBundle(bundleBean, loadedBundleBeanList);
			} catch (BundleException e) {
				e.printStackTrace();
			}
        }
        // Resolving only after every install means bundles in the same batch that depend on each
        // other are already present.
        resolveBundles(loadedBundleBeanList.toArray(new Bundle[]{}));
    }
    
    private static void resolveBundles(Bundle[] bundles) {
    	for (int i = 0; i < bundles.length; i++){
    		resolveBundle(bundles[i]);
    	}
    }
    
    private static void resolveBundle(Bundle bundle) {
    	// Bundles already RESOLVED or ACTIVE need no resolve call.
    	if(bundle.getState()==Bundle.RESOLVED || bundle.getState()==Bundle.ACTIVE ){
    		return;
    	}
		Activator.getPackageAdmin().resolveBundles(new Bundle[] { bundle });
	}

	private void installBundle(BundleBean bundleBean, List<Bundle> loadedBundleBeanList) throws BundleException {
		//判断本地是否存在下载的插件
		File file=new File(getBundelFilePath(bundleBean));
		// A bean whose jar is absent is silently left uninstalled.
		if(file.exists()){
			Bundle bundle = Activator.getBundleContext().installBundle("file://" + getBundelFilePath(bundleBean));
			loadedBundleBeanList.add(bundle);
		}
	}

	/**
	 * 获取应用插件路径
	 * 
	 * @param bundleBean
	 * @return
	 */
    private String getBundelFilePath(BundleBean bundleBean) {
		StringBuffer jarPathName = new StringBuffer();
		jarPathName.append(platform.getBaseManager().getBundlePathManager().getPluginsApplicationPath());
		jarPathName.append(bundleBean.getID()).append("_").append(bundleBean.getVersion()).append(".jar");
		return jarPathName.toString();
	}
}
