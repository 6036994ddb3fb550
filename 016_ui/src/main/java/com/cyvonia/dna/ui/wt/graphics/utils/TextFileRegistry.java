/*
 * Static registry of text file descriptors keyed by their id in an unsynchronized HashMap; putting
 * an existing id replaces the earlier descriptor.
 */
package com.cyvonia.dna.ui.wt.graphics.utils;

import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

import java.util.HashMap;
import java.util.Map;

public class TextFileRegistry {

	private static Map<String, TextFileDescriptor> registry = new HashMap<String, TextFileDescriptor>();

	public static void put(final TextFileDescriptor descriptor) {
		registry.put(descriptor.getId(), descriptor);
	}

	public static void remove(final String id) {
		registry.remove(id);
	}

	public static TextFileDescriptor get(String id) {
		return registry.get(id);
	}
}
