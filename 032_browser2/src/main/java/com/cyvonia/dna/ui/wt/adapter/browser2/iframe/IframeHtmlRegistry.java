package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

//import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
//import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.elements.PageElement;
import com.cyvonia.dna.ui.wt.internal.elements.ShellElement;

import java.util.HashMap;
import java.util.Map;

public class IframeHtmlRegistry {
	
	private static final Map<Class<? extends ControlElement>, IframeHtmlInterface> map = new HashMap<Class<? extends ControlElement>, IframeHtmlInterface>();
	static {
		
		CompositeIframeHtml compositeIframeHtml = new CompositeIframeHtml();
		
		put(CompositeElement.class, compositeIframeHtml);
		
		put(PageElement.class, compositeIframeHtml);

		put(ShellElement.class, compositeIframeHtml);
		
		//---------------- custom ----------------------------
		// Grid and Grid2 are left out of the build with the proprietary grid model (see pom.xml)
		//put(GridElement.class, new GridIframeHtml());

		//put(Grid2Element.class, new Grid2IframeHtml());
		
	}
	public static IframeHtmlInterface get(Class<? extends ControlElement> key){
		return map.get(key);
	}
	public static void put(Class<? extends ControlElement> key,IframeHtmlInterface value){
		map.put(key, value);
	}
	
}
