/*
 * Keeps the registries that publish builds and that lookups from contexts and the remote servlet
 * read. publish walks a service's class chain for Publish-marked inner classes and instantiates
 * each one with the service. toInvokee turns each instance into an Invokee whose register puts it
 * into the provider, list-provider, handler or listener map; the service's init runs last. find
 * and getList ask providers first and then resource services, and find falls back to an info group
 * created on first use. handle and dispatch look entries up by the task's or event's runtime
 * class, then by its superclasses.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.def.info.InfoGroupDeclarator;
import com.cyvonia.dna.core.exception.MissingObjectException;
import com.cyvonia.dna.core.invoke.Event;
import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.misc.TypeArgFinder;
import com.cyvonia.dna.core.resource.ResourceService;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.service.Service.ServiceInvokee;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the services publish: providers by facade class and keys, task
 * handlers by task class (and method), event listeners by event class, and
 * the resource services by facade class.
 */
final class ServiceHub {

	/**
	 * Providers by facade class, in publish order; find tries them in turn and the first non-null
	 * result wins.
	 */
	private final Map<Class<?>, List<Invokee>> providers = new ConcurrentHashMap<Class<?>, List<Invokee>>();

	/**
	 * List providers by facade class; getList calls every accepting one and each appends to one
	 * shared result list.
	 */
	private final Map<Class<?>, List<Invokee>> listProviders = new ConcurrentHashMap<Class<?>, List<Invokee>>();

	/**
	 * Resource services by facade class, filled during publish before the service's own inner
	 * classes register.
	 */
	private final Map<Class<?>, List<ResourceService<?, ?, ?>>> resourceServices = new ConcurrentHashMap<Class<?>, List<ResourceService<?, ?, ?>>>();

	/**
	 * handlers by task class, then by method (null for simple tasks)
	 */
	private final Map<Class<?>, Map<Object, Invokee>> handlers = new ConcurrentHashMap<Class<?>, Map<Object, Invokee>>();

	/**
	 * Listeners by event class, taken from the first type argument of the listener's EventListener
	 * supertype.
	 */
	private final Map<Class<?>, List<Invokee>> listeners = new ConcurrentHashMap<Class<?>, List<Invokee>>();

	/**
	 * One instance per info group class, created on the first key-less find for it.
	 */
	private final Map<Class<?>, Object> infoGroups = new ConcurrentHashMap<Class<?>, Object>();

	/**
	 * Key for simple-task handlers in the per-task maps, which are ConcurrentHashMaps and so
	 * refuse null keys.
	 */
	private static final Object SIMPLE = new Object();

	/**
	 * Publishes the service: creates its inner classes marked Publish,
	 * registers them, loads the resources of a resource service, then calls
	 * its init.
	 */
	void publish(final Service service, final Context context)
			throws Throwable {
		// Invokees are only collected here and registered after loadResources, so a resource
		// service's handlers become findable only once its resources are loaded.
		final List<Invokee> invokees = new ArrayList<Invokee>();
		// Stops at Service or ResourceService, so inner classes of those base types are never
		// published; a subclass's inner classes are collected before those of its superclasses.
		for (Class<?> c = service.getClass(); c != Service.class
				&& c != ResourceService.class; c = c.getSuperclass()) {
			for (final Class<?> inner : c.getDeclaredClasses()) {
				if (inner.isAnnotationPresent(Publish.class)
						&& !Modifier.isAbstract(inner.getModifiers())) {
					invokees.add(this.toInvokee(this.create(inner, service)));
				}
			}
		}
		if (service instanceof ResourceService) {
			final ResourceService<?, ?, ?> resourceService = (ResourceService<?, ?, ?>) service;
			add(this.resourceServices, resourceService.getFacadeClass(),
					resourceService);
			resourceService.loadResources(context);
		}
		for (final Invokee invokee : invokees) {
			invokee.register();
		}
		// init is looked up on Service and invoked reflectively, which dispatches to the service's
		// override whatever its access; runtime failures surface unwrapped through call.
		call(Service.class.getDeclaredMethod("init", Context.class), service,
				context);
	}

	private ServiceInvokee create(final Class<?> inner, final Service service)
			throws Throwable {
		// A non-static inner class's constructor takes the enclosing instance as its only
		// parameter; a static nested class qualifies only if its one parameter accepts the
		// service.
		final boolean isStatic = Modifier.isStatic(inner.getModifiers());
		for (final Constructor<?> c : inner.getDeclaredConstructors()) {
			final Class<?>[] types = c.getParameterTypes();
			if (isStatic ? types.length == 1 && types[0].isInstance(service)
					: types.length == 1) {
				c.setAccessible(true);
				try {
					return (ServiceInvokee) c.newInstance(service);
				} catch (final InvocationTargetException e) {
					// Rethrows the constructor's own failure instead of the reflective wrapper.
					throw e.getCause();
				}
			}
		}
		// Reached when no one-parameter constructor fits, for example a static class whose
		// constructors take no arguments.
		throw new IllegalArgumentException(inner.getName()
				+ " has no constructor the core can call");
	}

