/*
 * Holds the lazily created single list of supportable browsers, kept sorted by type, plus a fixed
 * check of minimum browser versions.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BrowserRegistry {
	private static BrowserRegistry instance;
	private BrowserRegistry(){
		
	}
	private List<SupportableBrowser> list=new ArrayList<SupportableBrowser>();
	
	public static BrowserRegistry getInstance(){
		if(instance==null)
			instance=new BrowserRegistry();
		return instance;
	}
	
	public SupportableBrowser get(int inxex) {
		return list.get(inxex);
	}
	
	public void set(SupportableBrowser detail) {
		if(detail.getType() != null)
			detail.getType();
		// An entry whose type and version both equal, case-sensitively, those of an existing entry
		// is dropped.
		for (int i = 0; i < list.size(); ++i) {
			SupportableBrowser bk = list.get(i);
			if (bk.getType() != null && bk.getType().equals(detail.getType()))
				if (bk.getVersion() != null && bk.getVersion().equals(detail.getVersion()))
					return;
		}
		list.add(detail);
		
		// Collections.sort is stable, so entries of one type keep their insertion order after
		// sorting by type without regard to case.
		Collections.sort(list, new Comparator<SupportableBrowser>(){
			@Override
			public int compare(SupportableBrowser o1, SupportableBrowser o2) {
				return o1.getType().compareToIgnoreCase(o2.getType());
			} 
		});
	}

	public int length() {
		return list.size();
	}
	
	/**
	 * 针对给定浏览器类型和版本，判断是否支持该浏览器以及版本。
	 */
	public static boolean isSupportedBrowser(String type, String version){
		// The version must be a plain integer, or parseInt throws NumberFormatException. For
		// example, ("ie", "7") returns true, ("Chrome", "26") returns false, and any other type
		// returns false.
		int v = Integer.parseInt(version);
		if(type.equalsIgnoreCase("IE") && v > 6 ||
		   type.equalsIgnoreCase("Firefox") && v > 2 ||
		   type.equalsIgnoreCase("Chrome") && v > 26 ||
		   type.equalsIgnoreCase("Safari") && v > 3)
			return true;
		
		return false;
	}
}
