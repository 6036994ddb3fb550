/*
 * Singleton label provider shared by the form-built list and tree. For any element it gives an
 * empty string as text and null as image, so no row shows a label or icon.
 */
package com.cyvonia.dna.ui.lightweight.internal.form.runtime.producer;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;

final class FormLWListLabelProvider implements LabelProvider {

	private FormLWListLabelProvider() {
	}

	@Override
	public ImageDescriptor getImage(final Object element) {
		return null;
	}

	@Override
	public String getText(final Object element) {
		return "";
	}

	public static final FormLWListLabelProvider getInstance() {
		return instance;
	}

	private static final FormLWListLabelProvider instance = new FormLWListLabelProvider();
}
