/*
 * Abstract base for concrete widget elements; it adds only constructors that forward to UIElement.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import com.cyvonia.dna.ui.robot.application.engine.TestContext;

/**
 * 机器人具体的Widget控件基类。
 */
public abstract class WidgetElement extends UIElement {

	public WidgetElement() {
		super();
	}

	public WidgetElement(TestContext context) {
		super(context);
	}

}
