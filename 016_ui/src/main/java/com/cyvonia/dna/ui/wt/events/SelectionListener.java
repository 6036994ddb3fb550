package com.cyvonia.dna.ui.wt.events;

/**
 * 选取事件监听器接口
 * 
 * 
 */
public interface SelectionListener extends WTEventListener {

	/**
	 * 当件被选中时触发的事件。<br>
	 * 选取事件一般将在点击鼠标或选中项目等动作后被触发。
	 * 
	 */
	public void widgetSelected(SelectionEvent evt);

}
