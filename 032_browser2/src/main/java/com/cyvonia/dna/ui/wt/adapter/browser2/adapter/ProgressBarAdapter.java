/*
 * Renders a progress bar through its single shared HTML creator. Its override of needEndScript
 * returns true, reporting that the progress bar needs an end script.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ProgressBarHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ProgressBarElement;

public class ProgressBarAdapter extends ControlAdapter<ProgressBarElement>{

	@Override
	public WidgetHtmlCreator<ProgressBarElement> getHtmlCreator(
			ProgressBarElement element) {
		return ProgressBarHtmlCreator.INSTANCE;
	}
	
	protected boolean needEndScript() {
		return true;
	}

}
