package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * ScrolledPanel 控件定义。
 */
public class ScrolledPanelElement extends ControlElement {

}
