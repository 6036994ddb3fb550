/*
 * Constants for the designer toolkit: where control packages are registered, how each package's
 * description file is found, which element types exist, and the codes, property names and default
 * sizes used when describing and laying out elements.
 */
package com.cyvonia.dna.ide.designer.toolkit;

/**
 * ToolkitManager uses the extension point constants to find the control packages and matches each
 * element's type against ElementType_UI and ElementType_Workflow, ignoring case.
 * WidgetPackage_DescriptionFile starts with a slash, so Class.getResourceAsStream resolves it from
 * the root of the contributing class's classpath, not from that class's package.
 */
public class ElementConstants {
	
	/** 扩展点命名空间 */
	public static final String ExtensionPoint_NameSpace = "com.cyvonia.dna.ide.designer";
	/** 控件包声明点名称 */
	public static final String ExtensionPoint_Name = "toolkitElements";
	/** 界面控件包扩展名 */
	public static final String ExtensionPoint_UIElementName = "uiElement";
	/** 业务流程控件包扩展名 */
	public static final String ExtensionPoint_WFElementName = "wfElement";
	/** 扩展点类名属性 */
	public static final String ExtensionPoint_ClassPath = "class";
	
	/** 控件包描述文件路径 */
	public static final String WidgetPackage_DescriptionFile = "/description.xml";
	
	/** 界面元素类型：ui */
	public static final String ElementType_UI = "ui";
	/** 业务流程元素类型：wf */
	public static final String ElementType_Workflow = "wf";
	
	/** 普通编辑框 */
	public static final int EditorType_Text = 1;
	/** 按钮弹出框 */
	public static final int EditorType_Button = 2;
	/** 固定列表框 */
	public static final int EditorType_List = 3;
	/** 可编辑下拉框 */
	public static final int EditorType_TextButton = 4;
	/** 不可编辑下拉框 */
	public static final int EditorType_ListButton = 5;
	
	/** 打开文件对话框 */
	public static final int ButtonAction_FileDialog = 1;
	/** 打开颜色选择对话框 */
	public static final int ButtonAction_ColorDialog = 2;
	/** 打开字体选择对话框 */
	public static final int ButtonAction_FontDialog = 3;
	/** 打开文件夹选择对话框 */
	public static final int ButtonAction_DirectoryDialog = 4;
	
	/* 元素常用属性名常量 */
	/** id */
	public static final String PropertyId = "id";
	/** text */
	public static final String PropertyText = "text";
	/** visible */
	public static final String PropertyVisible = "visible";
	/** Coordinate X */
	public static final String PropertyCoordinateX = "x";
	/** Coordinate Y */
	public static final String PropertyCoordinateY = "y";
	/** Width */
	public static final String PropertyWidth = "width";
	/** Height */
	public static final String PropertyHeight = "height";
	/** Title */
	public static final String PropertyTitle = "title";
	
	/** 带图形的控件默认宽度 */
	public static final int FigureElementDefaultWidth = 50;
	/** 带图形的控件默认高度 */
	public static final int FigureElementDefaultHeight = 50;
	
	/** 根容器的默认位置_X坐标 */
	public static final int RootElementDefaultX = 10;
	/** 根容器的默认位置_Y坐标 */
	public static final int RootElementDefaultY = 10;
	
	/** 根容器的默认宽度 */
	public static final int RootElementDefaultWidth = 550;
	/** 根容器的默认高度 */
	public static final int RootElementDefaultHeight = 400;
	
}
