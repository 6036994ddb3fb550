/*
 * Defines the HttpDelegate class and its nested proxy classes itself, reading their bytes from
 * class resources. Names under the bridge prefix go to the system class loader, and every other
 * name goes to the core bundle's loader. The four load methods are shortcuts that pass fixed names
 * through the overridden loadClass. Because this loader defines the delegate classes, the types
 * those classes refer to are resolved through these same delegation rules.
 */
package com.cyvonia.dna.core.jetty;

import java.io.IOException;
import java.io.InputStream;

final class HttpDelegateClassLoader extends ClassLoader {

	HttpDelegateClassLoader(final ClassLoader coreBundleClassLoader) {
		super(coreBundleClassLoader);
		// The check comes after super because super must run first; a null parent would otherwise
		// be accepted as the bootstrap loader.
		if (coreBundleClassLoader == null) {
			throw new IllegalArgumentException("参数[coreBundleClassLoader]不能为null。");
		}
		this.systemClassLoader = ClassLoader.getSystemClassLoader();
		this.coreBundleClassLoader = coreBundleClassLoader;
	}

	private static final String HTTPDELEGATE_CLASSPACKAGENAME = "com.cyvonia.dna.core.impl";
	private static final String HTTPDELEGATE_SIMPLECLASSNAME = "HttpDelegate";
	private static final String HTTPDELEGATE_REQUESTPROXY_SIMPLECLASSNAME = "HttpDelegate$HttpRequestProxy";
	private static final String HTTPDELEGATE_RESPONSEPROXY_SIMPLECLASSNAME = "HttpDelegate$HttpResponseProxy";
	private static final String HTTPDELEGATE_REQUESTDISPATCHERPROXY_SIMPLECLASSNAME = "HttpDelegate$HttpRequestDispatcherProxy";

	/**
	 * These are full binary names, e.g. com.cyvonia.dna.core.impl.HttpDelegate$HttpRequestProxy,
	 * and loadClass matches against them.
	 */
	static final String HTTPDELEGATE_CLASSNAME = HTTPDELEGATE_CLASSPACKAGENAME
			+ "." + HTTPDELEGATE_SIMPLECLASSNAME;
	static final String HTTPDELEGATE_REQUESTPROXY_CLASSNAME = HTTPDELEGATE_CLASSPACKAGENAME
			+ "." + HTTPDELEGATE_REQUESTPROXY_SIMPLECLASSNAME;
	static final String HTTPDELEGATE_RESPONSEPROXY_CLASSNAME = HTTPDELEGATE_CLASSPACKAGENAME
			+ "." + HTTPDELEGATE_RESPONSEPROXY_SIMPLECLASSNAME;
	static final String HTTPDELEGATE_REQUESTDISPATCHERPROXY_CLASSNAME = HTTPDELEGATE_CLASSPACKAGENAME
			+ "." + HTTPDELEGATE_REQUESTDISPATCHERPROXY_SIMPLECLASSNAME;

	private static final String BRIDGECLASS_PREFIX = "com.cyvonia.dna.bridge";

	private final ClassLoader systemClassLoader;
	private final ClassLoader coreBundleClassLoader;

	public final Class<?> loadHttpDelegateClass() throws ClassNotFoundException {
		return loadClass(HTTPDELEGATE_CLASSNAME);
	}

	public final Class<?> loadHttpRequestProxyClass() throws ClassNotFoundException {
		return loadClass(HTTPDELEGATE_REQUESTPROXY_CLASSNAME);
	}

	public final Class<?> loadHttpResponseProxyClass() throws ClassNotFoundException {
		return loadClass(HTTPDELEGATE_RESPONSEPROXY_CLASSNAME);
	}

	public final Class<?> loadHttpRequestDispatcherProxyClass()
			throws ClassNotFoundException {
		return loadClass(HTTPDELEGATE_REQUESTDISPATCHERPROXY_CLASSNAME);
	}

	/**
	 * HttpDelegate and its nested classes are defined by this loader from
	 * class resources found next to this class; bridge classes come from the
	 * system class loader, everything else from the core bundle.
	 */
	@Override
	public final Class<?> loadClass(final String className)
			throws ClassNotFoundException {
		Class<?> c = null;
		if (className == null) {
			throw new IllegalArgumentException("参数[className]不能为null。");
		} else if (className.equals(HTTPDELEGATE_CLASSNAME)
				|| className
						.startsWith(HTTPDELEGATE_CLASSNAME + "$")) {
			// Reusing an already defined class avoids defining the same name twice, which would
			// raise a LinkageError.
			c = findLoadedClass(className);
			if (c == null) {
				// Stripping the package and its dot turns the name into a relative resource such
				// as HttpDelegate$HttpRequestProxy.class, which is resolved against this class's
				// own package directory.
				final InputStream is = getClass().getResourceAsStream(
						className.substring(HTTPDELEGATE_CLASSPACKAGENAME
								.length() + 1)
								+ ".class");
				if (is != null) {
					try {
						try {
							// classBytes grows in 1024-byte steps, and spare counts its unused
							// tail, so classBytes.length - spare is the number of bytes filled.
							int arrayLen = 1024;
							byte[] classBytes = new byte[arrayLen];
							byte[] buffer = new byte[1024];
							int spare = arrayLen;
							int len = 0;
							while ((len = is.read(buffer)) != -1) {
								// Example: with 1024 bytes filled, spare is 0, and a read of 600
								// grows the array to 2048, setting spare to 1024 before the copy
								// leaves 424.
								while (spare < len) {
									byte[] mem = new byte[classBytes.length
											+ 1024];
									System.arraycopy(classBytes, 0, mem, 0,
											classBytes.length - spare);
									spare += 1024;
									classBytes = mem;
								}
								System.arraycopy(buffer, 0, classBytes, classBytes.length
										- spare, len);
								spare -= len;
							}
							// A null name lets defineClass take the class name from the bytes, and
							// only the filled prefix is passed.
							c = defineClass(null, classBytes, 0,
									classBytes.length - spare);
						} finally {
							is.close();
						}
					} catch (final IOException e) {
						// IOException is wrapped unchecked because loadClass declares only
						// ClassNotFoundException.
						throw new RuntimeException(e);
					}
				} else
					throw new ClassNotFoundException(className);
			}
		} else if (className.startsWith(BRIDGECLASS_PREFIX))
			c = this.systemClassLoader.loadClass(className);
		else
			c = this.coreBundleClassLoader.loadClass(className);
		return c;
	}

}
