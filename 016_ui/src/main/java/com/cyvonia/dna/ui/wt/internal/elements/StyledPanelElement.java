/*
 * Control element that only passes its style to ControlElement.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

public class StyledPanelElement
    extends ControlElement
{
    public StyledPanelElement(final int style)
    {
        super(style);
    }
}
