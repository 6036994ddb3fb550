/*
 * Declares an empty interface with no methods or constants.
 */
package com.cyvonia.dna.ui.wt.grid.elements;

public interface IGridUpdate {
	
}
