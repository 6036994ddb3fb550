/*
 * Keeps one static, shared list of clsid strings, seeded with a default entry.
 */
package com.cyvonia.dna.ui.thr.ole.util;

import java.util.ArrayList;
import java.util.List;

public final class FFSupportOle {
	static final List<String> ffsupports = new ArrayList<String>();

	// CLSID registered by default
	static {
		ffsupports.add("D27CDB6E-AE6D-11cf-96B8-444553540000");
	}

	public static void registerOle(String clsid) {
		// A list keeps duplicates, so a clsid registered twice is still contained after one
		// unRegisterOle call.
		ffsupports.add(clsid);
	}

	public static void unRegisterOle(String clsid) {
		ffsupports.remove(clsid);
	}

	/**
	 * Matching uses exact, case-sensitive string equality.
	 */
	public static boolean containOle(String clsid) {
		return ffsupports.contains(clsid);
	}

}
