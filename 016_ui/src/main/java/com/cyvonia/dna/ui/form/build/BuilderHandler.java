/*
 * SAX handler used while generating a form's Java code: init prepares the shared
 * ControlsBuildWriter with the form source and registers one ControlAdapter under the control key.
 * getAdapter returns that adapter for every element name, so each element is handed to it to emit
 * code into the writer. Parse errors, fatal errors and warnings are forwarded to an optional
 * ErrorHandler and otherwise ignored.
 */
package com.cyvonia.dna.ui.form.build;

import com.cyvonia.dna.ui.form.adapter.AbstractElementAdapter;
import com.cyvonia.dna.ui.form.build.adapter.ControlAdapter;
import com.cyvonia.dna.ui.form.handler.FormHandler;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 表单构建时使用的处理类，所有元素都交给控件适配器生成代码.
 */
public class BuilderHandler extends FormHandler<BuilderHandler> {
	private static final String CONTROL = "control";
	private ControlsBuildWriter javaWriter = null;
	private ErrorHandler errorHandler = null;
	/**
	 * Never reassigned in this class, so each init call sets the writer's form name and package
	 * from the current source.
	 */
	private boolean isRefreshWriter = true;
	/**
	 * 构造方法.
	 */
	public BuilderHandler(ControlsBuildWriter formLayout) {
		this.javaWriter = formLayout;
	}
	public BuilderHandler(ControlsBuildWriter formLayout,ErrorHandler errorHandler) {
		this.javaWriter = formLayout;
		this.errorHandler = errorHandler;
	}

	@Override
	public void init() {
		if (this.isRefreshWriter){
			this.javaWriter.initForm(this.getSource());
		}
		
		register(CONTROL, new ControlAdapter());
	}
	@Override
	public BuilderHandler clone() {
		// The clone shares the same writer and error handler, so code produced through cloned
		// handlers accumulates in one writer.
		BuilderHandler cloned = new BuilderHandler(this.javaWriter,this.errorHandler);
		return cloned;
	}


	public ControlsBuildWriter getWriter() {
		return this.javaWriter;
	}

	@Override
	public void error(SAXParseException exception) throws SAXException {
		if (this.errorHandler != null){
			this.errorHandler.error(exception);
		}
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		if (this.errorHandler != null){
			this.errorHandler.fatalError(exception);
		}
	}

	@Override
	public void warning(SAXParseException exception) throws SAXException {
		if (this.errorHandler != null){
			this.errorHandler.warning(exception);
		}
	}

	@Override
	public AbstractElementAdapter<BuilderHandler> getAdapter(String localName) {
		return super.getAdapter(CONTROL);
	}
}
