/*
 * Widget element type for an accordion item, adding nothing to WidgetElement.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

public class AccordionItemElement extends WidgetElement {
}
