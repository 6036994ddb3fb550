/*
 * Chooses between the multi-file and single-file chooser creators from the element's style;
 * everything else comes from ControlAdapter.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.filechooser.MultiFileChooserHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.filechooser.SingleFileChooserHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.FileChooserElement;

public class FileChooserAdapter extends ControlAdapter<FileChooserElement>
{
	@Override
	public WidgetHtmlCreator<FileChooserElement> getHtmlCreator( FileChooserElement element )
	{
		// Only bit 0x02 matters: any style containing it, such as 0x03, gets the multi-file
		// creator, and all others, including 0, get the single-file one.
		if ( ( element.getStyle( ) & 0x02 ) != 0 )
		{
			return MultiFileChooserHtmlCreator.INSTANCE;
		}
		else
		{
			return SingleFileChooserHtmlCreator.INSTANCE;
		}
	}
}
