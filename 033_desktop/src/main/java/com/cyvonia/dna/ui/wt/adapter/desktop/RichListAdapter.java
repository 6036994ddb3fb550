/*
 * Turns rich list content into a JSON array with one object per item holding its id and a labels
 * array. Image labels become type 1 with their image id, and all other labels become type 0 with
 * their toString text. The content is cleared after conversion; any other value goes to base
 * conversion.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.RichListElement;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichListAdapter extends WidgetAdapter {

	@Override
	public String toString(final Object src) throws JSONException {
		if (src instanceof RichListElement.RichListContent) {
			RichListElement.RichListContent content = (RichListElement.RichListContent) src;
			List<RichListElement.RichListItem> itemList = content.getItemList();
			JSONArray itemArray = new JSONArray();
			// A null item list yields "[]".
			if (itemList != null) {
				for (int i = 0; i < itemList.size(); i++) {
					RichListElement.RichListItem item = itemList.get(i);
					JSONObject itemObject = new JSONObject();
					itemObject.put("id", item.getId());
					JSONArray itemLabels = new JSONArray();
					// The labels array is attached before it is filled; the object keeps a
					// reference to it, so the labels added below still appear.
					itemObject.put("labels", itemLabels);
					Object[] labels = item.getLabels();
					if (labels != null) {
						for (Object label:labels) {
							JSONObject labelObject = new JSONObject();
							if (label instanceof ImageDescriptor) {
								labelObject.put("type", 1);
								labelObject.put("image-id", ((ImageDescriptor)label).getImageId());
							} else {
								labelObject.put("type", 0);
								labelObject.put("text", label.toString());
							}
							itemLabels.put(labelObject);
						}
					}
					itemArray.put(itemObject);
				}
			}
			// Clearing happens even when the list was null, so converting the content also empties
			// it.
			content.clear();
			return itemArray.toString();
		} else {
			return super.toString(src);
		}
	}
}
