/*
 * Applies an "image" attribute by converting the value with ImageType and passing the result to
 * the widget's setImage. Item widgets get a direct call, and every other widget goes through the
 * inherited trySetAttribute with the method name and ImageDescriptor parameter type. A failure in
 * either path is logged with the widget's simple class name and then the exception, and is never
 * rethrown.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.ImageType;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Item;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ImageAttribute extends Attribute<Widget> {

	public ImageAttribute() {
		super("image");
	}

	public void setAttribute(Widget widget, String value, XMLElement xml,
			FormRuntime form) {
		if (widget instanceof Item)
			try {
				((Item) widget).setImage(new ImageType(value).value());
			} catch (Exception e) {
				LogUtil.log("无法为控件" + widget.getClass().getSimpleName()
						+ "初始化image属性");
				LogUtil.log(e);
			}
		 
		else {
			try {
				trySetAttribute(widget, "setImage", ImageDescriptor.class,
						new ImageType(value).value());
			} catch (Exception e) {
				LogUtil.log("无法为控件" + widget.getClass().getSimpleName()
						+ "初始化image属性");
				LogUtil.log(e);
			}
		}
	}
 

}
