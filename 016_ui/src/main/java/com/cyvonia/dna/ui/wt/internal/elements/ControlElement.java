/*
 * Keeps the server-side state of a UI control and turns client actions into events. Focus, click
 * and double-click actions go to EventUtil. A design resize is parsed into a DesignEvent, and a
 * drop is dispatched only to listeners whose generic type name matches the method name sent with
 * it. A compact JSON layout description becomes RowData, GridData, BorderData or TableData under
 * the "layoutData" property. Server layout wraps that property in an IServerLayoutData cached as a
 * parameter, and sizing and bounds go through ControlDispatcher. Geometry, tooltip, visibility and
 * drag ids are plain properties, while the enabled state is the mode flag 65536.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.core.misc.TypeArgFinder;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.DesignEvent;
import com.cyvonia.dna.ui.wt.events.DragDropEvent;
import com.cyvonia.dna.ui.wt.events.DragDropListener;
import com.cyvonia.dna.ui.wt.events.FocusEvent;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.TypeClassFinder;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlDispatcher;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.IServerLayoutData;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.LayoutDataWrapperFactory;
import com.cyvonia.dna.ui.wt.layouts.BorderData;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.LayoutData;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.TableData;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ControlElement extends WidgetElement {

	/**
	 * Package-private constructor that uses style 0.
	 */
	ControlElement() {
		this(0);
	}

	public ControlElement(int style) {
		super(style);
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		// The superclass handles the generic actions first; names not matched below are ignored
		// here.
		super.processAction(inputName, inputValue);

		if ("input_focus_event".equals(inputName)) {
			FocusEvent e = new FocusEvent(this, inputValue);
			this.fireFocusEvent(e);
		} else if ("input_focus_event2".equals(inputName)) {
			FocusEvent e = new FocusEvent(this, inputValue);
			this.fireFocusEvent2(e);
		} else if ("input_click_event".equals(inputName)) {
			MouseEvent e = new MouseEvent(this, inputValue);
			this.fireMouseClickEvent(e);
		} else if ("input_dblclick_event".equals(inputName)) {
			MouseEvent e = new MouseEvent(this, inputValue);
			this.fireMouseDoubleClickEvent(e);
		} else if ("DESIGN_RESIZING".equals(inputName)) {
			DesignEvent e = new DesignEvent(this, inputValue);
			String[] arr = StringUtils.split(inputValue.getCustom1(), ",");
			e.size = new Point(Integer.parseInt(arr[0]),
					Integer.parseInt(arr[1]));
			String str = inputValue.getCustom2();
			String[] arr2 = null;
			if (str != null) {
				arr2 = StringUtils.split(str, ",");
			} else {
				// 如果值为空,使用控件当前的位置
				arr2 = new String[] {
						String.valueOf(((Control) this.getWidget()).getX()),
						String.valueOf(((Control) this.getWidget()).getY()) };
			}
			e.location = new Point(Integer.parseInt(arr2[0]), Integer
					.parseInt(arr2[1]));

			this.fireDesignEvent(e);
		} else if ("input_dragdrop_event".equals(inputName)) {
			// custom1 is the eid of the drag source in the same UI container; that source must
			// already have a drag data provider set through setDragDataProvider.
			Control dragSource = (Control) ((ControlElement) this
					.getUIContainer().getUIElementByEid(inputValue.getCustom1()))
					.getWidget();
			DragDropEvent<Object> e = new DragDropEvent<Object>(this,
					inputValue);
			e.dragSource = dragSource;
			e.dragData = ((ControlElement) dragSource.getUIElement()).dragDataProvider
					.getDragData();
			// custom2 is the drag position and custom4 is the drop position, both as "x,y";
			// custom3 is passed through unchanged as drop info.
			String[] arr = StringUtils.split(inputValue.getCustom2(), ",");
			e.dragPosition = new Point(Integer.parseInt(arr[0]), Integer
					.parseInt(arr[1]));
			e.dropInfo = inputValue.getCustom3();
			arr = StringUtils.split(inputValue.getCustom4(), ",");
			e.dropPosition = new Point(Integer.parseInt(arr[0]), Integer
					.parseInt(arr[1]));

			// The method name sent with the action is the data type key that each listener's type
			// argument is compared against.
			this.fireDragDropEvent(inputValue.getMethodName(), e);
		}
	}

	@Override
	public void processInput(String inputName, Object inputValue) {
		super.processInput(inputName, inputValue);

		// Only "layoutData" is decoded here; a JSON error is logged and swallowed, so the previous
		// layout data stays in place.
		if (inputName.equals("layoutData")) {
			try {
				updataLayoutData(inputValue);
			} catch (JSONException e) {
				LogUtil.log(e);
			}
		}
	}

	/**
	 * "lt" selects the kind: 1 row, 2 grid, 3 border, 4 table; any other value leaves the property
	 * untouched. Only keys that are present override the new object's defaults, so
	 * {"lt":1,"w":100} gives a RowData with width 100 and default height and alignment. BorderData
	 * requires "p", and a missing "lt" or "p" throws JSONException.
	 */
	private void updataLayoutData(Object inputValue) throws JSONException {
		JSONObject object = (JSONObject) inputValue;
		switch (object.getInt("lt")) {
		case 1:
			RowData rowData = new RowData();
			if (object.has("w"))
				rowData.width = object.getInt("w");
			if (object.has("h"))
				rowData.height = object.getInt("h");
			if (object.has("a"))
				rowData.alignment = object.getInt("a");
			this.setProperty("layoutData", rowData);
			break;
		case 2:
			GridData gridData = new GridData();
			if (object.has("w"))
				gridData.widthHint = object.getInt("w");
			if (object.has("h"))
				gridData.heightHint = object.getInt("h");
			if (object.has("ha"))
				gridData.horizontalAlignment = object.getInt("ha");
			if (object.has("hi"))
				gridData.horizontalIndent = object.getInt("hi");
			if (object.has("hs"))
				gridData.horizontalSpan = object.getInt("hs");
			if (object.has("va"))
				gridData.verticalAlignment = object.getInt("va");
			if (object.has("vi"))
				gridData.verticalIndent = object.getInt("vi");
			if (object.has("vs"))
				gridData.verticalSpan = object.getInt("vs");
			if (object.has("mw"))
				gridData.minimumWidth = object.getInt("mw");
			if (object.has("mh"))
				gridData.minimumHeight = object.getInt("mh");
			// Key "gv" sets the horizontal grab flag and "gh" sets the vertical one, as the client
			// sends them.
			if (object.has("gv"))
				gridData.grabExcessHorizontalSpace = object.getBoolean("gv");
			if (object.has("gh"))
				gridData.grabExcessVerticalSpace = object.getBoolean("gh");
			if (object.has("ex"))
				gridData.exclude = object.getBoolean("ex");
			this.setProperty("layoutData", gridData);
			break;
		case 3:
			BorderData borderData = new BorderData();
			borderData.position = object.getInt("p");
			this.setProperty("layoutData", borderData);
			break;
		case 4:
			TableData tableData = new TableData();
			if (object.has("w"))
				tableData.width = object.getInt("w");
			if (object.has("h"))
				tableData.height = object.getInt("h");
			if (object.has("ha"))
				tableData.horizontalAlignment = object.getInt("ha");
			if (object.has("hi"))
				tableData.horizontalIndent = object.getInt("hi");
			if (object.has("va"))
				tableData.verticalAlignment = object.getInt("va");
			if (object.has("vi"))
				tableData.verticalIndent = object.getInt("vi");
			if (object.has("ex"))
				tableData.exclude = object.getBoolean("ex");
			this.setProperty("layoutData", tableData);
			break;
		}
	}

	private void fireFocusEvent(FocusEvent e) {
		EventUtil.fireFocusEvent(this, e);
	}

	private void fireFocusEvent2(FocusEvent e) {
		EventUtil.fireFocusEvent2(this, e);
	}

	protected void fireMouseClickEvent(MouseEvent e) {
		EventUtil.fireMouseClickEvent(this, e);
	}

	protected void fireMouseDoubleClickEvent(MouseEvent e) {
		EventUtil.fireMouseDoubleClickEvent(this, e);
	}

	protected void fireDesignEvent(DesignEvent e) {
		EventUtil.fireDesignEvent(this, e);
	}

	/**
	 * Returns without firing when there are no listeners. Inside fireEvent, each listener whose
	 * type-argument class name equals sourceDataType receives widgetDropped; a
	 * DragDropListener<String> matches only "java.lang.String".
	 */
	private void fireDragDropEvent(String sourceDataType, DragDropEvent<?> e) {
		@SuppressWarnings("unchecked")
		final DragDropListener<?>[] listeners = this
				.getListeners(DragDropListener.class);
		if (listeners == null) {
			return;
		}

		this.fireEvent(new Runnable() {
			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				int size = listeners.length;
				for (int k = 0; k < size; k++) {
					String dataType = getDragDataType(listeners[k]);
					if (dataType.equals(sourceDataType))
						((DragDropListener<Object>) listeners[k])
								.widgetDropped((DragDropEvent<Object>) e);
				}
			}
		}, e);
	}

	public Integer getFocusTraversalIndex() {
		return (Integer) this.getProperty("focusTraversalIndex");
	}

	public String getToolTipText() {
		return (String) this.getProperty("toolTipText");
	}

	/**
	 * Enabled is the absence of mode flag 65536; setEnabled removes or applies that flag rather
	 * than storing a property.
	 */
	public Boolean isEnabled() {
		return !(hasMode(65536));
	}

	public Boolean isVisible() {
		return (Boolean) this.getProperty("visible");
	}

	public void setFocusTraversalIndex(int index) {
		this.setProperty("focusTraversalIndex", index);
	}

	public void setEnabled(Boolean enabled) {
		if (enabled) {
			removeMode(65536);
		} else {
			applyMode(65536);
		}
	}

	public void setToolTipText(String text) {
		this.setProperty("toolTipText", text);
	}

	public void setVisible(Boolean visible) {
		this.setProperty("visible", visible);
	}

	public void setRectanle(Rectangle rect) {
		this.setProperty("rectangle", rect);
	}

	public Rectangle getRectangle() {
		return (Rectangle) this.getProperty("rectangle");
	}

	public int getBorderWidth() {
		return 0;
	}

	/**
	 * This and the following setters read the rectangle, change one or two fields and store it
	 * back. A missing rectangle starts as (0,0,0,0), so setHeight(30) on a fresh element gives
	 * (0,0,0,30).
	 */
	public void setHeight(int height) {
		Rectangle rect = getRectangle();
		if (rect == null) {
			rect = new Rectangle(0, 0, 0, 0);
		}
		rect.height = height;
		setRectanle(rect);
	}

	public void setWidth(int width) {
		Rectangle rect = getRectangle();
		if (rect == null) {
			rect = new Rectangle(0, 0, 0, 0);
		}
		rect.width = width;
		setRectanle(rect);
	}

	public void setLocation(int x, int y) {
		Rectangle rect = getRectangle();
		if (rect == null) {
			rect = new Rectangle(0, 0, 0, 0);
		}
		rect.x = x;
		rect.y = y;
		setRectanle(rect);
	}

	public void setX(int x) {
		Rectangle rect = getRectangle();
		if (rect == null) {
			rect = new Rectangle(0, 0, 0, 0);
		}
		rect.x = x;
		setRectanle(rect);
	}

	public void setY(int y) {
		Rectangle rect = getRectangle();
		if (rect == null) {
			rect = new Rectangle(0, 0, 0, 0);
		}
		rect.y = y;
		setRectanle(rect);
	}

	/**
	 * Resolves the class bound to DragDataProvider's type argument in the provider's class. If it
	 * cannot be resolved, or the lookup throws, the result is IllegalArgumentException.
	 */
	@SuppressWarnings("unchecked")
	public String getDragDataType(Control.DragDataProvider<?> dragDataProvider) {
		try {
			Class<?>[] dataTypes = TypeArgFinder.get(
					dragDataProvider.getClass(), Control.DragDataProvider.class);

			if (dataTypes == null || dataTypes.length == 0)
				throw new Exception();
			return dataTypes[0].getName();
		} catch (Exception e) {
			throw new IllegalArgumentException("没有为拖拽源数据提供正确的类型标识");
		}
	}

	/**
	 * Uses TypeClassFinder and takes its first entry with no empty check; the returned class name
	 * is what fireDragDropEvent compares against.
	 */
	public String getDragDataType(DragDropListener<?> dragDropListener) {
		Class<?> temp = TypeClassFinder
				.get(dragDropListener.getClass(), DragDropListener.class)[0];
		return temp.getName();
	}

	public <TDragData> void setDragDataProvider(
			Control.DragDataProvider<TDragData> dragDataProvider) {

		// The type name is computed before anything is stored, so a provider with no resolvable
		// type leaves both the id and the provider unchanged.
		this.setDragSourceId(getDragDataType(dragDataProvider));
		this.dragDataProvider = dragDataProvider;
	}

	private void setDragSourceId(String id) {
		this.setProperty("dragsource_id", id);
	}

	private void setDragTargetId(String id) {
		this.setProperty("droptarget_id", id);
	}

	public String getDragSourceId() {
		return (String) this.getProperty("dragsource_id");
	}

	public String getDragTargetId() {
		return (String) this.getProperty("droptarget_id");
	}

	/**
	 * Ids are kept as one comma-joined string with no duplicate check: adding "a" and then "b"
	 * gives "a,b".
	 */
	public void addDropTargetId(String id) {
		StringBuffer dropTargetStr = new StringBuffer();
		Object o = this.getProperty("droptarget_id");
		if (o != null) {
			dropTargetStr.append((String) o);
			dropTargetStr.append(',');
		}
		dropTargetStr.append(id);

		this.setDragTargetId(dropTargetStr.toString());
	}

	/**
	 * Removes every entry equal to id and then drops the trailing comma, so "a,b,a" without "a"
	 * becomes "b". Removing the last id stores an empty string, not null.
	 */
	public void removeDropTargetId(String id) {
		Object o = this.getProperty("droptarget_id");
		if (o != null) {
			String[] dropTargets = StringUtils.split((String) o, ",");
			StringBuffer dropTargetStr = new StringBuffer();
			for (int i = 0; i < dropTargets.length; i++) {
				if (!dropTargets[i].equals(id)) {
					dropTargetStr.append(dropTargets[i]);
					dropTargetStr.append(',');
				}
			}
			if (dropTargetStr.length() > 0) {
				dropTargetStr.deleteCharAt(dropTargetStr.length() - 1);
			}

			this.setDragTargetId(dropTargetStr.toString());
		}
	}

	/**
	 * Set only through setDragDataProvider; read from the source element when a drop arrives.
	 */
	protected Control.DragDataProvider<?> dragDataProvider;

	public void setLayoutDataProperty(Object layoutData) {
		this.setProperty("layoutData", layoutData);
	}

	public LayoutData getLayoutDataProperty() {
		return (LayoutData) getProperty("layoutData");
	}

	/**
	 * On the first call, wraps the "layoutData" property and caches the wrapper as a parameter
	 * when it is non-null. Later changes to the property are not seen until setLayoutData replaces
	 * the cached wrapper.
	 */
	public final IServerLayoutData getLayoutData() {
		IServerLayoutData layoutData = (IServerLayoutData) this
				.getParameter("layoutData");
		if (layoutData == null) {
			layoutData = LayoutDataWrapperFactory
					.createLayoutDataWrapper(getLayoutDataProperty());
			if (layoutData != null) {
				setLayoutData(layoutData);
			}
		}
		return layoutData;
	}

	public void setLayoutData(IServerLayoutData layoutData) {
		this.setParameter("layoutData", layoutData);
	}

	/**
	 * Both methods are final and leave sizing and placement to ControlDispatcher.
	 */
	public final Point computeSize(int wHint, int hHint, boolean flushCache) {
		return ControlDispatcher.computeSize(this, wHint, hHint, flushCache);
	}

	public final void setBounds(int x, int y, int width, int height) {
		ControlDispatcher.setBounds(this, x, y, width, height);
	}

	/**
	 * Controls are not focusable by default; subclasses such as DateTimeElement return true.
	 */
	public boolean isFocusable() {
		return false;
	}

	public void setFocusTraversalKey(Object keyDescriptor) {
		this.setProperty("focusTraversalKey", keyDescriptor);
	}

}
