/*
 * A stateless tree content provider that yields nothing: every element query returns an empty
 * array, and no element has children or a parent. The private constructor leaves getInstance as
 * the only way to obtain the one shared instance.
 */
package com.cyvonia.dna.ui.custom.internal.form.runtime.producer;

import com.cyvonia.dna.ui.wt.provider.TreeContentProvider;

final class FormLWTreeContentProvider implements TreeContentProvider {

	private FormLWTreeContentProvider() {
	}

	@Override
	public Object[] getElements(final Object inputSource) {
		return new Object[0];
	}

	@Override
	public Object[] getChildren(final Object element) {
		return new Object[0];
	}

	@Override
	public boolean hasChildren(final Object element) {
		return false;
	}

	@Override
	public Object getParent(final Object element) {
		return null;
	}

	public static final FormLWTreeContentProvider getInstance() {
		return instance;
	}

	/**
	 * Although this field is declared after getInstance, it is set while the class initialises,
	 * before any call can run, so getInstance never returns null.
	 */
	private static final FormLWTreeContentProvider instance = new FormLWTreeContentProvider();
}
