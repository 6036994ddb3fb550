/*
 * Base IDesignerElementListener with empty create, delete and property-change callbacks, and
 * create, delete and property-change verify methods that all return true, so a subclass handles
 * just some events.
 */
package com.cyvonia.dna.ide.designer.events;

public class DesignerElementAdapter implements IDesignerElementListener {

	@Override
	public void elementChangeProperty(DesignerElementEvent event) {
	}

	@Override
	public void elementCreate(DesignerElementEvent event) {
	}

	@Override
	public void elementDelete(DesignerElementEvent event) {
	}

	@Override
	public boolean verifyCreate(DesignerElementEvent event) {
		return true;
	}

	@Override
	public boolean verifyDelete(DesignerElementEvent event) {
		return true;
	}

	@Override
	public boolean verifyChangeProperty(DesignerElementEvent event) {
		return true;
	}

}
