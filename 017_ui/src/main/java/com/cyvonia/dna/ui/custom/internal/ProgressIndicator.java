/*
 * Holds one progress bar in a fill layout and recreates it for each task: indeterminate for a task
 * of unknown size, smooth for one of known size. Work amounts are floats, multiplied by SCALE so
 * that fractions survive on the bar's integer scale. A task of known size starts at the initial
 * progress given to the constructor.
 */
package com.cyvonia.dna.ui.custom.internal;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.ProgressBar;

/**
 * 进度指示器：已知总量时显示完成的比例，未知时显示滚动的进度条。
 */
public class ProgressIndicator extends Composite {

	/**
	 * 进度条刻度与工作量之比
	 */
	private static final int SCALE = 1000;

	private float initProgress;

	private ProgressBar bar;

	public ProgressIndicator(Composite parent, float initProgress) {
		super(parent);
		this.initProgress = initProgress;
		setLayout(new FillLayout());
	}

	/**
	 * The previous bar is disposed first, so the layout never holds more than one bar.
	 */
	private void createBar(int style) {
		if (bar != null) {
			bar.dispose();
		}
		bar = new ProgressBar(this, style);
		layout();
	}

	/**
	 * 开始未知总量的任务
	 */
	public void beginAnimatedTask() {
		createBar(JWT.INDETERMINATE);
	}

	/**
	 * 开始总量为max的任务
	 */
	public void beginTask(int max) {
		createBar(JWT.SMOOTH);
		// A max of 5 becomes a maximum of 5000; the initial progress is then applied, so the task
		// does not start at zero unless that value is zero.
		bar.setMaximum(max * SCALE);
		totalWorked(initProgress);
	}

	/**
	 * 设置已完成的工作量
	 */
	public void totalWorked(float worked) {
		// Before any task has begun there is no bar, and the call does nothing.
		if (bar != null) {
			// 2.5 units become 2500; 7 units on a bar whose maximum is 5000 become 7000, which is
			// clamped to 5000. The cast drops any remaining fraction.
			bar.setSelection(Math.min((int) (worked * SCALE), bar.getMaximum()));
		}
	}
}
