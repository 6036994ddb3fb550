/*
 * Shell element with constructors only; the eid constructor leaves context unset, so setContext
 * must come before any script query.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import com.cyvonia.dna.ui.robot.application.engine.TestContext;

/**
 * 
 * Shell 控件定义。
 */
public class ShellElement extends UIElement {

	public ShellElement() {
		super();
	}

	public ShellElement(TestContext context) {
		super(context);
	}

	public ShellElement(String eid) {
		super();
		setEid(eid);
	}
}
