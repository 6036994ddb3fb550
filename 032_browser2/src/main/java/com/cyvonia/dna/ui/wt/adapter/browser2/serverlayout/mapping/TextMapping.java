/*
 * Computes the preferred size of a text element. It starts from a multi-line or single-line
 * default taken from property defaults, and any given hint replaces the default. With no height
 * hint and style bit 4 set, the height is raised to the "Text-Height-Default" preference. That
 * preference is looked up in the element's situation, or in a temporary system-session context
 * when the situation lookup throws UnsupportedOperationException.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.common.defaults.PropertyDefaultValue;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.TextElement;
import com.cyvonia.dna.ui.wt.internal.preference.IPreferenceValue;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class TextMapping< TTextElement extends TextElement> extends ControlMapping< TTextElement> {
	@Override
	public Point computeSize(TTextElement element, int wHint, int hHint,boolean flushCache) {
		Point size;
		// multi-line text
		if ((element.getStyle() & 2) != 0) {
			size = new Point((Integer)
             PropertyDefaultValue.getValue("TEXT_MULTI_WIDTH"), (Integer)PropertyDefaultValue.getValue("TEXT_MULTI_HEIGHT"));
		} else {
			size = new Point((Integer)
                     PropertyDefaultValue.getValue("TEXT_WIDTH"), (Integer)PropertyDefaultValue.getValue("TEXT_HEIGHT"));
		}
		// A value of -1 means no hint; a given width replaces the default outright, even when it
		// is smaller.
		if (wHint != -1)
			size.x = wHint;
		if (hHint != -1){
			size.y = hHint;
		}else{
			// The preference can only raise the height, never lower it; for example, a default of
			// 20 with a preference of 24 gives 24, while a preference of 16 keeps 20.
			if((element.getStyle() & 4)!=0){
				IPreferenceValue value=null; 
				Context context=null;
				try{
					
					value=element.getUIContainer().getSituation().find(IPreferenceValue.class, "Text-Height-Default");
				}catch (UnsupportedOperationException e1) {
					// no situation available: look the preference up in a system session context
					try{
					   Session session = AppUtil.getDefaultApp().getSystemSession();
					   // The context is created here, so the finally block disposes it even when
					   // find throws.
					   context = session.newContext(false);
					   value=context.find(IPreferenceValue.class, "Text-Height-Default");
					}catch(Exception e){
						// Any other failure is only logged; value stays null and the default
						// height is kept.
						LogUtil.log(e);
					}finally{
						if(context!=null)
							((ContextSPI) context).dispose();
					}
				}
				if(value!=null){
					// A non-numeric preference string makes parseInt throw NumberFormatException
					// out of computeSize.
					if(Integer.parseInt( value.getValue()) >size.y)
					   size.y =Integer.parseInt( value.getValue());
				}
			}
		}
		return size;
	}

}
