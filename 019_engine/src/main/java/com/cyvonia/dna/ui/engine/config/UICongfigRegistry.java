/*
 * Static two-level index from group name to element name to the list of gathers. regist fills the
 * index and getGroup reads it. An alias key points at the same inner map object as its group name,
 * so gathers added under either key end up in one shared map.
 */
package com.cyvonia.dna.ui.engine.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UICongfigRegistry . 
 * 
 * 记录各module的ui扩展点
 */

public class UICongfigRegistry {

	private static Map<String, Map<String, List<UICongifGather>>> map = new HashMap<String, Map<String, List<UICongifGather>>>();

	static void regist(UICongifGather gather) {
		Map<String, List<UICongifGather>> cmap = map.get(gather.getGroupName());
		if (cmap == null) {
			cmap = new HashMap<String, List<UICongifGather>>();
			map.put(gather.getGroupName(), cmap);
			// The alias is only added when the group's inner map is first created. An alias
			// returned by a later gather of an already-known group is never added.
			if(gather.getGroupAlias()!=null && gather.getGroupAlias().length()>0){
				map.put(gather.getGroupAlias(), cmap);
			}
		}
		List<UICongifGather> elementList = cmap.get(gather.getElementName());
		if (elementList == null) {
			elementList = new ArrayList<UICongifGather>();
			cmap.put(gather.getElementName(), elementList);
		}
		// Duplicates are not checked, so registering the same gather twice makes it parse each
		// matching node twice.
		elementList.add(gather);
	}

	static Map<String, List<UICongifGather>> getGroup(String groupName) {
		return map.get(groupName);
	}

}
