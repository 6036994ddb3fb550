/*
 * A single lazily built instance keeps the sessions in a concurrent map keyed by ID, plus a system
 * session with ID 0 that is never stored there. Services are published through the hub on a
 * short-lived context of the system session. publishBundles makes three passes over the bundles'
 * descriptors: it creates gatherers, feeds them the declared elements, then publishes services.
 * The server configuration file is parsed on demand and reparsed when its path or modification
 * time changes. Sessions end through disposeSession, at once or from a shared daemon timer that
 * also drives the idle sweep.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.SiteState;
import com.cyvonia.dna.core.auth.ActorState;
import com.cyvonia.dna.core.exception.SessionDisposedException;
import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.misc.SXElementBuilder;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.application.Application;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SessionDisposeEvent;
import com.cyvonia.dna.core.spi.application.SessionIniter;

import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.PublishedElementGatherer;
import com.cyvonia.dna.core.spi.publish.SpaceToken;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Constructor;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The application: its root folder and settings, its sessions, and what its
 * services publish.
 */
public final class ApplicationImpl implements Application {

	/**
	 * The setting (system property) that names the root folder.
	 */
	public static final String ROOT_PATH_PROPERTY = "com.cyvonia.dna.rootpath";

	private static ApplicationImpl instance;

	public static synchronized ApplicationImpl getInstance() {
		if (instance == null) {
			instance = new ApplicationImpl();
		}
		return instance;
	}

	final ServiceHub hub = new ServiceHub();

	private final Map<Long, SessionImpl> sessions = new ConcurrentHashMap<Long, SessionImpl>();

	/**
	 * incrementAndGet yields 1 for the first session, so ordinary IDs never equal the system
	 * session's 0.
	 */
	private final AtomicLong lastSessionID = new AtomicLong();

	private final SecureRandom random = new SecureRandom();

	private final SessionImpl systemSession;

	private final AtomicLong dbTimeused = new AtomicLong();

	/**
	 * the name of the bundles' publish descriptor
	 */
	public static final String DESCRIPTOR = "dna.xml";

	private final Map<String, PublishedElementGatherer<?>> gatherers = new ConcurrentHashMap<String, PublishedElementGatherer<?>>();

	private Timer timer;

	private SXElement config;

	private long configModified;

	private File configFile;

	ApplicationImpl() {
		// The system session gets ID 0 and an unmasked random long, which may be negative, unlike
		// the masked value newSession uses.
		this.systemSession = new SessionImpl(this, 0, this.random.nextLong(),
				new UserImpl("system"), true);
		try {
			this.publish(new AuthService());
			this.publish(new OJDBCService());
		} catch (final Throwable e) {
			// Any failure, checked ones included, is rethrown unchecked. Because the constructor
			// throws, instance stays null and the next getInstance call tries again.
			throw new IllegalStateException(e);
		}
	}

	public File getDNARoot() {
		return new File(System.getProperty(ROOT_PATH_PROPERTY, "."))
				.getAbsoluteFile();
	}

	public synchronized SXElement getDNAConfig(final String... path) {
		final File file = new File(new File(this.getDNARoot(), "work"),
				"dna-server.xml");
		if (!file.isFile()) {
			return null;
		}
		// Reparses when nothing is cached, when the root and so the file has moved, or when the
		// timestamp differs. A failed parse throws before the fields are assigned, so the previous
		// cache stays as it was.
		if (this.config == null || !file.equals(this.configFile)
				|| file.lastModified() != this.configModified) {
			try {
				this.config = new SXElementBuilder().build(file);
				this.configModified = file.lastModified();
				this.configFile = file;
			} catch (final Exception e) {
				throw new IllegalStateException("can't read " + file, e);
			}
		}
		// Takes one firstChild step per path name under the top-level dna element. For example,
		// getDNAConfig("db","pool") returns the first pool inside the first db, and returns null
		// as soon as a step is missing. With no path it returns dna itself.
		SXElement element = this.config.firstChild("dna");
		for (int i = 0; element != null && i < path.length; i++) {
			element = element.firstChild(path[i]);
		}
		return element;
	}

