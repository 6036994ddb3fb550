/*
 * Looks up the browser adapter registered for the element's runtime class and has it render the
 * children's script into the context; the unchecked cast assumes a WidgetAdapter is registered for
 * that class.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.WidgetAdapter;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class CompositeIframeScript implements IframeScriptInterface {

	@Override
	public void handle(IOContextImpl ioContext, WidgetElement element) {
		WidgetAdapter<WidgetElement> wa = (WidgetAdapter<WidgetElement>)BrowserUIAdapterFactory.INSTANCE.getIOAdapter(element.getClass());
		wa.renderChildrenScript(ioContext, element);
	}
}
