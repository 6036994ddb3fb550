package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * ProgressBar 控件定义。
 */
public class ProgressBarElement extends ControlElement {

}
