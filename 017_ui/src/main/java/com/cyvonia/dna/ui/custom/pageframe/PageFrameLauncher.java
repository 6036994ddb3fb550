/*
 * Static entry points that open page frames. The window variants create a PopupWindow and build a
 * DefaultPopupPageFrame or a WizardPageFrame inside it, then return the window. The page variants
 * embed a WizardPageFrame or an ApplicationPageFrame in a ContentArea inside the caller's
 * composite, then return the frame. The shorter overloads only fill in null for the parent handle
 * or the descriptors.
 */
package com.cyvonia.dna.ui.custom.pageframe;

import com.cyvonia.dna.ui.custom.pageframe.internal.ApplicationPageFrame;
import com.cyvonia.dna.ui.custom.pageframe.internal.DefaultPopupPageFrame;
import com.cyvonia.dna.ui.custom.pageframe.internal.WizardPageFrame;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Page;
import com.cyvonia.dna.ui.wt.widgets.Window;

@SuppressWarnings("deprecation")
public class PageFrameLauncher {

	/**
	 * Each shorter overload forwards to the seven-argument form, passing null for whichever of the
	 * parent handle or descriptor it omits.
	 */
	public static final Window openWindow(Control owner, String parentHandle,
			int windowStyle, int buttonStyle, String pageId,
			PageDataHandler listener) {
		 return openWindow(owner, parentHandle, windowStyle, buttonStyle, pageId,
				(PageDescriptor) null, listener);
	}

	public static final Window openWindow(Control owner, int windowStyle,
			int buttonStyle, String pageId, PageDataHandler listener) {
		return openWindow(owner, (String) null, windowStyle, buttonStyle, pageId,
				(PageDescriptor) null, listener);
	}

	public static final Window openWindow(Control owner, int windowStyle,
			int buttonStyle, String pageId, PageDescriptor pageDescriptor,
			PageDataHandler listener) {
		return openWindow(owner, (String) null, windowStyle, buttonStyle, pageId,
				pageDescriptor, listener);
	}

	public static final Window openWindow(Control owner, String parentHandle,
			int windowStyle, int buttonStyle, String pageId,
			PageDescriptor pageDescriptor, PageDataHandler listener) {
		// The frame is built with the window as its parent and is not kept here, so the returned
		// window is the caller's handle; PopupWindow closes itself when a
		// DoDisposePageFrameMessage reaches its context.
		Window w = new PopupWindow(parentHandle, owner, windowStyle);
		new DefaultPopupPageFrame(w, buttonStyle, pageId, pageDescriptor, listener);
		return w;
	}

	public static final Window openWizardWindow(Control owner, int windowStyle,
			String[] pageIds, PageDataHandler listener) {
		return openWizardWindow(owner, (String) null, windowStyle, pageIds,
				(PageDescriptor[]) null, listener);
	}

	public static final Window openWizardWindow(Control owner, String parentHandle,
			int windowStyle, String[] pageIds, PageDataHandler listener) {
		return openWizardWindow(owner, parentHandle, windowStyle, pageIds,
				(PageDescriptor[]) null, listener);
	}

	public static final Window openWizardWindow(Control owner, int windowStyle,
			String[] pageIds, PageDescriptor[] pages, PageDataHandler listener) {
		return openWizardWindow(owner, (String) null, windowStyle, pageIds, pages,
				listener);
	}

	public static final Window openWizardWindow(Control owner, String parentHandle,
			int windowStyle, String[] pageIds, PageDescriptor[] pages,
			PageDataHandler listener) {
		// pageIds and pages are passed through unchanged; pages may be null, as the shorter
		// overloads pass it.
		Window w = new PopupWindow(parentHandle, owner, windowStyle);
		new WizardPageFrame(w, pageIds, pages,listener);
		return w;
	}

	public static final Page openWizardPage(Composite parent, String[] pageIds,
			PageDataHandler listener) {
		return openWizardPage(parent, pageIds, (PageDescriptor[]) null, listener);
	}

	/**
	 * 打开向导具体页面
	 * @param parent
	 * 
	 * @param pageIds
	 * 
	 * @param listener
	 * @return
	 */
	public static final Page openWizardPage(Composite parent, String[] pageIds,
			PageDescriptor[] pages, PageDataHandler listener) {
		// The caller's existing layout is replaced with a FillLayout so that the ContentArea fills
		// the parent.
		parent.setLayout(new FillLayout());
		parent.layout();
		// Wrapping the frame in a ContentArea lets a DoDisposePageFrameMessage dispose only that
		// area, leaving the caller's parent in place.
		Composite c = new ContentArea(parent);
		return new WizardPageFrame(c, pageIds, pages,listener);
	}

	/**
	 * 设置应用页面
	 * @param parent
	 *           编辑页面的容器
	 * @param operatePageId
	 *          打开编辑页面的按钮所在的页面ID
	 * @param mainPageId
	 *          主页面的ID
	 * @return
	 */
	public static final Page openApplicationPage(Composite parent,
			String operatePageId,String mainPageId) {
		// Same setup as openWizardPage: a FillLayout on the parent, then a ContentArea that
		// disposes itself on a DoDisposePageFrameMessage.
		parent.setLayout(new FillLayout());
		parent.layout();
		Composite c = new ContentArea(parent);
		Page result = new ApplicationPageFrame(c, operatePageId,mainPageId);
		return result;
	}

}
