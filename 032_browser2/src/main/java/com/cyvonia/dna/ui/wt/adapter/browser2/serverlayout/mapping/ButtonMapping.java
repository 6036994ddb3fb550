/*
 * Computes a button's preferred size. Width is the text width plus the image width, height is the
 * larger of font and image height, and each gets padding chosen by style bits. A hint other than
 * -1 replaces its axis unchanged.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;
import com.cyvonia.dna.ui.wt.internal.preference.IPreferenceValue;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;

public class ButtonMapping extends ControlMapping<ButtonElement> {

	@Override
	public Point computeSize(ButtonElement buttonElement, int wHint, int hHint,
			boolean changed) {
		
		Point size = new Point(0, 0);
		Font font = ComputerUtils.getFont(buttonElement);
		String text = buttonElement.getText();
		if (wHint != -1) {
			size.x = wHint;
		} else {
			int w = TextSizeComputer.computeSingleTextWidth(text, font);
			ImageDescriptor image = buttonElement.getImage();
			if(image!=null){
				w += image.getWidth();
			}
			// Padding: bit 0x80 adds 2, else any bit in 0x30 adds 24, else 10. Example: text 40
			// and image 16 with no bits gives 66.
			if ((buttonElement.getStyle() & 0x80) != 0) {
				w += 2;
			} else {
				if ((buttonElement.getStyle() & 0x30) != 0) {
					w += 24;
				} else {
					w += 10;
				}
			}
			size.x = w;
		}
		if (hHint != -1) {
			size.y = hHint;
		} else {
			int h = TextSizeComputer.computeFontHeight(font);
			ImageDescriptor image = buttonElement.getImage();
			if(image!=null){
				// Height starts at the taller of the font line and the image.
				h = h>image.getHeight()?h:image.getHeight();
			}
			
			if ((buttonElement.getStyle() & 0x80) != 0) {
				h += 2;
			} else {
				if ((buttonElement.getStyle() & 0x30) != 0) {
					// The 0x30 case adds 5 and never returns less than 18.
					h += 5;
					if (h < 18)
						h = 18;
				} else {
					// The plain case adds 10 and is then raised to the "Button-Height-Default"
					// preference when that is larger.
					h += 10;
					IPreferenceValue v = null;
					Context ctx = null;
					// The preference comes from the container's situation first. When that is
					// unsupported, a context from the system session is used and disposed in
					// finally; lookup failures are logged and leave v null.
					try{
						v = (IPreferenceValue) buttonElement.getUIContainer().getSituation().find(IPreferenceValue.class,
								"Button-Height-Default");
					}catch(UnsupportedOperationException e){
						// no situation available here, look the preference up in a system session
						try {

							Session sess = AppUtil.getDefaultApp()
									.getSystemSession();
							ctx = sess.newContext(false);
							v = (IPreferenceValue) ctx.find(IPreferenceValue.class,
									"Button-Height-Default");

						} catch (Exception ce) {
							LogUtil.log(ce);
						} finally {
							if (ctx != null) {
								((ContextSPI) ctx).dispose();
							}
						}
					}
					// The preference value is parsed as an int, so a non-numeric value throws
					// NumberFormatException.
					if (v != null && Integer.parseInt(v.getValue()) > h) {
						h = Integer.parseInt(v.getValue());
					}
				}
			}
			size.y = h;
		}
		return size;

	}

}
