package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * Tree 控件定义。
 */
public class TreeElement extends ControlElement {

}
