/*
 * Extends ContentProvider with paged access to elements by page index.
 */
package com.cyvonia.dna.ui.wt.provider;

public interface PagedContentProvider extends ContentProvider {

	int getPageSize();

	int init(Object viewInput);

	Object[] getElements(final int pageIndex);
}
