package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * ToolBar控件定义。
 */
public class ToolBarElement extends ControlElement {

}
