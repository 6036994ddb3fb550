package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

//import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
//import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.elements.PageElement;
import com.cyvonia.dna.ui.wt.internal.elements.ShellElement;

import java.util.HashMap;
import java.util.Map;

public class IframeScriptRegistry {

	
	@SuppressWarnings("unchecked")
	private static final Map<Class<? extends ControlElement>,IframeScriptInterface> map = new HashMap();
	
	static{
		CompositeIframeScript comp = new CompositeIframeScript();
		put(CompositeElement.class,comp);
		put(PageElement.class,comp);
		put(ShellElement.class,comp);
		// Grid and Grid2 are left out of the build with the proprietary grid model (see pom.xml)
		//put(GridElement.class,new GridIframeScript());
		//put(Grid2Element.class,new Grid2IframeScript());
		
	}
	
	
	public static IframeScriptInterface get(Class<? extends ControlElement> key){
		return map.get(key);
	}
	
	public static void put(Class<? extends ControlElement> key,IframeScriptInterface value){
		map.put(key, value);
	}
}
