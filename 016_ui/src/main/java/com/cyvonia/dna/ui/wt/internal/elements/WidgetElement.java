/*
 * Base element behind each widget: it links the element to its Widget, routes property reads and
 * writes through read and write privilege checks, and keeps a typed listener registry. Adding or
 * removing a listener through addListener or removeListener rebuilds a state flag for that
 * listener type and publishes it as a property, which hasListener and getListenerState read back.
 * Modes are bit flags in the "mode" property. Client-side data, script handlers, CSS class names
 * and a separate parameter map are kept alongside. Client values come in through processInput and
 * client actions through processAction.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.engine.IFileExporter;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.AsyncListener;
import com.cyvonia.dna.ui.wt.events.ClientNotifyEvent;
import com.cyvonia.dna.ui.wt.events.EventListenerList;
import com.cyvonia.dna.ui.wt.events.ListenerTable;
import com.cyvonia.dna.ui.wt.events.MixListener;
import com.cyvonia.dna.ui.wt.events.PropertyChangeEvent;
import com.cyvonia.dna.ui.wt.events.PropertyChangeListener;
import com.cyvonia.dna.ui.wt.events.WTEventListener;
import com.cyvonia.dna.ui.wt.events.WTEventObject;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.events.WidgetListener;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.util.ClientScriptDescriptor;
import com.cyvonia.dna.ui.wt.util.ClientScriptManager;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类的功能包括设置及获取控件对应的低层元素的属性、增加及删除控件的监听器等。
 */
public abstract class WidgetElement extends UIElement {

	public WidgetElement(int style) {
		this.style = style;
	}

	/**
	 * 增加的监听状态
	 */
	private static final byte HAS_LISTENER = 0x01;// 表示有监听器
	private static final byte ASYNC_LISTENER = 0x02;// 表示监听器是异步

	/**
	 * Server-side parameters kept apart from properties; the map is created on the first
	 * setParameter and set back to null when its last entry is removed.
	 */
	protected Map<String, Object> parameters;

	/**
	 * 与之相关的控件
	 */
	protected Widget widget;

	/**
	 * 监听列表
	 */
	protected EventListenerList listenerList; 

	/**
	 * Style bits are fixed at construction; subclasses test them through getStyle, as
	 * ToolItemElement does for its radio and separator bits.
	 */
	protected int style;

	WidgetElement() {
		this(0);
	}

	/**
	 * 设置元素对应的控件
	 * 
	 * @param widget
	 */
	public void setWidget(Widget widget) {
		this.widget = widget;
	}

	/**
	 * 获取元素对应的控件
	 * 
	 * @return
	 */
	public Widget getWidget() {
		return widget;
	}

	public Display getDisplay() {
		return ((DisplayContainer) getUIContainer()).getDisplay();
	}

	public <TListener extends WTEventListener> void addListener(
            Class<TListener> clazz, TListener listener) {
		// isAssignableFrom rejects MixListener itself and every type that MixListener can be
		// assigned to, so only narrower listener types can be registered here.
		if (clazz.isAssignableFrom(MixListener.class)) {
			throw new IllegalArgumentException("只能加入单一监听器");
		}

		this.addEventListener(clazz, listener);
		this.updateListenerState(clazz);
	}

	public <TListener extends WTEventListener> void removeListener(
            Class<TListener> clazz, TListener listener) {
		if (clazz.isAssignableFrom(MixListener.class)) {
			throw new IllegalArgumentException("只能删除单一监听器");
		}

		this.removeEventListener(clazz, listener);
		this.updateListenerState(clazz);
	}

	private <TListener extends WTEventListener> void updateListenerState(Class<TListener> clazz) {
		// The state ORs in HAS_LISTENER when any listener is registered, and ASYNC_LISTENER only
		// when all of them are AsyncListener instances. Two async listeners give 3, one async and
		// one plain listener give 1, and none give 0. The state is stored under the name
		// ListenerTable gives the class, so removing the last listener writes 0 rather than
		// clearing the property.
		int state = 0;
		WTEventListener[] listeners = this.getListeners(clazz);
		if (listeners != null && listeners.length > 0) {
			state |= HAS_LISTENER;
			int i = 0;
			for (; i < listeners.length; ++i) {
				if (!(listeners[i] instanceof AsyncListener)) {
					break;
				}
			}

			if (i == listeners.length) {
				state |= ASYNC_LISTENER;
			}
		}

		String listenerName = ListenerTable.getListenerName(clazz);
		this.setProperty(listenerName, state);
	}

