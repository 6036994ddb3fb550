/*
 * Shared stateless ContentProvider that ignores its input, null included, and returns a new empty
 * array on each call.
 */
package com.cyvonia.dna.ui.custom.internal.form.runtime.producer;

import com.cyvonia.dna.ui.wt.provider.ContentProvider;

final class FormLWListContentProvider implements ContentProvider {

	private FormLWListContentProvider() {
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return new Object[0];
	}

	private static final FormLWListContentProvider instance = new FormLWListContentProvider();

	public static final FormLWListContentProvider getInstance() {
		return instance;
	}

}
