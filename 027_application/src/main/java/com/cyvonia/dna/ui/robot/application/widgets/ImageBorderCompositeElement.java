/*
 * Composite element type that adds nothing to CompositeElement.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

public class ImageBorderCompositeElement extends CompositeElement {
}