	private Invokee toInvokee(final ServiceInvokee o) throws Exception {
		final Class<?> c = o.getClass();
		// The order of these instanceof tests decides the kind when a class implements several
		// interfaces: providers are checked before handlers, and handlers before listeners.
		if (o instanceof Service.ResultProvider) {
			// The number passed is the key count, which becomes the number of Object parameters
			// that follow the Context in provide.
			return this.provider(o, Service.ResultProvider.class, 0, false);
		} else if (o instanceof Service.OneKeyResultProvider) {
			return this.provider(o, Service.OneKeyResultProvider.class, 1,
					false);
		} else if (o instanceof Service.TwoKeyResultProvider) {
			return this.provider(o, Service.TwoKeyResultProvider.class, 2,
					false);
		} else if (o instanceof Service.ThreeKeyResultProvider) {
			return this.provider(o, Service.ThreeKeyResultProvider.class, 3,
					false);
		} else if (o instanceof Service.ResultListProvider) {
			return this.provider(o, Service.ResultListProvider.class, 0, true);
		} else if (o instanceof Service.OneKeyResultListProvider) {
			return this.provider(o, Service.OneKeyResultListProvider.class, 1,
					true);
		} else if (o instanceof Service.SimpleTaskMethodHandler) {
			return this.handler(o, Service.SimpleTaskMethodHandler.class,
					SIMPLE, false);
		} else if (o instanceof Service.TaskMethodHandler) {
			// Task method handlers are keyed by the object getMethod returns, so one task class
			// can have a separate handler for each method.
			return this.handler(o, Service.TaskMethodHandler.class,
					((Service.TaskMethodHandler<?, ?>) o).getMethod(), false);
		} else if (o instanceof Service.EventListener) {
			final Class<?> eventClass = TypeArgFinder.get(c,
					Service.EventListener.class)[0];
			final Method m = Service.EventListener.class.getDeclaredMethod(
					"occur", Context.class, com.cyvonia.dna.core.invoke.Event.class);
			// Listeners get no key types, so invoke passes them only the context and the event.
			return new Invokee(o, m, new Class<?>[0], false) {
				@Override
				void register() {
					add(ServiceHub.this.listeners, eventClass, this);
				}
			};
		}
		// A class that matches no Service interface is checked against ResourceService's own
		// handler types; these get resource true, so invoke hands them a resource context of the
		// owning service.
		final Class<?> resourceHandler = findEnclosed(c, "TaskMethodHandler");
		if (resourceHandler != null) {
			// getMethod is called reflectively because the resource handler type is known here
			// only as a Class.
			final Object method = call(resourceHandler
					.getDeclaredMethod("getMethod"), o);
			return this.handler(o, resourceHandler, method, true);
		}
		final Class<?> resourceSimpleHandler = findEnclosed(c,
				"SimpleTaskMethodHandler");
		if (resourceSimpleHandler != null) {
			return this.handler(o, resourceSimpleHandler, SIMPLE, true);
		}
		// the resource providers register with their service
		return new Invokee(o, null, null, false) {
			@Override
			void register() {
			}
		};
	}

