/*
 * Callback interface that receives a PageChangedEvent through pageChanged.
 */
package com.cyvonia.dna.ui.custom.pager;

public interface PageChangedListener
{
	public void pageChanged(PageChangedEvent event);
}
