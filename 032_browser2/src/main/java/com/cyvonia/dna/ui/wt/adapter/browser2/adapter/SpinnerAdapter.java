/*
 * Renders a spinner through its shared HTML creator. When "selection" is transformed, it writes
 * the element's integer selection. isOutputUpdateEnd returns true for every spinner.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.engine.adapter.IOAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.twobutton.SpinnerHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.internal.elements.SpinnerElement;

import org.json.JSONException;

public class SpinnerAdapter extends ControlAdapter<SpinnerElement> implements IOAdapter<SpinnerElement, IOContextImpl> {
	
	public SpinnerAdapter(){
		this.addPropertyTransform("selection", new PropertyTransform() {
			
			@Override
			public void transformToJSON(SpinnerElement element, StreamedJSONObject json, Object value, boolean isInit) throws JSONException {
				// The value passed to the transform is ignored, and the current selection is read
				// from the element, so the JSON always reflects the element's state.
				int selection = element.getSelection();
				json.put("selection", selection);
			}
		});
	}
	
	@Override
	protected boolean isOutputUpdateEnd(SpinnerElement element) {
		return true;
	}
	
	@Override
	public WidgetHtmlCreator<SpinnerElement> getHtmlCreator(
			SpinnerElement element) {
		return SpinnerHtmlCreator.INSTANCE;
	}
}
