/*
 * Control element type for an accordion, with no behaviour beyond ControlElement.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

public class AccordionElement extends ControlElement {
}
