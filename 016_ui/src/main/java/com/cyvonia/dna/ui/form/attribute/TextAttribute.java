/*
 * Sets a widget's text from form XML after passing the value through
 * formRuntime.getTransferredText.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.wt.widgets.Item;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class TextAttribute extends Attribute<Widget> {
	public TextAttribute() {
		super("text");
	}

	@Override
	public void setAttribute(Widget widget, String value, XMLElement element,
			FormRuntime formRuntime) {
		// Item subclasses get setText directly. Any other widget is reached through
		// trySetAttribute, by the method name setText with a null parameter type, and a failure is
		// logged rather than thrown.
		if (widget instanceof Item) {
			((Item) widget).setText(formRuntime.getTransferredText(value));
		} else {
			try {
				trySetAttribute(widget, "setText", null, formRuntime
						.getTransferredText(value));
			} catch (Exception e) {
				LogUtil.log("无法为控件" + widget.getClass().getSimpleName()
						+ "初始化text属性");
				LogUtil.log(e);
			}
		}
	}
}
