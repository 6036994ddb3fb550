/*
 * Abstract carrier for a page-data change: a PageDataState, a payload of type T and a text, set in
 * the constructor and read through getters, with subclasses fixing T.
 */
package com.cyvonia.dna.ui.wt.message;

public abstract class PageDataChangedMessage<T> {

	protected PageDataState state;

	protected T data;

	protected String information;

	public PageDataChangedMessage(PageDataState state, T data, String information) {
		super();
		this.state = state;
		this.information = information;
		this.data = data;
	}

	public PageDataState getState() {
		return this.state;
	}

	public String getInformation() {
		return this.information;
	}

	public T getData() {
		return this.data;
	}
}
