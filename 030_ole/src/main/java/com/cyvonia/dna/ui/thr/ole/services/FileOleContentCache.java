/*
 * A static, process-wide map from ole id to raw content bytes, which OleFrameCodeService reads
 * back; putting an existing id replaces its bytes.
 */
package com.cyvonia.dna.ui.thr.ole.services;

import java.util.HashMap;
import java.util.Map;

public final class FileOleContentCache {

	private static final Map<String, byte[]> contents = new HashMap<String, byte[]>();
	
	public static final void put(String id, byte[] content){
		contents.put(id, content);
	}
	
	public static final byte[] get(String id){
		return contents.get(id);
	}
}
