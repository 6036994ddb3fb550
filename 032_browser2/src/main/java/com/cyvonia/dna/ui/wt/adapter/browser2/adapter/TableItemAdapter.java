/*
 * Sends table item cells to the client as two parallel JSON arrays, "text" and "image", with one
 * entry per cell in cell order. The constructor registers this as the transform for the
 * "tableitem_cells" property. The item uses the shared TableItemHtmlCreator.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.util.JSONValueConvertor;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.TableItemHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.Cell;
import com.cyvonia.dna.ui.wt.internal.elements.TableItemElement;

import org.json.JSONException;

public class TableItemAdapter extends ListraceItemAdapter<TableItemElement> {

	public TableItemAdapter() {
		// The transform reads the cells straight from the element and ignores the passed obj and
		// the isInit flag.
		this.addPropertyTransform("tableitem_cells", this.new PropertyTransform() { //$NON-NLS-1$
			@Override
			public void transformToJSON(TableItemElement element, StreamedJSONObject json, Object obj, boolean isInit) throws JSONException {
				Cell[] cells = element.getCells();
				StreamedJSONArray textArray = new StreamedJSONArray();
				StreamedJSONArray imageArray = new StreamedJSONArray();
				// If the cells are null or empty, both arrays are still written, but empty.
				if (cells != null && cells.length > 0) {
					int len = cells.length;
					for (int i = 0; i < len; i++) {
						Cell cell = cells[i];
						// A null cell is replaced by a default Cell, so the slot still gets a text
						// entry and an image entry and the two arrays stay index-aligned.
						if (cell == null) {
							cell = new Cell();
						}
						String text = cell.getText();
						text = ScriptTransform.parseString(text, true, true);
						textArray.put(text);
						ImageDescriptor image = cell.getImage();
						if (image != null) {
							imageArray.put(JSONValueConvertor.imageToStreamedJsonObject(image));
						} else {
							// The empty-string placeholder keeps the image array the same length
							// as the text array.
							imageArray.put("", false); //$NON-NLS-1$
						}
					}
				}
				// For example, cells [A with an image, null] produce text [parsed A, default text]
				// and image [image object, ""].
				json.put("text", textArray); //$NON-NLS-1$
				json.put("image", imageArray); //$NON-NLS-1$
			}
		});
	}

	@Override
	public WidgetHtmlCreator<TableItemElement> getHtmlCreator(TableItemElement element) {
		return TableItemHtmlCreator.INSTANCE;
	}
}
