/*
 * SAX handler for template transforms that looks up an element adapter by element name and holds
 * the state those adapters share. That state is three output writers, the ids of referenced
 * controls, action and listener bindings, and a counter. init must run after the source is set,
 * because it starts the controls writer from the source, and it registers every adapter from
 * TransformAdapterRegistry. After parsing, ParserTransformer reads the writers and getCtrRefs.
 * Parse errors go to an optional error handler and are otherwise dropped.
 */
package com.cyvonia.dna.ui.form.transform;

import com.cyvonia.dna.ui.form.PageNameProvider;
import com.cyvonia.dna.ui.form.adapter.AbstractElementAdapter;
import com.cyvonia.dna.ui.form.build.ControlsBuildWriter;
import com.cyvonia.dna.ui.form.handler.FormHandler;
import com.cyvonia.dna.ui.form.transform.registry.TransformAdapterRegistry;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 模板（Template）文档的转换处理器：按元素名交给转换适配器，
 * 收集控件清单代码、新表单文档与表单逻辑代码
 */
public class TransformHandler extends FormHandler<TransformHandler> {

	/**
	 * Key of the fallback adapter for elements that have no adapter of their own and are not
	 * listeners.
	 */
	private static final String CONTROL = "Control";

	private static final String LISTENER = "Listener";

	private final PageNameProvider provider;

	/**
	 * May be null; error events are then ignored.
	 */
	private final ErrorHandler errorHandler;

	private final ControlsBuildWriter controlsWriter = new ControlsBuildWriter();

	private final FormDocWriter formDocWriter = new FormDocWriter();

	private final TransformWriter transformWriter = new TransformWriter();

	/** 有id的控件，用户代码中对它们的引用改为controls.id */
	private final Vector<String> ctrRefs = new Vector<String>();

	/** 动作id -> 使用它的控件id */
	private final Map<String, String> actionControls = new HashMap<String, String>();

	/** 监听器id -> 使用它的控件id */
	private final Map<String, String> listenerControls = new HashMap<String, String>();

	private int unNameNum = 0;

	public TransformHandler(PageNameProvider provider) {
		this(provider, null);
	}

	public TransformHandler(PageNameProvider provider, ErrorHandler errorHandler) {
		this.provider = provider;
		this.errorHandler = errorHandler;
	}

	@Override
	public void init() {
		// getSource must already be set, and every name in the registry is registered again on
		// each init.
		this.controlsWriter.initForm(this.getSource());
		Enumeration<String> names = TransformAdapterRegistry.getAdapterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			register(name, TransformAdapterRegistry.getAdapter(name));
		}
	}

	@Override
	public TransformHandler clone() {
		return new TransformHandler(this.provider, this.errorHandler);
	}

	/**
	 * 登记的适配器；监听器元素（ActionListener、MouseListener等）用Listener适配器，其余元素按控件处理
	 */
	@Override
	public AbstractElementAdapter<TransformHandler> getAdapter(String name) {
		// An element with its own registered adapter uses it; otherwise "FooListener" falls back
		// to the Listener adapter and any other name to the Control adapter.
		AbstractElementAdapter<TransformHandler> adapter = super.getAdapter(name);
		if (adapter != null) {
			return adapter;
		}
		return super.getAdapter(name.endsWith(LISTENER) ? LISTENER : CONTROL);
	}

	public PageNameProvider getProvider() {
		return provider;
	}

	public ControlsBuildWriter getControlsWriter() {
		return controlsWriter;
	}

	public FormDocWriter getFormDocWriter() {
		return formDocWriter;
	}

	public TransformWriter getTransformWriter() {
		return transformWriter;
	}

	public void addCtrRef(String id) {
		// Keeps first-seen order without duplicates; contains is a linear scan.
		if (!ctrRefs.contains(id)) {
			ctrRefs.add(id);
		}
	}

	public Vector<String> getCtrRefs() {
		return ctrRefs;
	}

	public void addControlAction(String actionId, String controlId) {
		// A later binding for the same action id replaces the earlier control.
		actionControls.put(actionId, controlId);
	}

	public String getActionControlId(String actionId) {
		return actionControls.get(actionId);
	}

	public void addControlListener(String listenerId, String controlId) {
		listenerControls.put(listenerId, controlId);
	}

	public String getListenerControlId(String listenerId) {
		return listenerControls.get(listenerId);
	}

	/**
	 * 监听器没有经控件属性绑定时，生成监听器对象供代码注册
	 */
	public boolean hasUseListener(String listenerId) {
		// True when addControlListener was never called for this listener id.
		return !listenerControls.containsKey(listenerId);
	}

	public void addUnNameNum() {
		unNameNum++;
	}

	public int getUnNameNum() {
		return unNameNum;
	}

	@Override
	public void error(SAXParseException exception) throws SAXException {
		// Without an error handler, errors are dropped here.
		if (errorHandler != null) {
			errorHandler.error(exception);
		}
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		if (errorHandler != null) {
			errorHandler.fatalError(exception);
		}
	}

	@Override
	public void warning(SAXParseException exception) throws SAXException {
		if (errorHandler != null) {
			errorHandler.warning(exception);
		}
	}
}
