/*
 * Static map from element class to ControlMapping, seeded when the class loads with a default
 * mapping for ControlElement. put registers a mapping, and get resolves one for any ControlElement
 * subclass through its superclass chain.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout;

import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

import java.util.HashMap;
import java.util.Map;

public class MappingRegistry {

	/**
	 * Keyed by exact class; a second put for the same class replaces the earlier mapping.
	 */
	private final static Map<Class<? extends ControlElement>,ControlMapping<? extends ControlElement>> map = new HashMap<Class<? extends ControlElement>,ControlMapping<? extends ControlElement>>(); 

	static {
		MappingRegistry.put(ControlElement.class, new ControlMapping<ControlElement>());
	}

	// Falls back to the nearest registered superclass mapping, then to the ControlElement default.
	public static ControlMapping<ControlElement> get(final Class<? extends ControlElement> key) {
		final ControlMapping<? extends ControlElement> value = map.get(key);
		if (value == null) {
			// For example, with C extends B extends ControlElement and only B registered, C
			// misses, the walk finds B and returns its mapping.
			Class superClazz = key.getSuperclass();
			while (!(superClazz.equals(ControlElement.class))) {
				final ControlMapping<? extends ControlElement> superValue = map.get(superClazz);
				if (superValue != null) {
					return (ControlMapping<ControlElement>)superValue;
				} else {
					superClazz = superClazz.getSuperclass();
				}
			}
			// Reached when no class between the key and ControlElement is registered; returns the
			// default mapping from the static block.
			return (ControlMapping<ControlElement>)map.get(ControlElement.class);
		}
		return (ControlMapping<ControlElement>)value;
	}
	
	public static void put(final Class<? extends ControlElement> key,final ControlMapping<? extends ControlElement> value) {
		map.put(key, value);
	}
	
}
