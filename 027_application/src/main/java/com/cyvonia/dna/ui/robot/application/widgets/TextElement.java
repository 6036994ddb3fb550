/*
 * Sets the text of a Text control and clicks its body or its button through window script calls.
 * Clicks use syncInvoke/asyncInvoke. setText does its own dispatch, so it skips the ROBOT_INTERVAL
 * pause and the stop/pause check in actionFinish.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import com.cyvonia.dna.ui.robot.application.engine.SyncDenotation;
import com.cyvonia.dna.ui.robot.application.engine.SyncRunnable;

import org.eclipse.swt.ole.win32.Variant;

/**
 * 
 * Text 控件定义。
 */
public class TextElement extends ControlElement {

	public void setText(final String text) {
		setText(text, false);
	}
	
	public void setText(final String text, boolean sync) {
		if (sync) {
			// Posts the script call with asyncExec, then blocks on this object's monitor until the
			// denotation reports completion; an interrupt is printed and the wait resumes.
			SyncDenotation denotation = new SyncDenotation(this);
			context.getDisplay().asyncExec(new SyncRunnable(denotation) {
				public void run() {
					try {
						context.getBrowser()
								.getCBrowser()
								.invokeMethodOfWindow("robot_setWidgetText",
										new Variant[] { new Variant(eid), new Variant(text) });
					} catch (Exception e) {
					}
				}
			});
			synchronized (this) {
				while (!denotation.isComplete()) {
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// Default path: syncExec still blocks the caller until the script call has returned on
			// the display thread.
			context.getDisplay().syncExec(new Runnable() {
				public void run() {
					try {
						context.getBrowser()
								.getCBrowser()
								.invokeMethodOfWindow("robot_setWidgetText",
										new Variant[] { new Variant(eid), new Variant(text) });
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * 点击 Text 的按钮。
	 * 
	 * @param sync
	 *            是否同步。
	 */
	public void clickButton(boolean sync) {
		if (sync) {
			syncInvoke("robot_textClickButton", new Variant[] { new Variant(eid), new Variant(BUTTON_LEFT) });
		} else {
			asyncInvoke("robot_textClickButton", new Variant[] { new Variant(eid), new Variant(BUTTON_LEFT) });
		}
	}
	
	@Override
	public void click(boolean sync) {
		click(BUTTON_LEFT, sync);
	}
	
	/**
	 * Overridden so that clicks send robot_textClick instead of the generic robot_click used by
	 * UIElement.
	 */
	@Override
	public void click(final int buttons, final boolean sync) {
		if (sync) {
			syncInvoke("robot_textClick", new Variant[] { new Variant(eid), new Variant(buttons) });
		} else {
			asyncInvoke("robot_textClick", new Variant[] { new Variant(eid), new Variant(buttons) });
		}
	}
	
}
