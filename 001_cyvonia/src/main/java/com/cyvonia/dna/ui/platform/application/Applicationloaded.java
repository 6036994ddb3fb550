/*
 * Keeps one static list of applications shared by the whole process. Add allows duplicates, remove
 * drops only the first matching entry, and isEmpty reports whether any entry remains.
 */
package com.cyvonia.dna.ui.platform.application;

import java.util.ArrayList;
import java.util.List;

public class Applicationloaded {
	private static List<IDNAApplication> list = new ArrayList<IDNAApplication>();

	public static void add(IDNAApplication application) {
		list.add(application);
	}

	public static void remove(IDNAApplication application) {
		if (list.contains(application)) {
			list.remove(application);
		}
	}

	/**
	 * @return 应用程序是否为空
	 */
	public static boolean isEmpty() {
		if (list.size() == 0) {
			return true;
		}
		return false;
	}
}
