package com.cyvonia.dna.core.spi.diag.event;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates the diagnostic events. A recorder registers the classes that
 * implement the event interfaces; with none registered for an interface, the
 * event keeps its values and is recorded nowhere.
 */
public final class DiagEventManager {

	private static final Map<Class<?>, Class<?>> implementations = new ConcurrentHashMap<Class<?>, Class<?>>();

	private DiagEventManager() {
	}

	/**
	 * Registers the class for each event interface it implements.
	 */
	public static void registerEventClass(
			final Class<? extends DiagEvent> eventClass) {
		for (Class<?> c = eventClass; c != null; c = c.getSuperclass()) {
			for (final Class<?> i : c.getInterfaces()) {
				if (DiagEvent.class.isAssignableFrom(i)) {
					implementations.put(i, eventClass);
				}
			}
		}
	}

	public static <T extends DiagEvent> T createEventInstance(
			final Class<T> eventInterface) {
		final Class<?> impl = implementations.get(eventInterface);
		if (impl != null) {
			try {
				return eventInterface.cast(impl.getDeclaredConstructor()
						.newInstance());
			} catch (final Exception e) {
				throw new IllegalStateException("can't create "
						+ impl.getName(), e);
			}
		}
		return eventInterface.cast(Proxy.newProxyInstance(
				eventInterface.getClassLoader(),
				new Class<?>[] { eventInterface }, new UnrecordedEvent()));
	}

	/**
	 * An event no recorder takes: its setters keep values for its getters.
	 */
	private static final class UnrecordedEvent implements InvocationHandler {

		private final Map<String, Object> values = new HashMap<String, Object>();

		public Object invoke(final Object proxy, final Method method,
				final Object[] args) {
			final String name = method.getName();
			if (name.startsWith("set") && args != null && args.length == 1) {
				this.values.put(name.substring(3), args[0]);
				return null;
			}
			if (name.startsWith("get") && (args == null || args.length == 0)) {
				return this.values.get(name.substring(3));
			}
			if (name.equals("start") || name.equals("finish")) {
				this.values.put(name, Long.valueOf(System.nanoTime()));
				return null;
			}
			if (name.equals("hashCode")) {
				return Integer.valueOf(System.identityHashCode(proxy));
			}
			if (name.equals("equals")) {
				return Boolean.valueOf(proxy == args[0]);
			}
			return "unrecorded event " + this.values;
		}
	}
}
