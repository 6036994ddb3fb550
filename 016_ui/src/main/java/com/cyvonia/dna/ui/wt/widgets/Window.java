/*
 * Creates a top-level or child window whose state lives in a WindowElement, with every accessor
 * delegating to that element. The constructor runs in a fixed order: the superclass builds the
 * element from the adjusted style, the element id becomes the window handle, the parent handle is
 * stored, the window is registered with the display's window manager, the owner is set, and then
 * the default icon is applied. The default icon is kept in the current Display's data by the
 * static setDefaultIcon and is only read when a window is constructed.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.WindowListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.internal.elements.WindowElement;

/**
 * 窗口。<br>
 * <br>
 * 窗口创建时注册到窗口管理器中，能够接受和处理与此窗口相关的消息。
 * @see Widget
 */
public class Window extends Composite {

	/**
	 * Element created by the superclass through createUIElement, cast once and used by every
	 * getter and setter here.
	 */
	private WindowElement we;

	public Window(int style) {
		this(null, style);
	}

	/**
	 * Runs before the superclass constructor, so the element is built with the adjusted style:
	 * 0x20080 becomes 0x20000, while 0x80 without 0x20000 stays unchanged.
	 */
	static int checkStyle(int style) {
		// 模态风格下去掉 0x80 风格位
		if ((style & 0x20000) != 0) {
			style &= ~0x80;
		}
		return style;
	}

	/**
	 * 创建一个新窗口。新建窗口可以作为另一个窗口的子窗口。
	 * @param parentHandle 新窗口的父窗口句柄
	 */
	public Window(String parentHandle, int style) {
		this(parentHandle, null, style);
	}

	/**
	 * 创建一个新窗口。
	 * @param parentHandle 父窗口在服务端注册的句柄，客户端可以通过getHandle方法获取；没有父窗口时指定null即可。
	 * @param owner 窗口所有者
	 */
	public Window(String parentHandle, Control owner, int style) {
		super(checkStyle(style));
		// This cast holds because createUIElement below always returns a WindowElement.
		we = (WindowElement) getUIElement();
		// The handle is the element's own id, which is what getHandle later returns and what child
		// windows pass as parentHandle.
		we.setHandle(we.getEid());
		we.setParentWindowHandle(parentHandle);
		this.getDisplay().getWindowManager().registerWindow(this);// 窗口控件的构造函数中，尽快注册到WindowMgr中
		this.setOwner(owner);
		// Only windows created after setDefaultIcon get this icon; earlier windows keep whatever
		// icon they had.
		ImageDescriptor icon = (ImageDescriptor) Display.getCurrent().getData(defaultIcon_key);
		if (icon != null) {
			this.setIcon(icon);
		}
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new WindowElement(style);
	}

	private static final String defaultIcon_key = "_WINDOWS_DEFAULT_ICON_";
	/**
	 * 指定一副方形图片（最大尺寸16*16）作为窗口的默认标题图标，超过该尺寸的图片将被忽略。 <br>
	 * @param icon 一副图片描述符
	 */
	public static final void setDefaultIcon(ImageDescriptor icon) {
		// Null clears the default, while an oversized image such as 32x16 is silently ignored and
		// the previous default is kept.
		if (icon == null || (icon.getWidth() <= 16 && icon.getHeight() <= 16)) {
			Display.getCurrent().setData(defaultIcon_key, icon);
		}
	}

	public void addWindowListener(WindowListener l) {
		we.addListener(WindowListener.class, l);
	}

	public void removeWindowListener(WindowListener l) {
		we.removeListener(WindowListener.class, l);
	}

	public ImageDescriptor getIcon() {
		return we.getIcon();
	}

	public int getMinimumWidth() {
		Integer temp = we.getMinimumWidth();
		// Returns -1 when the element holds no minimum width.
		return temp == null ? -1 : temp.intValue();
	}

	public int getMinimumHeight() {
		Integer temp = we.getMinimumHeight();
		return temp == null ? -1 : temp.intValue();
	}

	public String getTitle() {
		return we.getTitle();
	}

	/**
	 * 设置窗口图标。
	 */
	public void setIcon(ImageDescriptor icon) {
		we.setIcon(icon);
	}

	/**
	 * 设置窗口的最小尺寸。
	 * @param width
	 * @param height
	 */
	public void setMinimumSize(int width, int height) {
		we.setMinimumSize(width, height);
	}

	/**
	 * 设置窗口标题。
	 */
	public void setTitle(String title) {
		// 标题非空或带有特定风格时，在标题后附加版本信息
		if (title != null || (0x40 & this.getStyle()) != 0 || (0x400 & this.getStyle()) != 0 || (0x80 & this.getStyle()) != 0) {
			// A null title stays null unless one of the listed style bits is set; with 0x40 set,
			// null becomes the empty string plus the version info.
			if (title == null) {
				title = "";
			}
			title += Shell.getVersionInfo();
		}
		we.setTitle(title);
	}

	public void close() {
		this.dispose();
	}

	public void open() {
		we.setOpened();
	}

	public String getHandle() {
		return we.getHandle();
	}

	public String getParentHandle() {
		return we.getParentHandle();
	}

	public void pack() {
		we.pack(true);
	}

	protected void unpack() {
		we.pack(false);
	}

	public void setMaximum(Boolean max) {
		if (max == null) {
			// Null is stored as false rather than passed on.
			max = Boolean.FALSE;
		}
		we.setMaximum(max);
	}

	private void setOwner(Control owner) {
		// Throws if an owner is already present; a null owner passes this check and is stored.
		if (we.getOwner() != null) {
			throw new IllegalArgumentException("已经设置窗口所有者");
		}
		we.setOwner(owner);
	}
}
