/*
 * Combines the ListSourceAdapter defaults with tree navigation and leaves the tree methods to
 * subclasses.
 */
package com.cyvonia.dna.ui.wt.provider;

public abstract class TreeSourceAdapter extends ListSourceAdapter implements TreeContentProvider {

}
