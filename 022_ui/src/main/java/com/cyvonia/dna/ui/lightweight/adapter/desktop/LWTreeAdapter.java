/*
 * Adds a "hasChildren" flag to each tree element so the client can tell which nodes can be
 * expanded.
 */
package com.cyvonia.dna.ui.lightweight.adapter.desktop;

import com.cyvonia.dna.ui.lightweight.update.ElementContent;

import org.json.JSONException;
import org.json.JSONObject;

public class LWTreeAdapter extends AbstractLWControlAdapter {

    @Override
    protected JSONObject createElement(ElementContent elementContent, boolean hasChildren) throws JSONException {
        JSONObject elementData = super.createElement(elementContent, hasChildren);
        elementData.put("hasChildren", hasChildren);
        return elementData;
    }
}
