package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * ToolItem 控件定义。
 */
public class ToolItemElement extends WidgetElement {

}
