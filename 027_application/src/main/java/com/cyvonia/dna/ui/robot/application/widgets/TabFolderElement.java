package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * TabFolder 控件定义。
 */
public class TabFolderElement extends ControlElement {

}
