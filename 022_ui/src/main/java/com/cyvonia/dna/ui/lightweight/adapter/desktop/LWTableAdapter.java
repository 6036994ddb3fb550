/*
 * Adds a "rowData" array of table cells to each serialized element, alongside the base fields.
 */
package com.cyvonia.dna.ui.lightweight.adapter.desktop;

import com.cyvonia.dna.ui.lightweight.update.ElementContent;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LWTableAdapter extends AbstractLWControlAdapter {

    @Override
    protected JSONObject createElement(ElementContent elementContent, boolean hasChildren) throws JSONException {
    	JSONObject elementData = super.createElement(elementContent, hasChildren);
    	JSONArray rowData = new JSONArray();
    	elementData.put("rowData", rowData);
        String[] texts = elementContent.getTexts();
        ImageDescriptor[] images = elementContent.getImages();
        // The loop is bounded by the number of texts, so images needs at least as many entries.
        // For texts ["a","b"] and images [null, img], the result is [{text:a},{text:b,image:…}].
        for (int i = 0; i < texts.length; i++) {
            JSONObject cellData = new JSONObject();
            cellData.put("text", texts[i]);
            if (images[i] != null) {
                cellData.put("image", imageToJsonObject(images[i]));
            }
            rowData.put(cellData);
        }
        return elementData;
    }
}
