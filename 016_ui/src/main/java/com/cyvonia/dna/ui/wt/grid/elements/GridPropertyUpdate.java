/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvonia.dna.ui.wt.grid.elements;

public class GridPropertyUpdate {
}
