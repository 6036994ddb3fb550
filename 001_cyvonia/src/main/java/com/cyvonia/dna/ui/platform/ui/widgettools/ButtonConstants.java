/*
 * Integer ids for three standard buttons, each paired with a label string and an icon resource
 * path that ButtonTools selects by id.
 */
package com.cyvonia.dna.ui.platform.ui.widgettools;

/**
 * 按钮基础常量
 * 
 * 
 */
public interface ButtonConstants {
	public static final int OK = 0;
	public static final int CANCEL = 1;
	public static final int DELETE = 2;

	public final static String OK_LABEL = "确定";
	public final static String CANCEL_LABEL = "取消";
	public final static String DELETE_LABEL = "关闭";

	public final static String OK_IMAGE = "/icons/button/ok.png";
	public final static String CANCEL_IMAGE = "/icons/button/cancel.png";
	public final static String DELETE_IMAGE = "/icons/button/delete.png";
}
