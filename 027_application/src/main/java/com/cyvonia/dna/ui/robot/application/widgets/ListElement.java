package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * List 控件定义。
 */
public class ListElement extends ControlElement {

}
