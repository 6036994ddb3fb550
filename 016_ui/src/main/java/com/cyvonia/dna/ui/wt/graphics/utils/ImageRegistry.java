/*
 * Process-wide lookup of image descriptors under two keys, the descriptor's image id and an
 * optional simple id, each held in its own concurrent map.
 */
package com.cyvonia.dna.ui.wt.graphics.utils;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

import java.util.concurrent.ConcurrentHashMap;

public class ImageRegistry {
	private static ConcurrentHashMap<String, ImageDescriptor> registryById = new ConcurrentHashMap<String, ImageDescriptor>(
			16);
	private static ConcurrentHashMap<String, ImageDescriptor> registryBySimpleId = new ConcurrentHashMap<String, ImageDescriptor>(
			16);

	public static void put(String simpleId, ImageDescriptor descriptor) {
		// ConcurrentHashMap rejects null keys and values, so a null descriptor or a null image id
		// throws NullPointerException.
		registryById.put(descriptor.getImageId(), descriptor);
		if (simpleId != null) {
			registryBySimpleId.put(simpleId, descriptor);
		}
	}

	/**
	 * The two maps are updated separately; callers must pass the same simple id used at put, or
	 * that entry stays reachable by it.
	 */
	public static void remove(String id, String simpleId) {
		registryById.remove(id);
		if (simpleId != null) {
			registryBySimpleId.remove(simpleId);
		}
	}

	public static ImageDescriptor get(String id) {
		return registryById.get(id);
	}

	public static ImageDescriptor getBySimpleId(String simpleId) {
		return registryBySimpleId.get(simpleId);
	}
}
