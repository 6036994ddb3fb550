/*
 * Keeps listeners in two parallel lists, types and listeners, so index i pairs a listener with the
 * class it was registered under, and every method synchronizes on the instance. Lookups match that
 * class by identity, so a listener added under a subinterface is not returned when the parent type
 * is asked for.
 */
package com.cyvonia.dna.ui.wt.events;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * 按监听器类型保存的监听器列表（类型与监听器成对保存，同一类型按添加顺序）
 */
public class EventListenerList implements Serializable {
	private static final long serialVersionUID = 20080508L;

	private final List<Class<?>> types = new ArrayList<Class<?>>();

	private final List<EventListener> listeners = new ArrayList<EventListener>();

	public synchronized <T extends EventListener> void add(Class<T> t, T l) {
		if (l == null) {
			return;
		}
		// Rejects a listener that does not implement t; duplicates are allowed, and each add makes
		// one more entry.
		if (!t.isInstance(l)) {
			throw new IllegalArgumentException("Listener " + l + " is not of type " + t);
		}
		types.add(t);
		listeners.add(l);
	}

	public synchronized <T extends EventListener> void remove(Class<T> t, T l) {
		if (l == null) {
			return;
		}
		// Scanning from the end removes only the most recently added matching pair and leaves
		// earlier duplicates in place.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			if (types.get(i) == t && listeners.get(i).equals(l)) {
				types.remove(i);
				listeners.remove(i);
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized <T extends EventListener> T[] getListeners(Class<T> t) {
		List<T> result = new ArrayList<T>();
		for (int i = 0; i < listeners.size(); i++) {
			if (types.get(i) == t) {
				result.add((T) listeners.get(i));
			}
		}
		// Array.newInstance gives the array the runtime component type t, so callers can use it as
		// T[] without a ClassCastException; with no match it is empty, never null.
		return result.toArray((T[]) Array.newInstance(t, result.size()));
	}

	public synchronized int getListenerCount(Class<?> t) {
		int count = 0;
		for (Class<?> type : types) {
			if (type == t) {
				count++;
			}
		}
		return count;
	}

	public synchronized int getListenerCount() {
		return listeners.size();
	}
}
