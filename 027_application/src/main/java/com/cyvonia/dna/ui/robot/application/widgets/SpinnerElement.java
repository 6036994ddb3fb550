/*
 * Clicks a Spinner's up or down arrow with the left button through robot_spinnerClick. The
 * no-argument variants are asynchronous, and the boolean variants choose between syncInvoke and
 * asyncInvoke.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.ole.win32.Variant;

/**
 * 
 * Spinner 控件定义。
 */
public class SpinnerElement extends ControlElement {

	public void clickUpButton() {
		clickUpButton(false);
	}

	public void clickDownButton() {
		clickDownButton(false);
	}
	
	public void clickUpButton(boolean sync) {
		// 0 表示向上按钮
		if (sync) {
			spinner_syncClick(0, BUTTON_LEFT);
		} else {
			spinner_asyncClick(0, BUTTON_LEFT);
		}
	}

	public void clickDownButton(boolean sync) {
		// 1 表示向下按钮
		if (sync) {
			spinner_syncClick(1, BUTTON_LEFT);
		} else {
			spinner_asyncClick(1, BUTTON_LEFT);
		}
	}
	
	/**
	 * The parameters are (type, button), but the script receives eid, button and type in that
	 * order.
	 */
	protected void spinner_syncClick(int type, int button) {
		syncInvoke("robot_spinnerClick", new Variant[] {
				new Variant(eid), new Variant(button), new Variant(type) });
	}

	protected void spinner_asyncClick(int type, int button) {
		asyncInvoke("robot_spinnerClick", new Variant[] {
				new Variant(eid), new Variant(button), new Variant(type) });
	}
}
