package com.cyvonia.dna.ui.robot.application;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.Callable;

/**
 * Loads the robot application's classes as its bundle's class loader does
 * under Equinox, where the code reads its resources as "/image/x.gif" and
 * "/js/JsonUtil.js": a name with a leading '/' is found at the bundle root.
 */
public final class BundleLoader extends URLClassLoader {

	private static final String PACKAGE = "com.cyvonia.dna.ui.robot.application.";

	private static final File TEST_CLASSES = new File(
			BundleLoader.class.getProtectionDomain().getCodeSource().getLocation().getPath());

	private BundleLoader() throws Exception {
		super(new URL[] { new File(TEST_CLASSES.getParentFile(), "classes").toURI().toURL(),
				TEST_CLASSES.toURI().toURL() }, BundleLoader.class.getClassLoader());
	}

	/** Runs the Callable class through a fresh bundle loader. */
	@SuppressWarnings("unchecked")
	public static <T> T call(Class<? extends Callable<T>> task) throws Exception {
		try (BundleLoader loader = new BundleLoader()) {
			return ((Callable<T>) loader.loadClass(task.getName()).getConstructor().newInstance()).call();
		}
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!name.startsWith(PACKAGE) || name.equals(BundleLoader.class.getName()))
			return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			return c != null ? c : findClass(name);
		}
	}

	@Override
	public URL getResource(String name) {
		return super.getResource(name.startsWith("/") ? name.substring(1) : name);
	}
}
