/*
 * Stand-in for the maker's com.cyvonia.xlib.utils.Pair, a library outside this product that no
 * registry serves: a key and a value.
 */
package com.cyvonia.xlib.utils;

public class Pair<K, V> {

	private final K key;

	private final V value;

	public Pair(final K key, final V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return this.key;
	}

	public V getValue() {
		return this.value;
	}
}
