/*
 * Singleton content provider shared by the form-built list and table. It returns a new empty array
 * for any input, including null, so these controls get no elements.
 */
package com.cyvonia.dna.ui.lightweight.internal.form.runtime.producer;

import com.cyvonia.dna.ui.wt.provider.ContentProvider;

final class FormLWListContentProvider implements ContentProvider {

	private FormLWListContentProvider() {
	}

	@Override
	public Object[] getElements(final Object inputSource) {
		return new Object[0];
	}

	public static final FormLWListContentProvider getInstance() {
		return instance;
	}

	private static final FormLWListContentProvider instance = new FormLWListContentProvider();
}
