/*
 * A grid element whose constructor passes the style through unchanged.
 */
package com.cyvonia.dna.ui.lightweight.elements;

import com.cyvonia.dna.ui.wt.grid.elements.GridElement;

public class LWGridElement extends GridElement {

    public LWGridElement(int style) {
        super(style);
    }
}