	public <T> Session newSession(final SessionIniter<T> sessionIniter,
			final T userData) {
		// Masking with Long.MAX_VALUE clears the sign bit, so this value is never negative: a draw
		// of -1 becomes Long.MAX_VALUE.
		final SessionImpl session = new SessionImpl(this,
				this.lastSessionID.incrementAndGet(),
				this.random.nextLong() & Long.MAX_VALUE,
				com.cyvonia.dna.core.User.anonym, false);
		// Registered before the initer runs, so the initer can already look the session up by ID.
		this.sessions.put(Long.valueOf(session.getID()), session);
		if (sessionIniter != null) {
			try {
				sessionIniter.initSession(session, userData);
			} catch (final Throwable e) {
				// A failing initer gets the session disposed at once, with timeout 0, through the
				// same path as any other disposal, before the error is rethrown.
				this.disposeSession(session, 0);
				throw new IllegalStateException("initialising the session", e);
			}
		}
		return session;
	}

	public Session getSession(final long sessionID) {
		// Checked first because the system session is not in the map and would otherwise be
		// reported obsolete.
		if (sessionID == this.systemSession.getID()) {
			return this.systemSession;
		}
		final SessionImpl session = this.sessions.get(Long.valueOf(sessionID));
		if (session == null || session.isDisposed()) {
			throw new SessionDisposedException(
					SessionDisposedException.SessionDisposedKind.OBSOLETE);
		}
		// A session whose user was disabled after login fails here on every lookup, even though it
		// is still registered.
		if (session.getUser().getState() == ActorState.DISABLED) {
			throw new SessionDisposedException(
					SessionDisposedException.SessionDisposedKind.USERINVALID);
		}
		return session;
	}

	public Session getSystemSession() {
		return this.systemSession;
	}

	public SiteState getDefaultSiteState() {
		// the default site is up once the application is
		return SiteState.ACTIVE;
	}

	public long getDBTimeused() {
		return this.dbTimeused.get();
	}

	/**
	 * Adds the time a database call took (ms); the database layer calls it.
	 */
	public void addDBTimeused(final long ms) {
		this.dbTimeused.addAndGet(ms);
	}

	/**
	 * Creates the service (its constructors may be private) and publishes it.
	 */
	public <T extends Service> T publish(final Class<T> serviceClass)
			throws Throwable {
		// Requires a no-argument constructor, which may be private because of setAccessible. If
		// there is none, NoSuchMethodException is thrown before anything is published.
		final Constructor<T> c = serviceClass.getDeclaredConstructor();
		c.setAccessible(true);
		final T service = c.newInstance();
		this.publish(service);
		return service;
	}

	/**
	 * Publishes the service: its providers, handlers and listeners, its
	 * resources; then starts it.
	 */
	public void publish(final Service service) throws Throwable {
		final ContextSPI context = this.systemSession.newContext(false);
		try {
			this.hub.publish(service, context);
		} finally {
			context.dispose();
		}
	}

