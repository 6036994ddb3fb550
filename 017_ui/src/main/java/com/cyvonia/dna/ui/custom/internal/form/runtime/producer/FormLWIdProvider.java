/*
 * Shared stateless IdProvider: every id, even null or unknown, maps to the same single object, and
 * every element maps to an empty id.
 */
package com.cyvonia.dna.ui.custom.internal.form.runtime.producer;

import com.cyvonia.dna.ui.wt.provider.IdProvider;

final class FormLWIdProvider implements IdProvider {

	private static final Object obj = new Object();

	private FormLWIdProvider() {
	}

	@Override
	public Object getElementById(String id) {
		return obj;
	}

	@Override
	public String getElementId(Object element) {
		return "";
	}

	private static final FormLWIdProvider instance = new FormLWIdProvider();

	public static final FormLWIdProvider getInstance() {
		return instance;
	}

}
