/*
 * Maps each bean's name suffix to its attribute values, keeping insertion order in storage but
 * returning names sorted alphabetically.
 */
package com.cyvonia.dna.diag.core.bean.jmx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.AttributeList;

public class DynamicInfo {

    private Map<String, AttributeList> values = new LinkedHashMap<String, AttributeList>();

    public void add(String name, AttributeList value) {
        // A repeated name replaces the earlier attributes.
        values.put(name, value);
    }

    public int getBeanCount() {
        return values.size();
    }

    public Iterable<String> getNameList() {
        List<String> names = new ArrayList<String>();
        names.addAll(values.keySet());
        Collections.sort(names);//排序 
        return names;
    }

    /**
     * Returns null for a name that was never added.
     */
    public AttributeList getAttributeList(String name) {
        return values.get(name);
    }
}
