/*
 * Sizes a spinner from default width and height properties. A width hint replaces the width;
 * without a height hint the height is raised to the "Text-Height-Default" preference when that is
 * larger. The preference comes from the container's situation, or, when that throws
 * UnsupportedOperationException, from a short-lived context of the default application's system
 * session that is disposed afterwards.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.common.defaults.PropertyDefaultValue;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.SpinnerElement;
import com.cyvonia.dna.ui.wt.internal.preference.IPreferenceValue;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class SpinnerMapping extends ControlMapping<SpinnerElement> {

	@Override
	public Point computeSize(SpinnerElement element, int wHint, int hHint,
			boolean changed) {
		// Both defaults must be stored as Integer, or the casts throw.
		final Point size = new Point((Integer)PropertyDefaultValue.getValue("SPINNER_WIDTH"),
				(Integer)PropertyDefaultValue.getValue("SPINNER_HEIGHT"));
		if (wHint != -1)
			size.x = wHint;
		if (hHint != -1){
			size.y = hHint;
		}else{
			IPreferenceValue preference = null;
			Context c = null;
			try {
				preference = (IPreferenceValue) element.getUIContainer().getSituation().find(IPreferenceValue.class,
						"Text-Height-Default");
			} catch (UnsupportedOperationException e) {
				// no situation available: look the preference up in a system context
				try {
					Session session = AppUtil.getDefaultApp().getSystemSession();
					// The context is disposed in the finally block, so it never outlives this
					// lookup even when find throws.
					c = session.newContext(false);
					preference = (IPreferenceValue) c.find(IPreferenceValue.class,
							"Text-Height-Default");
				} catch (Exception e1) {
					LogUtil.log(e1);
				}finally{
					if(c!=null)
						((ContextSPI)c).dispose();
				}
			}
			// The preference can only raise the height: with a default of 20 and a preference of
			// "24", the height becomes 24. A non-numeric value makes parseInt throw.
			if(preference!=null&&Integer.parseInt(preference.getValue())>size.y){
				size.y = Integer.parseInt(preference.getValue());
			}
		}
		return size;
	}

}
