/*
 * Server-side OLE control. Loading the class registers its browser and desktop adapters, its
 * mapping, its services and its action listener type. Calls made through invoke are queued in the
 * "ole-invokes" property. At most one callback per display is kept under "ole-callback" until a
 * "callback" action arrives. processAction then passes the "return-value" property to that
 * callback and clears both return properties. An "action" input is relayed to OleActionListeners,
 * and fireOleInit notifies WidgetListeners.
 */
package com.cyvonia.dna.ui.thr.ole.elements;

import com.cyvonia.dna.ui.engine.ServiceRegistry;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.thr.ole.CallBack;
import com.cyvonia.dna.ui.thr.ole.OleActionEvent;
import com.cyvonia.dna.ui.thr.ole.OleActionListener;
import com.cyvonia.dna.ui.thr.ole.OleDescriptor;
import com.cyvonia.dna.ui.thr.ole.Variant;
import com.cyvonia.dna.ui.thr.ole.adapter.browser2.OleFrameAdapter;
import com.cyvonia.dna.ui.thr.ole.adapter.browser2.OleFrameMapping;
import com.cyvonia.dna.ui.thr.ole.services.OleFFService;
import com.cyvonia.dna.ui.thr.ole.services.OleFrameCodeService;
import com.cyvonia.dna.ui.thr.ole.services.OleFrameInitService;
import com.cyvonia.dna.ui.thr.ole.services.OleFrameService;
import com.cyvonia.dna.ui.thr.ole.services.ResourceService;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.desktop.DesktopUIAdapterFactory;
import com.cyvonia.dna.ui.wt.events.ListenerTable;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.events.WidgetListener;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.MappingRegistry2;

/**
 * ole控件
 */
public class OleFrameElement extends ControlElement {

	static {
		// Registration runs once, when the class is first loaded, before any instance can be
		// created.
		BrowserUIAdapterFactory.registerAdapter(OleFrameElement.class,
				new OleFrameAdapter());
		MappingRegistry2.put(OleFrameElement.class,
				new OleFrameMapping());
		DesktopUIAdapterFactory.INSTANCE.registerAdapter(OleFrameElement.class,
				new com.cyvonia.dna.ui.thr.ole.adapter.desktop.OleFrameAdapter());
		ServiceRegistry.register(OleFrameService.INSTANCE);
		ServiceRegistry.register(OleFrameCodeService.INSTANCE);
		ServiceRegistry.register(ResourceService.INSTANCE);
		ServiceRegistry.register(OleFrameInitService.INSTANCE);
		ServiceRegistry.register(OleFFService.INSTANCE);
		
		ListenerTable.register(OleActionListener.class, "ole_action_listener",
				"action");
	}

	/**
	 * Only read and written through inited() and setInited; nothing else in this class changes it.
	 */
	private boolean inited;
	private OleDescriptor descriptor;

	public OleFrameElement(int style) {
		super(style);
	}

	public boolean isFocusable() {
		return true;
	}

	/**
	 * 设置ole配置信息
	 */
	public void setOleInfo(OleDescriptor oleDescriptor) {
		this.descriptor = oleDescriptor;
	}

	/**
	 * 获取ole配置信息
	 */
	public OleDescriptor getOleInfo() {
		return descriptor;
	}

	/**
	 * 获取ole控件调用列表
	 */
	public InvokeList getInvokeList() {
		return (InvokeList) getProperty("ole-invokes");
	}

	public void invoke(String methodName, Variant[] parameters,
			CallBack callBack) {
		// Only one callback may be pending per display, not per element. Once any element on the
		// display has stored one, every further invoke throws, even one without a callback, until
		// processAction receives "callback".
		Object o = getDisplay().getData("ole-callback");
		if (o != null) {
			throw new IllegalStateException("已调用具有回调的ole控件方法");
		}
		if (callBack != null) {
			getDisplay().setData("ole-callback", callBack);
		}
		InvokeList invokes = (InvokeList) getProperty("ole-invokes");
		// The property is absent on the first call, so a new list is created; later calls append
		// to that same list.
		if (invokes == null) {
			invokes = new InvokeList();
		}
		invokes.add(new InvokeInfo(methodName, parameters, callBack != null));
		// Storing the list back each time makes a newly created list become the property value.
		setProperty("ole-invokes", invokes);
	}

	public String getCallBackExceptionMessage() {
		return (String) getProperty("return-exception");
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		if ("callback".equals(inputName)) {
			CallBack cb = (CallBack) getDisplay().getData("ole-callback");
			// The callback is cleared before it runs, so it may itself call invoke with a new
			// callback without triggering the IllegalStateException.
			getDisplay().setData("ole-callback",null);
			// Casting to Object and using String.valueOf turns a missing return value into the
			// text "null" rather than failing.
			String rtnValue = String.valueOf((Object) getProperty("return-value"));
			if (cb != null) {
				cb.invokeFinished(rtnValue);
			}
			if (!isDisposed()) {
				removeProperty("return-value");
				removeProperty("return-exception");
			}
		} else if ("action".equals(inputName)) {
			fireOleAction(new OleActionEvent(this, inputValue));
		}
	}

	public void fireOleInit() {
		final WidgetEvent event = new WidgetEvent(this, null);
		final WidgetListener[] listeners = (WidgetListener[]) getListeners(WidgetListener.class);
		if (listeners == null) {
			return;
		}
		fireEvent(new Runnable() {
			@Override
			public void run() {
				for (WidgetListener l : listeners) {
					l.widgetInited(event);
				}
			}
		}, event);
	}

	public boolean inited() {
		return inited;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	private void fireOleAction(final OleActionEvent e) {
		final OleActionListener[] listeners = (OleActionListener[]) getListeners(OleActionListener.class);
		if (listeners == null) {
			return;
		}
		fireEvent(new Runnable() {
			@Override
			public void run() {
				for (OleActionListener l : listeners) {
					l.actionPerformed(e);
				}
			}
		}, e);
	}
}
