package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * Label 控件定义。
 */
public class LabelElement extends ControlElement {

}
