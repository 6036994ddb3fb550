/*
 * Single-method callback; implementers receive the ErrorEvent and read its error field.
 */
package com.cyvonia.dna.ui.robot.application.browser;

import java.util.EventListener;

/**
 * 浏览器页面脚本错误的监听器
 */
public interface ErrorlListener extends EventListener {

	public void errorOccured(ErrorEvent e);
}
