/*
 * Shared stateless TableLabelProvider that returns a null image and empty text for any element,
 * both per column and overall.
 */
package com.cyvonia.dna.ui.custom.internal.form.runtime.producer;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.provider.TableLabelProvider;

final class FormLWTableLableProvider implements TableLabelProvider {

	private FormLWTableLableProvider() {
	}

	/**
	 * The column index is never checked, so any int, negative or past the last column, yields
	 * null.
	 */
	@Override
	public ImageDescriptor getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		return "";
	}

	@Override
	public ImageDescriptor getImage(Object element) {
		return null;
	}

	@Override
	public String getText(Object element) {
		return "";
	}

	private static final FormLWTableLableProvider instance = new FormLWTableLableProvider();

	public static final FormLWTableLableProvider getInstance() {
		return instance;
	}

}
