/*
 * Shared stateless LabelProvider giving a null image and empty text for any element; the light
 * combo list and tree producers both use this one instance.
 */
package com.cyvonia.dna.ui.custom.internal.form.runtime.producer;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;

final class FormLWListLabelProvider implements LabelProvider {

	private FormLWListLabelProvider() {
	}

	@Override
	public ImageDescriptor getImage(Object element) {
		return null;
	}

	@Override
	public String getText(Object element) {
		return "";
	}

	private static final FormLWListLabelProvider instance = new FormLWListLabelProvider();

	public static final FormLWListLabelProvider getInstance() {
		return instance;
	}

}