	/**
	 * 获取某类监听器的状态
	 * 
	 * @param type
	 * @return
	 */
	public int getListenerState(String type) {
		// Takes the property name that ListenerTable produces for a listener class; an unset
		// property reads as 0.
		Integer state = (Integer) this.getProperty(type);
		return state == null ? 0 : state.intValue();
	}

	/**
	 * 是否有某种类型的事件监听器
	 * 
	 * @param type
	 * @return
	 */
	public boolean hasListener(String type) {
		int state = this.getListenerState(type);
		if ((state & HAS_LISTENER) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 增加事件监听器
	 * 
	 * @param clazz
	 * @param listener
	 */
	private <TListener extends WTEventListener> void addEventListener(Class<TListener> clazz,TListener listener) {
		// The list is created lazily, so getListeners returns null rather than an empty array
		// until the first listener of any type is added.
		JWTUtil.checkWritePrivilege(this);
		if (this.listenerList == null) {
			this.listenerList = new EventListenerList();
		}
		this.listenerList.add(clazz, listener);
	}

	/**
	 * 删除事件监听器
	 * 
	 * @param clazz
	 * @param listener
	 */
	private <TListener extends WTEventListener> void removeEventListener(
                                Class<TListener> clazz, TListener listener) {
		JWTUtil.checkWritePrivilege(this);
		if (this.listenerList == null) {
			return;
		}

		this.listenerList.remove(clazz, listener);
	}

	/**
	 * 获取监听器对象数组
	 * 
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings({ "unchecked" })
	public <TListener extends WTEventListener> TListener[] getListeners(Class<TListener> clazz) {
		if (this.listenerList == null) {
			return null;
		}

		WTEventListener[] listeners = this.listenerList.getListeners(clazz);
		return (TListener[]) listeners;
	}

	public void postDispose() {
		//处理WidgetListener中的widgetDisposed监听事件
		WidgetEvent e = new WidgetEvent(this, null);
		e.method = "widgetDisposed";
		this.fireWidgetEvent(e);
	}

	public void postInit() {
		//处理WidgetListener中的widgetInited监听事件
		WidgetEvent e = new WidgetEvent(this);
		e.method = "widgetInited";
		this.fireWidgetEvent(e);
	}

	public boolean isValidChild(UIElement child) {
		return true;
	}

	public boolean isValidParent(UIElement parent) {
		return true;
	}

	@Override
	public void setProperty(String name, Object value) {
		// Every property write, including listener state, mode and client handler updates, passes
		// the write privilege check before reaching the superclass.
		JWTUtil.checkWritePrivilege(this);
		super.setProperty(name, value);
	}

	@Override
	public Object getProperty(String name) {
		// The read check covers every getter that reads a property, such as getMode, getID and the
		// client data accessors.
		JWTUtil.checkReadPrivilege(this);
		return super.getProperty(name);
	}

	/**
	 * 返回样式
	 * 
	 * @return
	 */
	public int getStyle() {
		return style;
	}

	/**
	 * 清空
	 */
	public void clear() {
		JWTUtil.checkWritePrivilege(this);
		this.removeChildren();
	}

	protected void layout() {
	}

	//==============fireEvent处理方法===============

	//处理WidgetListener的widgetDisposed、widgetInited监听事件
	private void fireWidgetEvent(WidgetEvent e) {
		// Only the two lifecycle method names are dispatched; any other method value returns
		// without calling listeners.
		String type = e.method;
		if (!"widgetInited".equals(type)
				&& !"widgetDisposed".equals(type)) {
			return;
		}

		final WidgetListener[] listeners = this.getListeners(WidgetListener.class);
		if (listeners == null) {
			return;
		}

		// fireEvent checks the write privilege and then runs the loop at once on the calling
		// thread, and each listener receives the same event object.
		this.fireEvent(new Runnable() {
			public void run() {
				int size = listeners.length;
				for (int i = 0; i < size; ++i) {
					if ("widgetInited".equals(type)) {
						listeners[i].widgetInited(e);
					} else if ("widgetDisposed".equals(type)) {
						listeners[i].widgetDisposed(e);
					}
				}
			}
		}, e);
	}

	//增加属性变化监听器
	public void addPropertyChangeListener(PropertyChangeListener l) {
		// Unlike addListener, this path does not recompute the listener state property, so
		// hasListener does not reflect property change listeners added here.
		this.addEventListener(PropertyChangeListener.class, l);
	}

	//删除属性变化监听器
	public void removePropertyChangeListener(PropertyChangeListener l) {
		this.removeEventListener(PropertyChangeListener.class, l);
	}

	protected void firePropertyChange(String name, Object oldValue,
                                      Object newValue) {
		// Listeners are called in array order with one shared event; a null array means no
		// listener was ever added.
		PropertyChangeListener[] listeners = this
				.getListeners(PropertyChangeListener.class);
		if (listeners == null) {
			return;
		}

		PropertyChangeEvent e = new PropertyChangeEvent(this, name, oldValue,
				newValue);
		for (PropertyChangeListener l : listeners) {
			l.propertyChange(e);
		}
	}

	public String getID() {
		return (String) this.getProperty("id");
	}

	public void setID(String id) {
		this.setProperty("id", id);
	}

	/**
	 * 获取模式
	 * 
	 * @return
	 */
	public Integer getMode() {
		// An unset mode reads as 0, so applyMode on a new element starts from no flags.
		Integer temp = (Integer) this.getProperty("mode");
		return temp == null ? 0 : temp.intValue();
	}

	/**
	 * 加入模式
	 * 
	 * @param mode
	 */
	public void applyMode(int mode) {
		int oldMode = this.getMode();
		// Example: with mode 1, applyMode(2) stores 3, and removeMode(2) afterwards stores 1
		// again.
		this.setProperty("mode", oldMode | mode);
	}

	/**
	 * 除去模式
	 * 
	 * @param mode
	 */
	public void removeMode(int mode) {
		int oldMode = this.getMode();
		this.setProperty("mode", oldMode & (~mode));
	}

	public boolean hasMode(int mode) {
		// The result is true when any bit of the argument is set, so hasMode(3) is true for mode
		// 1.
		if ((this.getMode() & mode) != 0) {
			return true;
		}
		return false;
	}

	public CssStyles getCssStyles() {
		return (CssStyles) this.getProperty("css_styles");
	}

	public void setCssStyles(CssStyles cssStyles) {
		this.setProperty("css_styles", cssStyles);
	}

	private String getCssClassName() {
		String cssClassName = (String) this.getProperty("css_class_name");
		if (cssClassName == null) {
			// Without a stored name, the default is the simple class name minus its
			// seven-character "Element" suffix; for example, TextElement gives "Text".
			final String className = this.getClass().getSimpleName();
			if (!className.endsWith("Element")) {
				throw new IllegalStateException("模型元素命名不规范，不是以Element结尾");
			}
			cssClassName = className.substring(0, className.length() - 7);
		}
		return cssClassName;
	}

	public void setCssClassName(String[] cssClassNames) {
		this.setProperty("css_class_name", cssClassNames);
	}

	public String[] getCssClassNames() {
		String[] names = (String[]) this.getProperty("css_class_name");
		if (names == null) {
			// With no names set, the array holds only the default name derived from the class.
			names = new String[] { getCssClassName() };
		}
		return names;
	}

	public void setMenuHandle(String value) {
		setProperty("menu_handle", value);
	}

	public String getMenuHandle() {
		return (String) getProperty("menu_handle");
	}

	public void setClientData(JSONObject value) {
		this.setProperty("client_data", value);
	}

	public JSONObject getClientData() {
		return (JSONObject) getProperty("client_data");
	}

	public void setClientObject(String key, JSONObject value) {
		try {
			// The existing object is changed in place and then stored again, so the write goes
			// through setProperty. If put throws JSONException, the property is not written.
			JSONObject obj = getClientObject();
			if (obj == null) {
				obj = new JSONObject();
			}
			obj.put(key, value);
			this.setProperty("client_object", obj);
		} catch (JSONException e) {
		}
	}

	public JSONObject getClientObject(String key) {
		try {
			JSONObject obj = getClientObject();
			if (obj == null) {
				return null;
			}
			// getJSONObject throws JSONException when the key is missing or its value is not an
			// object, and this method turns that into null.
			return obj.getJSONObject(key);
		} catch (JSONException e) {
			return null;
		}
	}

	public JSONObject getClientObject() {
		return (JSONObject) getProperty("client_object");
	}

	public void setCustomObject(String key, JSONObject value) {
		// Custom objects are separate properties named client_object_ plus the key, not entries of
		// the client_object map. A null key is ignored.
		if (key != null) {
			this.setProperty("client_object_" + key, value);
		}
	}

	public JSONObject getCustomObject(String key) {
		return (JSONObject) this.getProperty("client_object_" + key);
	}

	protected final void fireEvent(Runnable runnable, WTEventObject event) {
		JWTUtil.checkWritePrivilege(this);
		runnable.run();
	}

	/**
	 *在客户端由值变化引起的绑定
	 */
	public void processInput(String inputName, Object inputValue) {
		// Client data arrives as a JSON string, and text that fails to parse is stored as null,
		// the same as a null input. Any other input name is written directly to the property of
		// that name.
		if ("client_data".equals(inputName)) {
			if (inputValue != null) {
				JSONObject obj = null;
				try {
					obj = new JSONObject((String)inputValue);
				} catch (JSONException e) {
				}
				setProperty("client_data", obj);
			} else {
				setProperty("client_data", null);
			}
		} else {
			this.setProperty(inputName, inputValue);
		}
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		// The write privilege check runs for every action, including names this class does not
		// handle.
		JWTUtil.checkWritePrivilege(this);
		if ("input_clientnotify_event".equals(inputName)) {
			EventUtil.fireClientNotified(WidgetElement.this, new ClientNotifyEvent(this, inputValue));
		}
	}

	public void addClientEventHandler(ClientScriptDescriptor script) {
		JWTUtil.checkWritePrivilege(this);
		this.addClientHandler("client_event_", script);
	}

	public void addClientMessageHandler(ClientScriptDescriptor script) {
		JWTUtil.checkWritePrivilege(this);
		this.addClientHandler("client_message_", script);
	}

	public void removeClientEventHandler(String id) {
		JWTUtil.checkWritePrivilege(this);
		this.removeClientHandler("client_event_", id);
	}

	public void removeClientMessageHandler(String id) {
		JWTUtil.checkWritePrivilege(this);
		this.removeClientHandler("client_message_", id);
	}

	private void removeClientHandler(String type, String id) {
		// Removing from an absent manager still creates an empty manager and stores it under the
		// handler prefix.
		ClientScriptManager manager = (ClientScriptManager) this
				.getProperty(type);
		if (manager == null) {
			manager = new ClientScriptManager();
		}
		manager.removeScript(id);
		this.setProperty(type, manager);
	}

	private void addClientHandler(String type, ClientScriptDescriptor script) {
		// Event handlers and message handlers live in two separate ClientScriptManager properties,
		// keyed by the prefixes client_event_ and client_message_; the manager is stored back
		// after each change.
		ClientScriptManager manager = (ClientScriptManager) this
				.getProperty(type);
		if (manager == null) {
			manager = new ClientScriptManager();
		}
		manager.addScript(script);
		this.setProperty(type, manager);
	}

	//如果有指定类型的客户端事件脚本，则创建对应的客户端事件指令
	public void createClientEventDirective(String eventType) {
		JWTUtil.checkWritePrivilege(this);
		// No directive is created when no event script manager exists or when it holds no script
		// of the given type.
		ClientScriptManager manager = this.getClientEventScriptManager();
		if (manager == null) {
			return;
		}
		if (manager.hasScriptByType(eventType)) {
			this.addClientEventDirective(eventType);
		}
	}

	public ClientScriptManager getClientEventScriptManager() {
		return (ClientScriptManager) getProperty("client_event_");
	}

	public ClientScriptManager getClientMessageScriptManager() {
		return (ClientScriptManager) getProperty("client_message_");
	}

	/**
	 * 判断父元素是否有效（模式65536表示禁用）
	 * 
	 * @return
	 */
	public Boolean isParentEnabled() {
		// Enabled means mode bit 65536 is clear on this element and, recursively, on each
		// WidgetElement ancestor. The walk stops at the first parent that is not a WidgetElement.
		UIElement parentElement = this.getParent();
		if (parentElement != null && parentElement instanceof WidgetElement) {
			WidgetElement parent = (WidgetElement) parentElement;
			if (!this.hasMode(65536)
					&& parent.isParentEnabled()) {
				return true;
			}
			return false;
		} else {
			return !this.hasMode(65536);
		}
	}

	public void notifyClientAction() {
		// A new GUID.randomID() value is written on each call, so the property is rewritten every
		// time even when nothing else has changed.
		this.setProperty("server_notify", GUID.randomID());
	}

	public void bindFileExporter(IFileExporter exporter) {
		this.setProperty("file_exporer", exporter);
	}

	/**
	 * @param name
	 * @return
	 */
	public Object getParameter(String name) {
		if (this.parameters != null) {
			return this.parameters.get(name);
		}
		return null;
	}

	/**
	 * @param name
	 * @param value
	 */
	public void setParameter(String name, Object value) {
		// A null name is rejected, but null values are allowed and stored.
		if (name == null) {
			throw new RuntimeException("设置参数值时参数名为null......");
		}
		if (this.parameters == null) {
			this.parameters = new HashMap<String, Object>();
		}
		this.parameters.put(name, value);
	}

	/**
	 * @param name
	 */
	public void removeParameter(String name) {
		if (this.parameters != null) {
			this.parameters.remove(name);
			// Dropping the emptied map returns the element to the state it was in before the first
			// setParameter.
			if (this.parameters.size() == 0) {
				this.parameters = null;
			}
		}
	}
}
