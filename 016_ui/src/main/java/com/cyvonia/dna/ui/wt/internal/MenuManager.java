/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.cyvonia.dna.ui.wt.internal;

public class MenuManager {
}
