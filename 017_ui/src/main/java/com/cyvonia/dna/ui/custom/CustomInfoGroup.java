/*
 * Declares a group of localizable UI strings, each a key paired with its default text. Dialogs
 * look these up through their context, as FileUploadDialog does with find(CustomInfoGroup.class)
 * followed by localize. Every entry is created through the inherited newHint while the object is
 * being built, under the group name passed to the superclass.
 */
package com.cyvonia.dna.ui.custom;

import com.cyvonia.dna.core.def.info.InfoDeclare;
import com.cyvonia.dna.core.def.info.InfoGroupDeclarator;

/**
 * 自定义组件的通用字符串
 */
public class CustomInfoGroup extends InfoGroupDeclarator {
	/**
	 * Field initializers like this one run after the superclass constructor has received the group
	 * name and before this class's constructor body.
	 */
	public InfoDeclare FILE_UPLOAD = newHint("FILE_UPLOAD", "文件上传");
	public InfoDeclare TIPS = newHint("TIPS", "提示");
	public InfoDeclare PLEASE_SELECT_FILE = newHint("PLEASE_SELECT_FILE", "请选择文件");
	public InfoDeclare EXPAND = newHint("EXPAND", "展开");
	public InfoDeclare COLLAPSE = newHint("COLLAPSE", "收起");
	public InfoDeclare SELECT = newHint("SELECT", "选择");
	public InfoDeclare FILE_UPLOADED = newHint("FILE_UPLOADED", "已上传文件：");
	public InfoDeclare TIPS_LIST_SELECT = newHint("TIPS_LIST_SELECT",
			"双击条目或拖动条目到目标列表");
	public InfoDeclare EVALUATION_TO_ARTICLE = newHint("EVALUATION_TO_ARTICLE",
			"对本文的评价");
	public InfoDeclare ADD = newHint("ADD", "添加");
	public InfoDeclare REMOVE = newHint("REMOVE", "移除");
	public InfoDeclare REMOVE_ALL = newHint("REMOVE_ALL", "全部移除");
	public InfoDeclare CURRENTLY_DISPLAY = newHint("CURRENTLY_DISPLAY", "当前显示");
	public InfoDeclare ITEMS = newHint("ITEMS", "条");
	public InfoDeclare TOTAL = newHint("TOTAL", "共");
	public InfoDeclare PAGES = newHint("PAGES", "页");
	public InfoDeclare CURRENT_TASK = newHint("CURRENT_TASK", "当前任务：");
	public InfoDeclare THE = newHint("THE", "第");
	public InfoDeclare PREVIOUS_PAGE = newHint("PREVIOUS_PAGE", "上一页");
	public InfoDeclare NEXT_PAGE = newHint("NEXT_PAGE", "下一页");
	/**
	 * PAGE and PAGES hold the same default text under separate keys, so each can be localized on
	 * its own.
	 */
	public InfoDeclare PAGE = newHint("PAGE", "页");
	public InfoDeclare TIPS_LIST_SELECT_REMOVE = newHint(
			"TIPS_LIST_SELECT_REMOVE", "双击条目可将其删除，拖动条目可以改变其位置");
	public InfoDeclare TIPS_LIST_SELECT_EXIST = newHint(
			"TIPS_LIST_SELECT_EXIST", "该项已存在于目标列表中！");
	/**
	 * Declared without an initializer and assigned in the constructor, so it stays null until the
	 * constructor body runs.
	 */
	public InfoDeclare TIPS_DATA_IS_NOT_EXIST;
	public InfoDeclare NEW = newHint("NEW", "新增");
	public InfoDeclare MODIFY = newHint("MODIFY", "修改");
	public InfoDeclare DELETE = newHint("DELETE", "删除");
	public InfoDeclare UP = newHint("UP", "上移");
	public InfoDeclare DOWN = newHint("DOWN", "下移");
	public InfoDeclare SEARCH = newHint("SEARCH", "搜索");
	public InfoDeclare IMPORT = newHint("IMPORT", "导入");
	public InfoDeclare EXPORT = newHint("EXPORT", "导出");
	public InfoDeclare PREVIEW = newHint("PREVIEW", "预览");
	public InfoDeclare CLOSE = newHint("CLOSE", "关闭");
	public InfoDeclare DELETE_SUCCESS = newHint("DELETE_SUCCESS", "删除成功");
	public InfoDeclare KEYWORD = newHint("KEYWORD", "关键字");
	public InfoDeclare SEARCH_RESULT = newHint("SEARCH_RESULT", "查询结果");
	public InfoDeclare NEW_SUCCESS = newHint("NEW_SUCCESS", "新增成功");
	public InfoDeclare MODIFY_SUCCESS = newHint("MODIFY_SUCCESS", "修改成功");
	public InfoDeclare Y = newHint("Y", "年");
	public InfoDeclare M = newHint("M", "月");
	public InfoDeclare D = newHint("D", "日");
	public InfoDeclare TODAY = newHint("TODAY", "今日");

	public CustomInfoGroup() {
		super("CustomInfoGroup");
		// Runs after every field initializer, so this entry is created last in the group.
		TIPS_DATA_IS_NOT_EXIST = newHint(
				"TIPS_DATA_IS_NOT_EXIST", "指定的数据已经不存在（可能被其他用户删除）！");
	}
}
