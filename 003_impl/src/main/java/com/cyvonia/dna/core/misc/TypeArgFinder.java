/*
 * Walks up from a class through its superclass and interfaces, recording at each parameterized
 * supertype what its type variables are bound to. On reaching the target generic it resolves that
 * type's parameters through the recorded chain. Branches that cannot lead to the target are
 * skipped, and the first branch that succeeds wins, with the superclass tried before the
 * interfaces.
 */
package com.cyvonia.dna.core.misc;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the classes a class gives as the type arguments of a generic class
 * or interface it extends or implements.
 */
public final class TypeArgFinder {

	private TypeArgFinder() {
	}

	/**
	 * The type arguments of generic as clazz gives them (Object where one is
	 * left open), or null when clazz doesn't extend generic.
	 */
	public static Class<?>[] get(final Class<?> clazz, final Class<?> generic) {
		return find(clazz, generic, new HashMap<TypeVariable<?>, Type>());
	}

	private static Class<?>[] find(final Class<?> clazz,
			final Class<?> generic, final Map<TypeVariable<?>, Type> bound) {
		if (clazz == null) {
			return null;
		}
		if (clazz == generic) {
			final TypeVariable<?>[] vars = generic.getTypeParameters();
			final Class<?>[] result = new Class<?>[vars.length];
			for (int i = 0; i < vars.length; i++) {
				result[i] = toClass(vars[i], bound);
			}
			return result;
		}
		// Slot 0 holds the superclass, which is null for interfaces and Object and is skipped
		// below; the interfaces follow in declaration order.
		final Type[] supers = new Type[clazz.getGenericInterfaces().length + 1];
		supers[0] = clazz.getGenericSuperclass();
		System.arraycopy(clazz.getGenericInterfaces(), 0, supers, 1,
				supers.length - 1);
		for (final Type type : supers) {
			if (type == null) {
				continue;
			}
			// Each branch gets its own copy of the bindings, so the bindings of one supertype do
			// not leak into the search through another.
			final Map<TypeVariable<?>, Type> next = new HashMap<TypeVariable<?>, Type>(
					bound);
			final Class<?> raw;
			if (type instanceof ParameterizedType) {
				final ParameterizedType p = (ParameterizedType) type;
				raw = (Class<?>) p.getRawType();
				final TypeVariable<?>[] vars = raw.getTypeParameters();
				final Type[] args = p.getActualTypeArguments();
				for (int i = 0; i < vars.length; i++) {
					next.put(vars[i], args[i]);
				}
			} else {
				raw = (Class<?>) type;
			}
			// Only supertypes that are the target or extend it can lead there; the others are
			// pruned.
			if (generic.isAssignableFrom(raw)) {
				final Class<?>[] result = find(raw, generic, next);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	private static Class<?> toClass(Type type,
			final Map<TypeVariable<?>, Type> bound) {
		// Follows bindings until reaching something concrete. For example, take Foo extends
		// Base<String> and Base<X> implements Gen<T>←X. Gen's T maps to Base's X, which maps to
		// String, so the result is String.class.
		while (type instanceof TypeVariable && bound.containsKey(type)) {
			type = bound.get(type);
		}
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		if (type instanceof GenericArrayType) {
			final Class<?> component = toClass(
					((GenericArrayType) type).getGenericComponentType(), bound);
			// A generic array such as T[] with T bound to String yields String[].class.
			return java.lang.reflect.Array.newInstance(component, 0).getClass();
		}
		// A variable left unbound, or a wildcard, yields Object.
		return Object.class;
	}
}
