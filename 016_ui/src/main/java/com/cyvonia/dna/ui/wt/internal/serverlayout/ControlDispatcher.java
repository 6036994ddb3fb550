/*
 * Sends size, bounds and client-area requests for an element to the ControlMapping found for its
 * runtime class. When ClientDescriptorRegistry.isJWT4 is set, the lookup goes to MappingRegistry2,
 * otherwise to MappingRegistry. Each method catches any exception and logs it through LogUtil; the
 * two methods that return a value return null in that case, so callers must cope with a null Point
 * or Rectangle.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.ClientDescriptorRegistry;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

public class ControlDispatcher {

	public static Point computeSize(final ControlElement e, final int wHint, final int hHint, final boolean changed) {
		try {
			ControlMapping<ControlElement> control = null;
			// The flag is read on every call, so the registry used follows its value at the time
			// of the call.
			if (ClientDescriptorRegistry.isJWT4) {
				control = MappingRegistry2.get(e.getClass());
			} else {
				control = MappingRegistry.get(e.getClass());
			}
			return control.computeSize(e, wHint,hHint, changed);
		} catch (final Exception ex) {
			LogUtil.log(ex);
			// A null result means measuring failed; the exception is not rethrown.
			return null;
		}
	}
	
	public static void setBounds(final ControlElement e,final int x, final int y,final int width, final int height) {
		try {
			ControlMapping<ControlElement> control = null;
			if (ClientDescriptorRegistry.isJWT4) {
				control = MappingRegistry2.get(e.getClass());
			} else {
				control = MappingRegistry.get(e.getClass());
			}
			control.setBounds(e,x,y,width,height);
		} catch (final Exception ex) {
			LogUtil.log(ex);
		}
	}
	
	public static Rectangle getClientArea(final CompositeElement e) {
		try {
			ControlMapping<ControlElement> control = null;
			if (ClientDescriptorRegistry.isJWT4) {
				control = MappingRegistry2.get(e.getClass());
			} else {
				control = MappingRegistry.get(e.getClass());
			}
			return control.getClientArea(e);
		} catch (final Exception ex) {
			LogUtil.log(ex);
			return null;
		}
	}
	
}
