/*
 * Clicks a SashForm's sash asynchronously through robot_clickSash; the third argument is 1 in
 * clickFirst and 2 in clickLast.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.ole.win32.Variant;

/**
 * 
 * SashForm 控件定义。
 */
public class SashFormElement extends ControlElement {

	public void clickFirst() {
		asyncInvoke("robot_clickSash", new Variant[] {
				new Variant(eid), new Variant(1), new Variant(1) });
	}

	public void clickLast() {
		asyncInvoke("robot_clickSash", new Variant[] {
				new Variant(eid), new Variant(1), new Variant(2) });
	}
}
