package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * RichList 控件定义。
 */
public class RichListElement extends ControlElement {

}
