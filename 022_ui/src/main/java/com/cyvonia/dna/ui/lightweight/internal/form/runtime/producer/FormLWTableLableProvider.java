/*
 * Singleton table label provider installed on form-built tables. The per-column methods and the
 * whole-element methods answer the same way for any element or column index: an empty string for
 * text and null for an image.
 */
package com.cyvonia.dna.ui.lightweight.internal.form.runtime.producer;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.provider.TableLabelProvider;

final class FormLWTableLableProvider implements TableLabelProvider {

	private FormLWTableLableProvider() {
	}

	@Override
	public ImageDescriptor getColumnImage(final Object element, final int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(final Object element, final int columnIndex) {
		return "";
	}

	@Override
	public ImageDescriptor getImage(final Object element) {
		return null;
	}

	@Override
	public String getText(final Object element) {
		return "";
	}

	public static final FormLWTableLableProvider getInstance() {
		return instance;
	}

	private static final FormLWTableLableProvider instance = new FormLWTableLableProvider();
}
