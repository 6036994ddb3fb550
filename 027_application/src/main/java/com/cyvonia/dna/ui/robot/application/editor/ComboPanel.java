/*
 * Turns the text-plus-button widget into a drop-down. A hidden composite sits directly on the
 * enclosing shell and holds the caller's popup content. Clicking the button, or the text while it
 * is read-only, toggles that composite. showPopup sizes the popup, places it below the field (or
 * above it when it would overflow the shell), notifies the PopupListener and moves focus inside.
 * hidePopup hides it, reports the close reason and returns focus to the text when focus was within
 * the widget. Display-wide filters added at construction close the popup on key presses, clicks
 * elsewhere, or moves and resizes of the shell, and are removed on dispose.
 */
package com.cyvonia.dna.ui.robot.application.editor;

import com.cyvonia.dna.ui.robot.application.util.Utility;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * 下拉式面板组件，和CustomText一样，使用一个Text组件和一个按钮进行表现，点击按钮，或者文本框不可编辑时点击文本框，展开一个下拉式面板。
 */

public class ComboPanel extends CustomText {
	/** 文本下拉组件的默认宽度。 */
	private static final int DV_COMBO_WIDTH = 120;

	/** 文本下拉组件的默认高度。 */
	private static final int DV_COMBO_HEIGHT = 21;

	/** 下拉列表的默认高度。 */
	private static final int POPUP_DEFAULT_HEIGHT = 120;

	/** 用于通知面板关闭的原因：由于用户点击到Text上。 */
	public static final int CLOSE_REASON_CLICK_TEXT = 0;

	/** 用于通知面板关闭的原因：由于用户点击下拉式按钮。 */
	public static final int CLOSE_REASON_CLICK_BUTTON = 1;

	/** 用于通知面板关闭的原因：由于用户点击面板中的确定按钮。 */
	public static final int CLOSE_REASON_CLICK_INNER_OK = 2;

	/**
	 * 用于通知面板关闭的原因：由于用户点击其它地方，非当前面板造成焦点的丢失。
	 */
	public static final int CLOSE_REASON_CLICK_OUTER = 3;

	/** 由于程序的逻辑而造成面板的关闭。 */
	public static final int CLOSE_REASON_CLICK_PROGRAM = 4;

	/** 所有关闭下拉列表的消息。 */
	private static final int[] EVENTS = new int[] { SWT.KeyDown, SWT.MouseDown,
		SWT.Resize, SWT.Move };

	/** 下拉式组件的弹出面板。 */
	private Composite popupShell;

	/** 弹出面板的主体容器。 */
	private Composite popupBody;

	/** 下拉列表是否可见。 */
	private boolean popupVisible;

	/** 下拉列表的显示宽度。 */
	private int popupWidth = -1;

	/** 下拉列表的显示高度。 */
	private int popupHeight = -1;

	/** 用于管理下拉式面板的弹出和关闭。 */
	private PopupListener popupListener;

	/** 下拉式文本框的按钮的图标。 */
	private static final Image downImage = ImageDescriptor
			.createFromFile(ComboPanel.class,
					"/icons/adown.gif").createImage();

	/**
	 * When true, resizePanel takes the popup height from the body's preferred height plus 2
	 * instead of popupHeight or the 120 default; pack() sets it, while unpack(), setPopupWidth and
	 * setPopupHeight clear it.
	 */
	private boolean pack;

	public ComboPanel(Composite parent, int style) {
		// Passes style 0 up, so the inner Text is built with no style bits.
		super(parent, 0);
		this.hasButton = true;
		this.createPanelControl(style);
	}

