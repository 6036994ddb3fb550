/*
 * Renders a rich list through its shared HTML creator. When "html" is transformed, it writes the
 * item count every time, and the regenerated content HTML only on updates.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.RichListHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.internal.elements.RichListElement;

import java.util.List;

import org.json.JSONException;

public class RichListAdapter extends ControlAdapter<RichListElement> {
	
	@Override
	public WidgetHtmlCreator<RichListElement> getHtmlCreator(
			RichListElement element) {
		return RichListHtmlCreator.INSTANCE;
	}
	
	
	public RichListAdapter(){
		this.addPropertyTransform("html", new PropertyTransform() {
			
			@Override
			public void transformToJSON(RichListElement element, StreamedJSONObject json, Object value, boolean isInit)
					throws JSONException {
				
				RichListElement.RichListContent content = element.getContent();
				
				List<RichListElement.RichListItem> itemList = content.getItemList();
				// A null item list counts as zero items, so "itemCount" is written on every call,
				// including the initial render.
				int itemCount = 0;
				if(itemList != null){
					itemCount = itemList.size();
				}
				json.put("itemCount", Integer.valueOf(itemCount));
				
				// the content html is sent only on updates, not on the initial render
				if(!isInit){
					// The content HTML is rebuilt from the element on every update rather than
					// taken from the passed value.
					String html = RichListHtmlCreator.getContentHtml(element);
					json.put("html", html);
				}
			}
		});
	}
	
}
