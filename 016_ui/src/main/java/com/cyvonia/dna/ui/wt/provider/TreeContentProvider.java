/*
 * Adds parent and child navigation so elements can form a tree.
 */
package com.cyvonia.dna.ui.wt.provider;

public interface TreeContentProvider extends ContentProvider {

	Object[] getChildren(Object element);

	boolean hasChildren(Object element);

	Object getParent(Object element);
}
