package com.cyvonia.dna.core.spi.publish;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.exception.MissingObjectException;
import com.cyvonia.dna.core.misc.SXElement;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A gatherer of the elements of one kind that bundles declare (in their
 * publish descriptors): it parses each into its meta (a
 * {@link NamedFactoryElement}) and creates the named elements from them.
 */
public abstract class NamedFactory<TElement, TMeta extends NamedFactoryElement>
		extends PublishedElementGatherer<TMeta> {

	private final Map<String, TMeta> metas = new ConcurrentHashMap<String, TMeta>();

	/**
	 * Parses a declared element; the core calls it for each element of the
	 * factory's kind. A meta with a name is kept under it (a later one of the
	 * same name replaces it).
	 * 
	 * @return the meta, or null when the element gives none
	 */
	@Override
	public final TMeta gather(final SXElement element, final BundleToken bundle,
			final SpaceToken space) throws Throwable {
		final TMeta meta = this.parseElement(element, bundle);
		if (meta != null && meta.getName() != null) {
			meta.setSpace(space);
			this.metas.put(meta.getName(), meta);
		}
		return meta;
	}

	/**
	 * The meta of the name, null if none was declared. The elements are
	 * declared for the whole application: every context finds the same.
	 */
	public final TMeta findElementMeta(final Context context, final String name) {
		return name == null ? null : this.metas.get(name);
	}

	/**
	 * Creates the element of the name.
	 * 
	 * @throws MissingObjectException
	 *             no element of the name is declared
	 */
	public final TElement newElement(final Context context, final String name,
			final Object... args) {
		final TMeta meta = this.findElementMeta(context, name);
		if (meta == null) {
			throw new MissingObjectException("no element \"" + name
					+ "\" in " + this.getClass().getName());
		}
		return this.doNewElement(context, meta, args);
	}

	/**
	 * Creates an object of the class through the constructor the arguments
	 * fit: first one taking the context before the arguments, then one taking
	 * the arguments alone (private constructors included).
	 */
	protected final <T> T newElement(final Class<T> clazz,
			final Context context, final Object... args) {
		final Object[] given = args == null ? new Object[0] : args;
		final Object[] withContext = new Object[given.length + 1];
		withContext[0] = context;
		System.arraycopy(given, 0, withContext, 1, given.length);
		Constructor<?> constructor = find(clazz, withContext);
		Object[] actual = withContext;
		if (constructor == null) {
			constructor = find(clazz, given);
			actual = given;
		}
		if (constructor == null) {
			throw new IllegalArgumentException(clazz.getName()
					+ " has no constructor for the arguments");
		}
		try {
			constructor.setAccessible(true);
			return clazz.cast(constructor.newInstance(actual));
		} catch (final InvocationTargetException e) {
			final Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		} catch (final InstantiationException e) {
			throw new IllegalArgumentException(e);
		} catch (final IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Constructor<?> find(final Class<?> clazz,
			final Object[] args) {
		next: for (final Constructor<?> c : clazz.getDeclaredConstructors()) {
			final Class<?>[] types = c.getParameterTypes();
			if (types.length != args.length) {
				continue;
			}
			for (int i = 0; i < types.length; i++) {
				if (args[i] == null ? types[i].isPrimitive() : !box(types[i])
						.isInstance(args[i])) {
					continue next;
				}
			}
			return c;
		}
		return null;
	}

	private static Class<?> box(final Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) {
			return Integer.class;
		}
		if (type == long.class) {
			return Long.class;
		}
		if (type == boolean.class) {
			return Boolean.class;
		}
		if (type == double.class) {
			return Double.class;
		}
		if (type == float.class) {
			return Float.class;
		}
		if (type == char.class) {
			return Character.class;
		}
		if (type == short.class) {
			return Short.class;
		}
		return Byte.class;
	}

	/**
	 * Creates the element from its meta.
	 */
	protected abstract TElement doNewElement(Context context, TMeta meta,
			Object... args);

	/**
	 * Parses a declared element into its meta, null to skip it.
	 */
	protected abstract TMeta parseElement(SXElement element, BundleToken bundle)
			throws Throwable;
}
