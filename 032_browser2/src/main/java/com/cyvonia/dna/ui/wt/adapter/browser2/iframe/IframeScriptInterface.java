/*
 * Contract for writing an iframe element's script output into a context.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public interface IframeScriptInterface {
	
	public void handle(IOContextImpl ctx,WidgetElement element);

}
