/*
 * Declares the hint group "WidgetInfoGroup" of texts used by widgets: dialog buttons, error
 * messages and mode labels, each given a key and a Chinese default text.
 */
package com.cyvonia.dna.ui.wt;

import com.cyvonia.dna.core.def.info.InfoDeclare;
import com.cyvonia.dna.core.def.info.InfoGroupDeclarator;

public class WidgetInfoGroup extends InfoGroupDeclarator {
	public WidgetInfoGroup() {
		super("WidgetInfoGroup");
	}
	/**
	 * Field initializers run after the super constructor, so the group name is already set when
	 * each newHint call creates its declaration.
	 */
	public InfoDeclare OK = newHint("OK", "确定");
	public InfoDeclare CANCEL = newHint("CANCEL", "取消");
	public InfoDeclare CLOSE = newHint("CLOSE", "关闭");
	public InfoDeclare YES = newHint("YES", "是");
	public InfoDeclare NO = newHint("NO", "否");
	public InfoDeclare DIALOG = newHint("DIALOG", "对话框");
	public InfoDeclare SYSTEM_ERROR_CONNECT_ADAMINISTRATOR = newHint(
			"SYSTEM_ERROR_CONNECT_ADAMINISTRATOR", "系统发生错误，请联系系统管理员！");
	public InfoDeclare VIEW_ERROR_DETAILS = newHint("VIEW_ERROR_DETAILS",
			"查看错误详细信息");
	public InfoDeclare NO_TIP_INFORMATION = newHint("NO_TIP_INFORMATION",
			"无提示信息");
	public InfoDeclare ERROR_DETAILS = newHint("ERROR_DETAILS", "错误详细信息");
	public InfoDeclare INFORMATION = newHint("INFORMATION", "提示");
	public InfoDeclare DEVELOP_MODEL = newHint("DEVELOP_MODEL", "开发模式");
	public InfoDeclare TEST_VERSION = newHint("TEST_VERSION", "测试版本");
}
