/*
 * Base for selectable dimension controls. It sends the element's current selection to the client
 * under "selection_model" as comma-separated element ids.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.internal.elements.DimensionElement;

import java.util.List;

import org.json.JSONException;

public abstract class ListraceAdapter<Element extends DimensionElement> extends ControlAdapter<Element> {
		
	
	public ListraceAdapter(){
		this.addPropertyTransform("selection_model", new PropertyTransform(){

			@Override
			public void transformToJSON(Element element, StreamedJSONObject json, Object value, boolean isInit) throws JSONException {
				
				// The passed value is ignored and the selection is read fresh from the element.
				// Ids are joined with no trailing comma: x, y, z give "x,y,z", and an empty
				// selection gives "".
				List<UIElement> list = element.getSelectedList();
				StringBuilder sb = new StringBuilder();
				int size = list.size();
				for(int i = 0; i < size; i++){
					if(i != 0){
						sb.append(",");
					}
					sb.append(list.get(i).getEid());
				}
				json.put("selection_model", sb); 
			}
			
		});
	}
	
	
	



}
