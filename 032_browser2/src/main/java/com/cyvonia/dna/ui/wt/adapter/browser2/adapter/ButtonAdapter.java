/*
 * Chooses which shared HTML creator renders a button by testing bits of the element's style; the
 * adapter keeps no state of its own beyond what it inherits from ControlAdapter.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.engine.adapter.IOAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button.CheckButtonHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button.LinkButtonHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button.PushButtonHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button.RadioButtonHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button.ToggleButtonHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;

public class ButtonAdapter extends ControlAdapter<ButtonElement> implements
		IOAdapter<ButtonElement, IOContextImpl>
{

	@Override
	public WidgetHtmlCreator<ButtonElement> getHtmlCreator( ButtonElement element )
	{
		// Bits are tested in a fixed order and the first match wins: 0x02, then 0x80, 0x20 and
		// 0x10, with the push creator as the fallback. For example, a style of 0x22 has bit 0x02
		// set, so it gets ToggleButtonHtmlCreator even though 0x20 is also set.
		if ( ( element.getStyle( ) & 0x02 ) != 0 )
		{
			return ToggleButtonHtmlCreator.INSTANCE;
		}
		else if ( ( element.getStyle( ) & 0x80 ) != 0 )
		{
			return LinkButtonHtmlCreator.INSTANCE;
		}
		else if ( ( element.getStyle( ) & 0x20 ) != 0 )
		{
			return CheckButtonHtmlCreator.INSTANCE;
		}
		else if ( ( element.getStyle( ) & 0x10 ) != 0 )
		{
			return RadioButtonHtmlCreator.INSTANCE;
		}
		else
		{
			return PushButtonHtmlCreator.INSTANCE;
		}
	}

}
