/*
 * Handles showPage on a Composite in two modes. In design mode it fills the composite with a light
 * cyan placeholder label instead of loading the page. Otherwise it parses the value as a
 * PageUrlType and calls showPage.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.PageUrlType;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Layout;

public class ShowPageAttribute extends Attribute<Composite> {
	public ShowPageAttribute() {
		super("showPage");
	}

	@Override
	public void setAttribute(Composite widget, String value,
			XMLElement element, FormRuntime formRuntime) {
		if (formRuntime.isDesign()){
			widget.setLayout(new FillLayout());
			Composite c = new Composite(widget);
			Layout ly = new GridLayout();
			GridData gd = new GridData(16778816);
			c.setLayout(ly);
			Label l = new Label(c, 16777344);
			// The label shows the raw attribute value, not a parsed URL.
			l.setText("页面"+value+"显示区域，设计期不予显示");
			l.setLayoutData(gd);
			c.setBackground(Color.COLOR_LIGHTCYAN);
		}else{
			widget.showPage(new PageUrlType(value).value());
		}
	}
}