	/**
	 * Publishes what the bundles declare in their descriptor (dna.xml at the
	 * bundle's root):
	 * 
	 * <pre>
	 * &lt;dna&gt;
	 *   &lt;gathering&gt;
	 *     &lt;gatherer group="ui-entrys" element="ui-entry" class="a PublishedElementGatherer"/&gt;
	 *   &lt;/gathering&gt;
	 *   &lt;publish space="optional space name"&gt;
	 *     &lt;services&gt;&lt;service class="a Service"/&gt;&lt;/services&gt;
	 *     &lt;ui-entrys&gt;&lt;ui-entry name="..." class="..."/&gt;&lt;/ui-entrys&gt;
	 *   &lt;/publish&gt;
	 * &lt;/dna&gt;
	 * </pre>
	 * 
	 * First every bundle's gatherers are created, then each declared element
	 * goes to the gatherer of its group and tag (of any bundle published so
	 * far), then the services are published, in the bundles' order.
	 */
	public void publishBundles(final List<? extends BundleToken> bundles)
			throws Throwable {
		// descriptors stays index-aligned with bundles and holds null for a bundle without a
		// descriptor, so the later passes pair descriptors.get(i) with bundles.get(i).
		final List<SXElement> descriptors = new ArrayList<SXElement>();
		for (final BundleToken bundle : bundles) {
			final URL url = bundle.findResource(DESCRIPTOR);
			SXElement dna = null;
			if (url != null) {
				final InputStream in = url.openStream();
				try {
					dna = new SXElementBuilder().build(in).firstChild("dna");
				} finally {
					in.close();
				}
			}
			descriptors.add(dna);
		}
		for (int i = 0; i < bundles.size(); i++) {
			final SXElement dna = descriptors.get(i);
			final SXElement gathering = dna == null ? null : dna
					.firstChild("gathering");
			if (gathering == null) {
				continue;
			}
			for (final SXElement g : gathering.getChildren("gatherer")) {
				final Class<?> c = bundles.get(i).loadClass(
						g.getAttribute("class"), PublishedElementGatherer.class);
				final Constructor<?> constructor = c.getDeclaredConstructor();
				constructor.setAccessible(true);
				// The key is group + "/" + element, for example "ui-entrys/ui-entry". A later
				// declaration with the same key replaces the earlier gatherer.
				this.gatherers.put(g.getAttribute("group") + "/"
						+ g.getAttribute("element"),
						(PublishedElementGatherer<?>) constructor.newInstance());
			}
		}
		for (int i = 0; i < bundles.size(); i++) {
			final SXElement dna = descriptors.get(i);
			if (dna == null) {
				continue;
			}
			for (final SXElement publish : dna.getChildren("publish")) {
				final String space = publish.getAttribute("space");
				final SpaceToken token = space == null ? null : new SpaceToken(
						space);
				// Every child of publish counts as a group and every grandchild as an element.
				// Pairs with no registered gatherer are skipped, including services/service unless
				// one is declared.
				for (SXElement group = publish.firstChild(); group != null; group = group
						.nextSibling()) {
					for (SXElement e = group.firstChild(); e != null; e = e
							.nextSibling()) {
						final PublishedElementGatherer<?> gatherer = this.gatherers
								.get(group.name + "/" + e.name);
						if (gatherer != null) {
							gatherer.gather(e, bundles.get(i), token);
						}
					}
				}
			}
		}
		for (int i = 0; i < bundles.size(); i++) {
			final SXElement dna = descriptors.get(i);
			if (dna == null) {
				continue;
			}
			for (final SXElement publish : dna.getChildren("publish")) {
				for (final SXElement services : publish.getChildren("services")) {
					for (final SXElement s : services.getChildren("service")) {
						// Services are published one at a time in bundle order. An exception from
						// one stops the rest and leaves the earlier ones published.
						this.publish(bundles.get(i).loadClass(
								s.getAttribute("class"), Service.class));
					}
				}
			}
		}
	}

	private boolean watchingTimeouts;

	/**
	 * Starts disposing, every second, the sessions idle past their limits.
	 */
	synchronized void watchTimeouts() {
		if (this.watchingTimeouts) {
			return;
		}
		this.watchingTimeouts = true;
		if (this.timer == null) {
			// A daemon thread, so it does not keep the JVM alive; the same timer also runs the
			// delayed disposals.
			this.timer = new Timer("DNA session disposer", true);
		}
		// The first sweep runs after one second, then once a second. Iterating the
		// ConcurrentHashMap's values while disposeSession removes entries does not throw
		// ConcurrentModificationException.
		this.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				final long now = System.currentTimeMillis();
				for (final SessionImpl session : ApplicationImpl.this.sessions
						.values()) {
					if (session.isIdleExpired(now)) {
						ApplicationImpl.this.disposeSession(session, 0);
					}
				}
			}
		}, 1000, 1000);
	}

	void disposeSession(final SessionImpl session, final long timeout) {
		// A positive timeout only schedules a later call with timeout 0 and returns; the session
		// stays registered and usable until then.
		if (timeout > 0) {
			synchronized (this) {
				if (this.timer == null) {
					this.timer = new Timer("DNA session disposer", true);
				}
				this.timer.schedule(new TimerTask() {
					@Override
					public void run() {
						ApplicationImpl.this.disposeSession(session, 0);
					}
				}, timeout);
			}
			return;
		}
		// When markDisposed returns false the call ends here, so the removal and the dispose event
		// happen only on a call where it returns true.
		if (!session.markDisposed()) {
			return;
		}
		this.sessions.remove(Long.valueOf(session.getID()));
		final SituationImpl context = new SituationImpl(this, session, null,
				null, null);
		try {
			context.dispatch(new SessionDisposeEvent());
		} catch (final Throwable e) {
			// Errors from the dispose event are logged rather than thrown, so one failing listener
			// does not stop the timer's sweep. The context is disposed either way.
			DNALogManager.getLogger("core").logError(context,
					"disposing " + session, e, false);
		} finally {
			context.dispose();
		}
	}
}
