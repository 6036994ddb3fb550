/*
 * Base ILinkListener whose create, delete and change callbacks do nothing and whose three verify
 * methods return true.
 */
package com.cyvonia.dna.ide.designer.events;

public class LinkAdapter implements ILinkListener {

	public void linkChange(LinkEvent link) {
	}

	public void linkCreate(LinkEvent link) {
	}

	public void linkDelete(LinkEvent link) {
	}

	public boolean verifyChange(LinkEvent link) {
		return true;
	}

	public boolean verifyCreate(LinkEvent link) {
		return true;
	}

	public boolean verifyDelete(LinkEvent link) {
		return true;
	}

}
