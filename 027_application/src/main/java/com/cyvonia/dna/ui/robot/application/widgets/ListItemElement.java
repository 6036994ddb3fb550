package com.cyvonia.dna.ui.robot.application.widgets;

/**
 * 
 * ListItem 控件定义。
 */
public class ListItemElement extends ItemElement {

}
