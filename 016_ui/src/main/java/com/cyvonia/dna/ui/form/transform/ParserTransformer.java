/*
 * Turns a template document into three outputs. A Source is built from the name, package and
 * content, and FormReader parses it into a fresh TransformHandler. That handler's writers are then
 * read for controls code, form document and logic code. The File overload only reads the file as
 * UTF-8 and delegates.
 */
package com.cyvonia.dna.ui.form.transform;

import com.cyvonia.dna.ui.form.PageNameProvider;
import com.cyvonia.dna.ui.form.Source;
import com.cyvonia.dna.ui.form.Transformer;
import com.cyvonia.dna.ui.form.reader.FormReader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 读取模板文档，经TransformHandler转换为控件清单、表单文档与表单逻辑代码
 */
public class ParserTransformer implements Transformer {

	public TransformResult transform(final String packagePath, final String formName,
			final String formContent, PageNameProvider pageProvider) throws TransformException {
		// Checked before any parsing, so empty input fails with a form-specific message.
		if (formContent == null) {
			throw new TransformException("表单[" + formName + "]没有内容");
		}
		final Source source = new Source(formName, packagePath, formContent);
		// A new handler per call, so writers and collected references never leak between forms.
		final TransformHandler handler = new TransformHandler(pageProvider);
		try {
			// Any failure while reading or handling the document is wrapped with the form name.
			new FormReader().parse(source, handler);
		} catch (Exception e) {
			throw new TransformException("表单[" + formName + "]转换失败", e);
		}
		// The logic code receives the control ids collected during parsing so that references to
		// them can be rewritten.
		return new TransformResult(handler.getControlsWriter().getJavaCode(),
				handler.getFormDocWriter().getFormDoc(),
				handler.getTransformWriter().getLogicCode(formName, packagePath, handler.getCtrRefs()));
	}

	public TransformResult transform(final String packagePath, final String formName,
			final File formFile, PageNameProvider pageProvider) throws TransformException {
		try {
			// Only an IOException from reading is caught here; a TransformException from the inner
			// call propagates unchanged.
			return transform(packagePath, formName,
					new String(Files.readAllBytes(formFile.toPath()), StandardCharsets.UTF_8), pageProvider);
		} catch (IOException e) {
			throw new TransformException("表单文件[" + formFile + "]不能读取", e);
		}
	}
}
