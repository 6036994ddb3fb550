package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * StyledPanel 控件定义。
 */
public class StyledPanelElement extends ControlElement {

}