	/**
	 * Runs after the super constructor and after this class's field initializers, so the button
	 * already exists and buttonListener, disposeListener and autoCloseListener are non-null when
	 * registered here.
	 */
	private void createPanelControl(int style) {
		// 注册按钮监听事件
		this.getDownButton().addListener(SWT.MouseDown, this.buttonListener);

		Composite parent = this.getParent();
		// The popup is a plain Composite on the top-level shell rather than a separate Shell, so
		// it is clipped to the shell's client area and resizePanel positions it in that shell's
		// coordinates.
		Composite body = parent.getShell();

		this.popupShell = new Composite(body, SWT.NONE);
		this.popupShell.setVisible(false);
		this.popupShell.setLayout(new FillLayout());
		// Excluding it keeps a GridLayout on the shell from giving the popup a cell.
		GridData exclude = new GridData();
		exclude.exclude = true;
		this.popupShell.setLayoutData(exclude);

		this.popupBody = new Composite(this.popupShell, SWT.NONE);

		// Moving it above the shell's first child puts it on top of its siblings so it draws over
		// them; the child list is never empty because popupShell itself is in it.
		this.popupShell.moveAbove(body.getChildren()[0]);

		Utility.setBorder(this.popupBody, 1, Display.getCurrent()
				.getSystemColor(SWT.COLOR_BLACK), 1);
		this.popupShell.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));

		// 注册面板的dispose事件，用于释放监听器
		this.addDisposeListener(this.disposeListener);

		// Filters see these events for every widget of the display before the widgets' own
		// listeners; autoCloseListener decides whether each one closes the popup.
		for (int i = 0; i < EVENTS.length; i++) {
			Display.getCurrent().addFilter(EVENTS[i],
					this.autoCloseListener);
		}

		this.getTextControl().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// 如果当前TextControl可编辑，不需要处理鼠标点击事件
				if (ComboPanel.this.getTextControl().getEditable()
						|| !ComboPanel.this.getDownButton().isVisible()) {
					return;
				}

				// Only the primary mouse button toggles; other buttons leave the popup as it is.
				if (e.button == 1) {
					ComboPanel.this.switchPopupVisiable(CLOSE_REASON_CLICK_TEXT);
				}
			}
		});
	}

	/**
	 * Called by the CustomText constructor while it builds the button, before this class's
	 * instance fields are set, so it returns the static image, which all instances share.
	 */
	@Override
	protected Image getDownButtonImage() {
		return downImage;
	}

	/**
	 * 设置下拉列表的显示宽度。
	 * 
	 * @param width
	 *            下拉列表的显示宽度
	 */
	public void setPopupWidth(int width) {
		// A positive width replaces both the widget's width and the body's preferred width in
		// resizePanel; zero or negative falls back to them.
		this.popupWidth = width;
		this.pack = false;
	}

	/**
	 * 获得下拉列表的显示宽度。
	 * 
	 * @return int 返回下拉列表的显示宽度
	 */
	public int getPopupWidth() {
		return this.popupWidth;
	}

	/**
	 * 设置下拉列表的显示高度。
	 * 
	 * @param height
	 *            下拉列表的显示高度
	 */
	public void setPopupHeight(int height) {
		// A positive height is used only while pack is off; zero or negative falls back to the 120
		// default.
		this.popupHeight = height;
		this.pack = false;
	}

	/**
	 * 获得下拉列表的显示高度。
	 * 
	 * @return int 返回下拉列表的显示高度
	 */
	public int getPopupHeight() {
		return this.popupHeight;
	}

	/**
	 * 注册下拉面板的监听器
	 * 
	 * @param popupListener
	 *            下拉面板的监听器
	 */
	public void setPopupListener(PopupListener popupListener) {
		this.popupListener = popupListener;
	}

	/**
	 * 获得面板的主体容器。
	 * 
	 * @return Composite 返回面板容器
	 */
	public Composite getPopupBody() {
		return this.popupBody;
	}

	/**
	 * 显示下拉列表。
	 */
	public void showPopup(boolean fireEvent) {
		// Sizing happens before the listener is told and before the popup becomes visible, so it
		// first appears at its new bounds.
		this.resizePanel();

		// fire event
		if (this.popupListener != null && fireEvent) {
			PopupEvent event = new PopupEvent(this);
			event.widget = this;

			this.popupListener.panelPopup(event);
		}

		// show popup
		this.popupShell.setVisible(true);
		this.popupVisible = true;

		Control control = Display.getCurrent().getFocusControl();
		// Focus is moved into the popup only when it is not already there and the button is shown;
		// focusToChild picks the first control that accepts it.
		if (!this.isInPopupBody(control) && this.getDownButton().isVisible()) {
			this.focusToChild(this.popupShell);
		}
	}

	public void resizePanel() {
		if (this.popupShell.isDisposed()) {
			return;
		}

		// calc size
		Point size = this.getSize();
		Point computeSize = null;

		if (this.popupWidth > 0) {
			size.x = this.popupWidth;
		} else {
			computeSize = this.getPopupBody().computeSize(SWT.DEFAULT, SWT.DEFAULT);
			if (computeSize.x > size.x) {
				size.x = computeSize.x + 3;
			}
		}

		if (this.pack) {
			if (computeSize == null) {
				computeSize = this.getPopupBody().computeSize(SWT.DEFAULT, SWT.DEFAULT);
			}

			size.y = computeSize.y+2;
		} else if (this.popupHeight > 0) {
			size.y = this.popupHeight;
		} else {
			size.y = POPUP_DEFAULT_HEIGHT;
		}

		// calc location
		Point location = this.toDisplay(-1, this.getSize().y);

		Composite parent = this.getParent();
		Composite body = parent.getShell();
		location = body.toControl(location);

		Rectangle bodyRect = body.getClientArea();
		// Flips above when the popup would run past the shell's bottom: field height 21, location
		// y 400, client height 450 gives 400+120 > 450, so y becomes 400-120-21 = 259 and the
		// popup ends at the field's top edge.
		if (location.y + size.y > bodyRect.height) {
			location.y = location.y - size.y - this.getSize().y;
		}

		// Shifts left so the right edge meets the client area's right edge; a popup wider than the
		// client area gets a negative x.
		if (location.x + size.x > bodyRect.width) {
			location.x = bodyRect.width - size.x;
		}

		this.popupShell.setLocation(location);
		this.popupShell.setSize(size);
	}

	/**
	 * 隐藏下拉列表。
	 */
	public void hidePopup(boolean fireEvent, int reason) {
		if (this.popupShell.isDisposed()) {
			return;
		}

		// Focus is read before hiding, since hiding can take focus from a control inside the
		// popup; a null focus, or focus on the button, the text or any popup control, counts as
		// focus within this widget.
		boolean focusToText = false;
		Control focusControl = Display.getCurrent().getFocusControl();

		if (focusControl == null || focusControl == this.getDownButton()
				|| focusControl == this.getTextControl()
				|| this.isInPopupBody(focusControl)) {
			focusToText = true;
		}

		this.popupShell.setVisible(false);
		this.popupVisible = false;
		// Collapsed as well as hidden; showPopup restores the real bounds through resizePanel.
		this.popupShell.setSize(0, 0);

		if (this.popupListener != null && fireEvent) {
			PopupEvent event = new PopupEvent(this);
			event.closeReason = reason;
			event.focusToText = focusToText;
			event.widget = this;

			this.popupListener.panelClose(event);
		}

		// The listener runs first and receives focusToText, then focus is returned to the text.
		if (focusToText) {
			this.getTextControl().forceFocus();
		}
	}

	/**
	 * 判断下拉式面板是否弹出。
	 * 
	 * @return boolean 返回面板的弹出状态
	 */
	public boolean isPanelVisible() {
		return this.popupVisible;
	}

	/**
	 * When open, closes with the given reason; when closed, opens and closeReason is not used.
	 */
	private void switchPopupVisiable(int closeReason) {
		if (this.popupVisible) {
			this.hidePopup(true, closeReason);
		} else {
			this.showPopup(true);
		}
	}

	/**
	 * 将焦点转入面板中可获得焦点的一个控件。
	 * 
	 * @param parent
	 *            需要递归获得焦点控件的容器
	 */
	private boolean focusToChild(Composite parent) {
		Control[] children = parent.getChildren();

		if (children != null) {
			// Depth first: a Composite's children are tried before the Composite itself, which is
			// tried only when none of them took focus. forceFocus can fail, so success is checked
			// against the display's focus control.
			for (Control control : children) {
				if (control instanceof Composite
						&& this.focusToChild((Composite) control)) {
					return true;
				} else {
					control.forceFocus();

					if (Display.getCurrent().getFocusControl() == control) {
						return true;
					}
				}
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * 判断控件的容器中是否有下拉面板。如果有，则说明控件的有效性为true，否则为false。
	 * 
	 * @param control
	 *            判断的控件
	 * @return boolean 是否有效
	 */
	private boolean isInPopupBody(Control control) {
		if (control == null) {
			return false;
		}

		// Checks ancestors only, starting at the parent, so popupShell itself gives false while
		// any control nested under it gives true.
		Composite parentControl = control.getParent();

		while (parentControl != null) {
			if (parentControl == this.popupShell) {
				return true;
			}

			parentControl = parentControl.getParent();
		}

		return false;
	}

	private Listener buttonListener = new Listener() {
		public void handleEvent(Event event) {
			// autoCloseListener ignores mouse-downs on the button, so this toggle is the only
			// reaction to them.
			ComboPanel.this.switchPopupVisiable(CLOSE_REASON_CLICK_BUTTON);
		}
	};

	private DisposeListener disposeListener = new DisposeListener() {
		public void widgetDisposed(DisposeEvent e) {
			// Display filters outlive the widget, so they are removed here; the popup belongs to
			// the shell rather than to this widget, so it is disposed explicitly.
			for (int i = 0; i < EVENTS.length; i++) {
				Display.getCurrent().removeFilter(EVENTS[i],
						ComboPanel.this.autoCloseListener);
			}

			if (ComboPanel.this.popupShell != null
					&& !ComboPanel.this.popupShell.isDisposed()) {
				ComboPanel.this.popupShell.dispose();
			}
		}
	};

	/**
	 * 该监听器，负责监听所有相关消息，并根据消息事件判断是否落在当前Control之外来关闭面板
	 */
	private Listener autoCloseListener = new Listener() {
		public void handleEvent(Event event) {
			if (!(event.widget instanceof Control)) {
				return;
			}

			// Key presses close the popup only while the button is shown.
			if (event.type == SWT.KeyDown
					&& !ComboPanel.this.getDownButton().isVisible()) {
				return;
			}

			Control control = (Control) event.widget;
			int reason = CLOSE_REASON_CLICK_OUTER;

			// Clicks on the button or on a read-only text are left to their own toggle handlers;
			// if this filter closed first, the toggle would find it closed and reopen it. A click
			// or key in an editable text still closes it, with reason CLICK_TEXT.
			if (control == null || control.isDisposed()
					|| control == ComboPanel.this.getDownButton() // for mouse
					// down event
					|| (control == ComboPanel.this.getTextControl() && !ComboPanel.this
							.getTextControl().getEditable())) {
				return;
			} else if (control == ComboPanel.this.getTextControl()) {
				reason = CLOSE_REASON_CLICK_TEXT;
			}

			// 如果当前控件在面板内，不关闭面板
			if (ComboPanel.this.isInPopupBody(control)) {
				return;
			}

			// 窗口的移动和大小改变事件只处理当前Shell上的
			if ((event.type == SWT.Resize || event.type == SWT.Move)
					&& event.widget != ComboPanel.this.getShell()) {
				return;
			}

			// Hides only when open, so unrelated events do not fire panelClose.
			if (ComboPanel.this.popupVisible) {
				ComboPanel.this.hidePopup(true, reason);
			}
		}
	};

	@Override
	protected boolean hasButton() {
		// Returns true regardless of the inherited field, so CustomText's constructor always
		// builds the button for this class.
		return true;
	}

	/**
	 * 添加SelectionListener
	 */
	@Override
	public void addSelectionListener(SelectionListener listener) {
		// Unlike CustomText, listeners go to the text only, so button presses are not reported as
		// selections.
		this.getTextControl().addSelectionListener(listener);
	}

	/**
	 * 删除SelectionListener
	 */
	@Override
	public void removeSelectionListener(SelectionListener listener) {
		this.getTextControl().removeSelectionListener(listener);
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		checkWidget();
		// 120 wide and 21 high for whichever hint is SWT.DEFAULT; the popup does not add to this
		// size.
		return new Point(wHint == SWT.DEFAULT ? DV_COMBO_WIDTH : wHint,
				hHint == SWT.DEFAULT ? DV_COMBO_HEIGHT : hHint);
	}

	public void pack() {
		this.pack = true;
	}

	public void unpack() {
		this.pack = false;
	}
}
