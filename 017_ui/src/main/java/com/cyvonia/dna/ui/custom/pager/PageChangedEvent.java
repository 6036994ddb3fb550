/*
 * Event object holding the Pager passed in, returned by getPager.
 */
package com.cyvonia.dna.ui.custom.pager;

public class PageChangedEvent
{
	protected Pager source;
	
	public Pager getPager(){
		return source;
	}
	
	public PageChangedEvent(Pager source){
		this.source = source;
	}
}
