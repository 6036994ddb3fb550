/*
 * A panel whose layout must be a TableLayout. It forwards selection, drop-target, resize,
 * drag-effect and version calls to a TableLayoutPanelElement. Changing the layout resets the
 * selected rectangle to null. Setting selection controls checks that each control belongs to this
 * panel before an input_selected_event is processed on the element. Two static helpers parse
 * comma-separated drop strings into a Point and, optionally, a relative-position bit.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.TableLayoutPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.layouts.TableLayout;
import com.cyvonia.util.StringUtils;

/**
 * 带有表格布局的面板
 */
public class TableLayoutPanel extends Composite {
	

	/**
	 * The UI element, cast once in the constructor and used by most forwarding methods.
	 */
	private TableLayoutPanelElement tElement;

	public TableLayoutPanel(final Composite parent, final int style) {
		super(parent, style);
		this.tElement = (TableLayoutPanelElement) this.getUIElement();
	}

	@Override
	protected WidgetElement createUIElement(final int style) {
		return new TableLayoutPanelElement(style);
	}

	@Override
	public void setLayout(final Layout layout) {
		// Any other layout type, including null, is rejected before the base class stores it.
		if (!(layout instanceof TableLayout)) {
			throw new IllegalArgumentException("只能指定为TableLayout");
		}
		super.setLayout(layout);
		// A layout change always resets the selection to null, so callers must set it again
		// afterwards.
		this.setSelection(null);
	}

	public TableLayout getTableLayout() {
		return (TableLayout) super.getLayout();
	}

	public void setSelectionControls(final Control[] controls) {
		// null skips the check and is passed on as is. A non-null array is checked entry by entry,
		// and the first control whose parent is another composite aborts with its index in the
		// message before the element is changed.
		if (controls != null) {
			for (int i = 0; i < controls.length; i++) {
				if (controls[i].getParent() != this) {
					throw new IllegalArgumentException("参数不合法：controls[" + i + "]不是TableLayoutPanel的子控件");
				}
			}
		}
		((TableLayoutPanelElement) this.getUIElement()).setSelectionControls(controls);
		((TableLayoutPanelElement) this.getUIElement()).processAction("input_selected_event", null);
	}

	public Control[] getSelectionControls() {
		return ((TableLayoutPanelElement) this.getUIElement()).getSelectionControls();
	}

	public void addSelectionListener(final SelectionListener l) {
		this.getUIElement().addListener(SelectionListener.class, l);
	}

	public void removeSelectionListener(final SelectionListener l) {
		this.getUIElement().removeListener(SelectionListener.class, l);
	}

	public void setDropTargetEnabled(final Boolean enabled) {
		this.tElement.setDropTargetEnabled(enabled);
	}

	public boolean isDropTargetEnabled() {
		final Boolean temp = this.tElement.isDropTargetEnabled();
		// An unset flag counts as enabled.
		return temp == null ? true : temp;
	}

	/**
	 * Result of extractDropInfo: the drop point plus a relative-position bit, which stays 0 when
	 * the string has no third field.
	 */
	public static class IterableDropInfo {
		
		public Point dragPosition;
		
		public int relativePosition;
	}

	/**
	 * 根据拖动控件的IterableDropInfo字符串获得拖拽目标的落点坐标
	 * @param dropPositionInfo dragPosition有X，Y轴坐标组成，由“,”连接
	 * @return 返回拖拽目标的落点坐标
	 */
	public static Point getDropPosition(final String dropPositionInfo) {
		// Expects "x,y"; for example, "12,40" gives Point(12, 40). Fewer than two parts end in
		// ArrayIndexOutOfBoundsException, and non-numbers in NumberFormatException from
		// Integer.parseInt.
		final String[] arr = StringUtils.split(dropPositionInfo, ",");
		return new Point(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
	}

	/**
	 * 提取拖动控件的IterableDropInfo信息，包括拖拽目标的落点坐标以及相对位置
	 */
	public static IterableDropInfo extractDropInfo(final String dropInfo) {
		final String[] arr = StringUtils.split(dropInfo, ",");
		final IterableDropInfo dropPosition = new IterableDropInfo();
		dropPosition.dragPosition = new Point(Integer.parseInt(arr[0]), Integer
				.parseInt(arr[1]));
		if (arr.length > 2) {
			// A third field n is used as a shift: relativePosition becomes 1 << n. So "10,20,3"
			// yields point (10, 20) and relativePosition 8.
			dropPosition.relativePosition = 1 << Integer.parseInt(arr[2]);
		}
		return dropPosition;
	}

	public void setSelection(final Rectangle rec) {
		this.tElement.setSelection(rec);
	}

	public Rectangle getSelection() {
		return this.tElement.getSelection();
	}

	/**
	 * @deprecated 废弃不用
	 */
	@Deprecated
	public void setEditable(Boolean editable) {
		if (editable == null) {
			editable = true;
		}
		this.tElement.setEditable(editable);
	}

	/**
	 * @deprecated 废弃不用
	 */
	@Deprecated
	public boolean isEditable() {
		return this.tElement.isEditable();
	}

	public void setResizable(Boolean resizable) {
		// null counts as true, as in the other Boolean setters of this panel.
		if (resizable == null) {
			resizable = true;
		}
		this.tElement.setResizable(resizable);
	}

	public boolean isResizable() {
		return this.tElement.isResizable();
	}

	public void setSelectionEnable(Boolean selectable) {
		if (selectable == null) {
			selectable = true;
		}
		this.tElement.setSelectionEnable(selectable);
	}

	public boolean isSelectionEnable() {
		return this.tElement.isSelectionEnable();
	}

	public void setDragEffectDirections(final int directions) {
		this.tElement.setDragEffectDirections(directions);
	}

	public Integer getDragEffectDirections() {
		final Integer directions = this.tElement.getDragEffectDirections();
		// An unset value is reported as -1, so the result is never null.
		return directions == null ? -1 : directions;
	}

	public void setTableCellsDragEffect(final Boolean[][] array) {
		this.tElement.setTableCellsDragEffect(array);
	}

	public Boolean[][] getTableCellsDragEffect() {
		return this.tElement.getTableCellsDragEffect();
	}
	
	public int getVersion() {
		return this.tElement.getVersion();
	}
}
