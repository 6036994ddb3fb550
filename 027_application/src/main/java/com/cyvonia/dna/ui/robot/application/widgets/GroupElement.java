/*
 * Control element type for a group, with no behaviour beyond ControlElement.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

public class GroupElement extends ControlElement {
}