	/**
	 * The ResourceService inner class of the name that the class extends.
	 */
	private static Class<?> findEnclosed(Class<?> c, final String name) {
		// Walks superclasses only, not interfaces, and compares simple names only among classes
		// nested directly in ResourceService; returns null once the chain passes Object without a
		// match.
		for (; c != null; c = c.getSuperclass()) {
			if (c.getEnclosingClass() == ResourceService.class
					&& c.getSimpleName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	private Invokee provider(final ServiceInvokee o, final Class<?> base,
			final int keyCount, final boolean list) throws Exception {
		// args[0] is the facade type; the remaining entries are the key types in order.
		final Class<?>[] args = TypeArgFinder.get(o.getClass(), base);
		// Example: a OneKeyResultListProvider gives keyCount 1 and list true, so params is
		// Context, Object, List, which matches the erased provide signature.
		final Class<?>[] params = new Class<?>[keyCount + (list ? 2 : 1)];
		params[0] = Context.class;
		for (int i = 1; i < params.length; i++) {
			params[i] = Object.class;
		}
		if (list) {
			params[params.length - 1] = List.class;
		}
		final Method m = base.getDeclaredMethod("provide", params);
		final Class<?>[] keyTypes = new Class<?>[keyCount];
		// Copies args[1..keyCount] into keyTypes, which accepts later checks the caller's keys
		// against.
		System.arraycopy(args, 1, keyTypes, 0, keyCount);
		final Class<?> facade = args[0];
		return new Invokee(o, m, keyTypes, false) {
			@Override
			void register() {
				add(list ? ServiceHub.this.listProviders
						: ServiceHub.this.providers, facade, this);
			}
		};
	}

	private Invokee handler(final ServiceInvokee o, final Class<?> base,
			final Object taskMethod, final boolean resource) throws Exception {
		// The task class, the first type argument of the base type, keys the handlers map.
		final Class<?> taskClass = TypeArgFinder.get(o.getClass(), base)[0];
		Method m = null;
		// Picks a two-parameter handle method, which invoke calls with the context and the task.
		for (final Method candidate : base.getDeclaredMethods()) {
			if (candidate.getName().equals("handle")
					&& candidate.getParameterTypes().length == 2) {
				m = candidate;
			}
		}
		return new Invokee(o, m, new Class<?>[0], resource) {
			@Override
			void register() {
				Map<Object, Invokee> byMethod = ServiceHub.this.handlers
						.get(taskClass);
				if (byMethod == null) {
					byMethod = new ConcurrentHashMap<Object, Invokee>();
					ServiceHub.this.handlers.put(taskClass, byMethod);
				}
				// A later handler for the same task class and method replaces the earlier one,
				// whereas providers and listeners accumulate in lists.
				byMethod.put(taskMethod, this);
			}
		};
	}

	<T> T find(final Context context, final Class<T> facade,
			final Object[] keys) {
		// Null keys count as no keys, which is what zero-key providers and the info group fallback
		// expect.
		final Object[] k = keys == null ? new Object[0] : keys;
		final List<Invokee> list = this.providers.get(facade);
		if (list != null) {
			for (final Invokee p : list) {
				// Only providers whose key count and key types match are called; a null result
				// passes the lookup on to the next provider.
				if (p.accepts(k)) {
					final Object result = p.invoke(context, k, null);
					if (result != null) {
						return facade.cast(result);
					}
				}
			}
		}
		final List<ResourceService<?, ?, ?>> services = this.resourceServices
				.get(facade);
		if (services != null) {
			for (final ResourceService<?, ?, ?> s : services) {
				// Resource services are asked only after no provider produced a result.
				if (s.acceptsKeys(k)) {
					final Object result = s.findResource(k);
					if (result != null) {
						return facade.cast(result);
					}
				}
			}
		}
		// Key-less lookups of an InfoGroupDeclarator type resolve to a lazily created instance
		// even when no provider publishes one.
		if (k.length == 0 && InfoGroupDeclarator.class.isAssignableFrom(facade)) {
			return facade.cast(this.infoGroup(facade));
		}
		return null;
	}

	/**
	 * Synchronized so the check and the put act as one step, and each group class gets exactly one
	 * instance.
	 */
	private synchronized Object infoGroup(final Class<?> groupClass) {
		Object group = this.infoGroups.get(groupClass);
		if (group == null) {
			try {
				final Constructor<?> c = groupClass.getDeclaredConstructor();
				c.setAccessible(true);
				group = c.newInstance();
			} catch (final Exception e) {
				// Any reflective failure, including a missing no-argument constructor, is reported
				// as an IllegalArgumentException naming the class.
				throw new IllegalArgumentException("can't create "
						+ groupClass.getName(), e);
			}
			this.infoGroups.put(groupClass, group);
		}
		return group;
	}

	<T> List<T> getList(final Context context, final Class<T> facade,
			final Object[] keys) {
		final Object[] k = keys == null ? new Object[0] : keys;
		final List<T> result = new ArrayList<T>();
		final List<Invokee> list = this.listProviders.get(facade);
		if (list != null) {
			for (final Invokee p : list) {
				if (p.accepts(k)) {
					// Each accepting provider appends to result itself, and its return value is
					// ignored.
					p.invoke(context, k, result);
				}
			}
		}
		final List<ResourceService<?, ?, ?>> services = this.resourceServices
				.get(facade);
		// Resource services add all their resources only for key-less calls; when keys are given,
		// only list providers contribute.
		if (services != null && k.length == 0) {
			for (final ResourceService<?, ?, ?> s : services) {
				for (final Object o : s.getResources()) {
					result.add(facade.cast(o));
				}
			}
		}
		return result;
	}

	/**
	 * The simple task class of the name that a handler is published for,
	 * null if none.
	 */
	Class<?> findSimpleTaskClass(final String name) {
		// A linear scan comparing Class.getName, so nested classes need their '$' names; task
		// classes that have only method handlers never match.
		for (final Map.Entry<Class<?>, Map<Object, Invokee>> e : this.handlers
				.entrySet()) {
			if (e.getKey().getName().equals(name)
					&& e.getValue().containsKey(SIMPLE)) {
				return e.getKey();
			}
		}
		return null;
	}

	void handle(final Context context, final Object task, final Object method) {
		// Climbs from the task's own class through its superclasses, so the nearest handler wins
		// and a superclass handler serves subclasses that have none; a null method selects the
		// simple handler.
		for (Class<?> c = task.getClass(); c != null; c = c.getSuperclass()) {
			final Map<Object, Invokee> byMethod = this.handlers.get(c);
			final Invokee handler = byMethod == null ? null : byMethod
					.get(method == null ? SIMPLE : method);
			if (handler != null) {
				// The task is the only argument; invoke puts the context in front of it.
				handler.invoke(context, new Object[] { task }, null);
				return;
			}
		}
		throw new MissingObjectException("no handler for "
				+ task.getClass().getName()
				+ (method == null ? "" : " method " + method));
	}

	void dispatch(final Context context, final Event event) {
		// Unlike handle, every listener of every class in the chain runs, most specific class
		// first and in publish order within each class.
		for (Class<?> c = event.getClass(); c != null; c = c.getSuperclass()) {
			final List<Invokee> list = this.listeners.get(c);
			if (list == null) {
				continue;
			}
			for (final Invokee listener : list) {
				try {
					listener.invoke(context, new Object[] { event }, null);
				} catch (final RuntimeException e) {
					DNALogManager.getLogger("core").logError(context,
							"listener of " + event.getClass().getName(), e,
							false);
				}
			}
		}
	}

	private static <K, V> void add(final Map<K, List<V>> map, final K key,
			final V value) {
		// Locking the map makes get-or-create-then-add one step, so two publishers of the same key
		// cannot each create a list and lose one of them.
		synchronized (map) {
			List<V> list = map.get(key);
			if (list == null) {
				// Copy-on-write lists let find, getList and dispatch iterate while another service
				// is publishing.
				list = new CopyOnWriteArrayList<V>();
				map.put(key, list);
			}
			list.add(value);
		}
	}

	static Object call(final Method method, final Object target,
			final Object... args) {
		try {
			// Opening access lets the core call methods of non-public published classes.
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (final InvocationTargetException e) {
			// Runtime exceptions and errors thrown by the target are rethrown as they are; checked
			// ones are wrapped in IllegalStateException, so callers need no throws clause.
			final Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		} catch (final IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A published provider, handler or listener, and the method the core
	 * calls on it.
	 */
	private abstract static class Invokee {

		final ServiceInvokee target;

		final Method method;

		/**
		 * Types the caller's keys must be instances of, in order; a null key matches any type.
		 */
		final Class<?>[] keyTypes;

		/**
		 * True only for ResourceService handlers, whose calls receive a resource context.
		 */
		final boolean resource;

		Invokee(final ServiceInvokee target, final Method method,
				final Class<?>[] keyTypes, final boolean resource) {
			this.target = target;
			this.method = method;
			this.keyTypes = keyTypes;
			this.resource = resource;
		}

		abstract void register();

		boolean accepts(final Object[] keys) {
			// Example: with keyTypes {String}, the keys {"a"} and {null} pass, while {} and {1}
			// fail.
			if (keys.length != this.keyTypes.length) {
				return false;
			}
			for (int i = 0; i < keys.length; i++) {
				if (keys[i] != null && !this.keyTypes[i].isInstance(keys[i])) {
					return false;
				}
			}
			return true;
		}

		Object invoke(final Context context, final Object[] args,
				final List<?> list) {
			Context c = context;
			if (this.resource) {
				// The resource context is derived from the caller's context through the service
				// that owns this target.
				c = ((ResourceService<?, ?, ?>) this.target.getService())
						.newResourceContext(context);
			}
			// Builds the argument array as context, then args, then the list if one is given; a
			// one-key list provider gets {context, key, result}.
			final Object[] all = new Object[args.length + (list == null ? 1 : 2)];
			all[0] = c;
			System.arraycopy(args, 0, all, 1, args.length);
			if (list != null) {
				all[all.length - 1] = list;
			}
			return call(this.method, this.target, all);
		}
	}
}
