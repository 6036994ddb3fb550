/*
 * Maps keys to values, taking key equality and hashing from an optional IElementComparer and
 * falling back to the key's own equals and hashCode. Each key is wrapped in a Key that reads the
 * table's current comparer on every hash or compare, so a new comparer needs the rehash that
 * setComparer performs. Entries keep insertion order through the LinkedHashMap.
 */
package com.cyvonia.dna.ui.wt.internal.util;

import com.cyvonia.dna.ui.wt.viewers.IElementComparer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按比较器（IElementComparer）判定键相等的哈希表；没有比较器时用键自身的equals/hashCode
 */
public class CustomHashtable {

	private IElementComparer comparer;

	private Map<Key, Object> map;

	public CustomHashtable() {
		this(13, null);
	}

	public CustomHashtable(IElementComparer comparer) {
		this(13, comparer);
	}

	public CustomHashtable(int capacity, IElementComparer comparer) {
		this.comparer = comparer;
		// A zero or negative capacity becomes 1.
		this.map = new LinkedHashMap<Key, Object>(Math.max(1, capacity));
	}

	public boolean containsKey(Object key) {
		return map.containsKey(new Key(key));
	}

	public Object get(Object key) {
		return map.get(new Key(key));
	}

	public Object put(Object key, Object value) {
		if (key == null || value == null) {
			throw new NullPointerException();
		}
		Key k = new Key(key);
		// Removing first makes the map keep the new key instance and move the entry to the end of
		// the order; a plain put would keep the old key object.
		Object old = map.remove(k);
		map.put(k, value);
		return old;
	}

	public Object remove(Object key) {
		return map.remove(new Key(key));
	}

	public int size() {
		return map.size();
	}

	public Iterator<Object> keys() {
		List<Object> keys = new ArrayList<Object>(map.size());
		for (Key k : map.keySet()) {
			keys.add(k.key);
		}
		return keys.iterator();
	}

	/**
	 * Scans linearly and returns the stored key instance that the current equality finds equal to
	 * the given one, or null.
	 */
	public Object getKey(Object key) {
		for (Key k : map.keySet()) {
			if (k.equals(new Key(key))) {
				return k.key;
			}
		}
		return null;
	}

	/**
	 * 更换比较器并按新比较器重新散列
	 */
	public void setComparer(IElementComparer comparer) {
		this.comparer = comparer;
		Map<Key, Object> old = this.map;
		this.map = new LinkedHashMap<Key, Object>(Math.max(1, old.size() * 2));
		for (Map.Entry<Key, Object> entry : old.entrySet()) {
			// Keys the new comparer treats as equal collapse into one entry, keeping the first key
			// and the last value.
			this.map.put(new Key(entry.getKey().key), entry.getValue());
		}
	}

	private final class Key {
		final Object key;

		Key(Object key) {
			this.key = key;
		}

		@Override
		public int hashCode() {
			if (key == null) {
				return 0;
			}
			return comparer == null ? key.hashCode() : comparer.hashCode(key);
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Key)) {
				return false;
			}
			Object other = ((Key) obj).key;
			if (key == null || other == null) {
				return key == other;
			}
			return comparer == null ? key.equals(other) : comparer.equals(key, other);
		}
	}
}
