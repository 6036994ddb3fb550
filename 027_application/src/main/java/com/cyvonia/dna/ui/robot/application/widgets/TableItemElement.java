package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * TableItem 控件定义。
 */
public class TableItemElement extends ItemElement {

}
