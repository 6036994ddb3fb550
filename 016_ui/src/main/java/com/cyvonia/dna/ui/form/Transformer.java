/*
 * Contract for turning a form, given by package path, name and either its text or a file, into a
 * TransformResult using a PageNameProvider, failing with TransformException.
 */
package com.cyvonia.dna.ui.form;

import com.cyvonia.dna.ui.form.transform.TransformException;
import com.cyvonia.dna.ui.form.transform.TransformResult;

import java.io.File;

public interface Transformer {

	public TransformResult transform(final String packagePath,
			final String formName, final String formContent,
			PageNameProvider pageProvider) throws TransformException;

	public TransformResult transform(final String packagePath,
			final String formName, final File formFile,
			PageNameProvider pageProvider) throws TransformException;
}
