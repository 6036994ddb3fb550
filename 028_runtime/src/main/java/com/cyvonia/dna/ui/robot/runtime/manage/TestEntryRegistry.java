/*
 * Static map from a UI entry to the TestEntry objects registered for it, kept in the order they
 * were added.
 */
package com.cyvonia.dna.ui.robot.runtime.manage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TestEntryRegistry {
	private static final Map<String,List<TestEntry>> map = new HashMap<String,List<TestEntry>>();
	
	private TestEntryRegistry(){}
	
	public static void add(String uiEntry,TestEntry testEntry){
		List<TestEntry> entries = map.get(uiEntry);
		if(entries==null){
			// A list is created on the first add for an entry, so duplicates are kept side by
			// side.
			entries = new ArrayList<TestEntry>(3);
			map.put(uiEntry, entries);
		}
		entries.add(testEntry);
	}
	
	/**
	 * Returns null for an unknown entry and otherwise the live list itself.
	 */
	public static List<TestEntry> getTestEntries(String uiEntry){
		return map.get(uiEntry);
	}
}
