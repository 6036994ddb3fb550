package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * Table 控件定义。
 */
public class TableElement extends ControlElement {

}
