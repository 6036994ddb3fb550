package com.cyvonia.dna.ui.wt;

import com.cyvonia.dna.ui.wt.widgets.Shell;

public interface UIEntry {
	/**
	 *  创建UI界面
	 *  @param params 入口参数
	 *  @param parent 界面容器
	 */
void createUI(String[] params, Shell parent);
}
