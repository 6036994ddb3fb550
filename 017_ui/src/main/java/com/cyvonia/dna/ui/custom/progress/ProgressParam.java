/*
 * Carries run()'s settings through showPage into ProgressPage's constructor.
 */
package com.cyvonia.dna.ui.custom.progress;

import com.cyvonia.dna.core.invoke.AsyncHandle;

public class ProgressParam {
	public AsyncHandle handle;
	// 是否可以取消
	public boolean cancelable;

	// 是否为不确定进度（不显示进度百分比）
	public boolean indeterminate;

	// 刷新间隔
	public int interval;

	public float initProgress;

}
