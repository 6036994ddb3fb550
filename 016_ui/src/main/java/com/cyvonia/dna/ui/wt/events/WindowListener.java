package com.cyvonia.dna.ui.wt.events;

/**
 * 窗口事件监听器类，主要是用于监听按[X]号或双击标题栏关闭窗口的事件。
 * @see WindowEvent
 * 
 */
public interface WindowListener extends WTEventListener {

	/**
	 * 窗口关闭前触发该事件。
	 */
	public void windowClosing(WindowEvent e);
	
}
