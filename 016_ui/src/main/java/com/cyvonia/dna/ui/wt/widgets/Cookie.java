/*
 * Adds no members of its own; everything comes from JWTDataObject.
 */
package com.cyvonia.dna.ui.wt.widgets;

public class Cookie extends JWTDataObject {
}
