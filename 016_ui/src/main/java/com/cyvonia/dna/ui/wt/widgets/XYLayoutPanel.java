/*
 * Provides a panel that keeps its selection, adsorption and drop-target flags in an
 * XYLayoutPanelElement, and every method here reads or writes that element. The constructor turns
 * adsorption on and sets a grid background image. setSelectionControls checks that each control is
 * a direct child, stores the selection, then fires input_selected_event on the element by hand.
 * getDropPosition turns a comma-separated drop string into a Point.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.ResourceFactory;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.internal.elements.XYLayoutPanelElement;
import com.cyvonia.util.StringUtils;

/**
 * 支持控件选中、吸附和拖放目标设置的面板。
 */
public class XYLayoutPanel extends Composite {

	/**
	 * 构造函数。
	 *
	 * @param parent
	 *            父控件。
	 * @param style
	 *            风格。
	 * @see #getStyle()
	 */
	public XYLayoutPanel(Composite parent, int style) {
		super(parent, style);
		// Adsorption is on by default for every new panel, and a grid image is loaded as the
		// background.
		this.setAdsorption(true);
		this.setBackimage(ResourceFactory.getImage("xypanel_grid.gif"));
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new XYLayoutPanelElement(style);
	}

	@Override
	public void setLayout(Layout layout) {// 不支持设置布局
		return;
	}

	/**
	 * 设置所有选中的控件。
	 *
	 * @param controls
	 *            需要选中的所有控件。
	 */
	public void setSelectionControls(Control[] controls) {
		// A null array skips the check and goes straight to the element.
		if (controls != null) {
			for (int i = 0; i < controls.length; i++) {
				// Validation finishes before anything is stored, so one foreign control leaves the
				// current selection untouched.
				if (controls[i].getParent() != this) {
					throw new IllegalArgumentException("参数不合法：controls["
							+ i + "]不是XYLayoutPanel的子控件");
				}
			}
		}
		((XYLayoutPanelElement) this.getUIElement())
				.setSelectionControls(controls);
		// 手工触发 input_selected_event 事件
		((XYLayoutPanelElement) this.getUIElement()).processAction(
				"input_selected_event", null);
	}

	/**
	 * 获取所有被选中的控件
	 *
	 * @return 所有被选中的控件。
	 */
	public Control[] getSelectionControls() {
		return ((XYLayoutPanelElement) this.getUIElement())
				.getSelectionControls();
	}

	/**
	 * 添加选择事件监听器。
	 *
	 * @param l
	 *            添加的监听器。
	 */
	public void addSelectionListener(SelectionListener l) {
		this.getUIElement().addListener(SelectionListener.class, l);
	}

	/**
	 * 移除选择事件监听器。
	 *
	 * @param l
	 *            移除的监听器。
	 */
	public void removeSelectionListener(SelectionListener l) {
		this.getUIElement().removeListener(SelectionListener.class, l);
	}

	/**
	 * @param enabled
	 *            dropTargetEnabled to set
	 */
	public void setDropTargetEnabled(Boolean enabled) {
		((XYLayoutPanelElement) this.getUIElement())
				.setDropTargetEnabled(enabled);
	}

	/**
	 * @return the dropTargetEnabled
	 */
	public boolean isDropTargetEnabled() {
		Boolean temp = ((XYLayoutPanelElement) this.getUIElement())
				.isDropTargetEnabled();
		// A missing value is read as enabled.
		return temp == null ? true : temp.booleanValue();
	}

	public static Point getDropPosition(String dropPositionInfo) {
		// For example, "120,45" yields Point(120, 45); a non-numeric part makes Integer.parseInt
		// throw NumberFormatException.
		String[] arr = StringUtils.split(dropPositionInfo, ",");
		return new Point(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
	}

	public void setAdsorption(Boolean adsorption) {
		((XYLayoutPanelElement) this.getUIElement()).setAdsorption(adsorption);
	}

	public boolean getAdsorption() {
		Boolean temp = ((XYLayoutPanelElement) this.getUIElement())
				.getAdsorption();
		// A missing value is read as true, matching the constructor's default.
		return temp == null ? true : temp.booleanValue();
	}
}
