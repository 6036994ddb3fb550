/*
 * A Page subclass that only passes its parent composite to Page.
 */
package com.cyvonia.dna.ui.custom.popup;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Page;

class ContentPage extends Page {

	public ContentPage(Composite parent) {
		super(parent);
	}
}
