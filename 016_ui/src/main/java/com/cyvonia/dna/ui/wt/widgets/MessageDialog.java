/*
 * Builds a message box whose icon and buttons are picked from style bits. createContent lays out a
 * message row, made of an icon label and a text label, above a row of buttons, and each button
 * passes its own style bit to ActionListenerImpl. setMessage then sizes the text label between
 * fixed width bounds and packs the dialog, so it depends on the labels having been created first.
 * The static alert and confirm helpers combine the bits, set the title and message, and return the
 * dialog without showing it. Icons come from the current theme's bundle, falling back to this
 * module's images.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.WidgetInfoGroup;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.EntryInfoUtil;
import com.cyvonia.dna.ui.wt.internal.theme.ThemeManager;
import com.cyvonia.dna.ui.wt.internal.theme.ThemeProvider;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.util.JsFileDescriptor;
import com.cyvonia.util.StringUtils;

public class MessageDialog extends Dialog {

	/**
	 * Client script attached to the key_down event of every button, handled by its handle_keydown
	 * function.
	 */
	private static final JsFileDescriptor jsFile = JsFileDescriptor.getDescriptor(
			"com.cyvonia.dna.ui.wt", "js/MessageDialog_keyboard.js");

	/**
	 * Width bounds for the message label; setMessage compares the measured text width against each
	 * bound minus 10.
	 */
	private static final int MINIUM_WIDTH = 300;
	private static final int MAXIMUM_WIDTH = 800;

	private Label iconLabel;
	private Label messageLabel;
	private Button okButton;
	private Button cancelButton;
	private Button yesButton;
	private Button noButton;

	public MessageDialog() {
		this(131152);
	}

	/**
	 * The three extra bits are always ORed in, so a caller cannot clear them. The title defaults
	 * to the localized DIALOG text until setTitle replaces it.
	 */
	public MessageDialog(int style) {
		super(style | 0x20000 | 0x40 | 0x10);
		this.setTitle(window.getContext().localize(
				window.getContext().find(WidgetInfoGroup.class).DIALOG));
	}

	@Override
	protected void createContent() {
		GridLayout layout = new GridLayout();
		layout.marginTop = 8;
		layout.marginRight = 8;
		layout.marginLeft = 8;
		layout.marginBottom = 0;
		layout.verticalSpacing = 10;
		window.setLayout(layout);

		Composite c_1 = new Composite(window);
		c_1.setLayoutData(GridData.INS_FILL_BOTH);
		this.createMessageComposite(c_1);

		Composite c_2 = new Composite(window);
		GridData gd = new GridData();
		gd.horizontalAlignment = 16777224;
		gd.verticalAlignment = 16777224;
		c_2.setLayoutData(gd);
		this.createButtonComposite(c_2);
	}

	private void createMessageComposite(Composite c) {
		c.setLayout(new GridLayout(2));
		this.iconLabel = new Label(c, 16388);
		this.iconLabel.setLayoutData(new GridData(1026));
		// Only the first matching bit picks the icon, in the order info (2), question (4), warning
		// (8), error (1). With none of them set, the label stays without an image.
		if ((this.style & 2) > 0) {
			this.iconLabel.setImage(this.getImage("/messages/icon-info.gif"));
		} else if ((this.style & 4) > 0) {
			this.iconLabel.setImage(this.getImage("/messages/icon-question.gif"));
		} else if ((this.style & 8) > 0) {
			this.iconLabel.setImage(this.getImage("/messages/icon-warning.gif"));
		} else if ((this.style & 1) > 0) {
			this.iconLabel.setImage(this.getImage("/messages/icon-error.gif"));
		}

		this.messageLabel = new Label(c, 8256);
	}

	private void createButtonComposite(Composite c) {
		RowLayout layout = new RowLayout();
		c.setLayout(layout);
		// A single RowData with width 60 and height -1 is shared by every button.
		RowData rd = new RowData(60, -1);
		// Buttons are created in the order OK, Yes, No, Cancel, and each one requests focus as it
		// is made, so the last button created makes the final request. For confirm's 772 (256 OK +
		// 512 Cancel + 4 question), that button is Cancel.
		if ((this.style & 0x100) > 0) {
			this.okButton = new Button(c);
			this.okButton.setText(window.getContext().localize(
					window.getContext().find(WidgetInfoGroup.class).OK));
			this.okButton.setLayoutData(rd);
			// The listener gets the same bit that created the button, 256 here, so a click reports
			// which button fired.
			this.okButton.addActionListener(new ActionListenerImpl(256));
			{
				okButton.getDisplay().setFocusedWidget(okButton);
			}
			this.okButton.addClientEventHandler("key_down", jsFile, "handle_keydown");
		}
		if ((this.style & 0x2000) > 0) {
			this.yesButton = new Button(c);
			this.yesButton.setText(window.getContext().localize(
					window.getContext().find(WidgetInfoGroup.class).YES));
			this.yesButton.setLayoutData(rd);
			this.yesButton.addActionListener(new ActionListenerImpl(8192));
			{
				yesButton.getDisplay().setFocusedWidget(yesButton);
			}
			this.yesButton.addClientEventHandler("key_down", jsFile, "handle_keydown");
		}
		if ((this.style & 0x1000) > 0) {
			this.noButton = new Button(c);
			this.noButton.setText(window.getContext().localize(
					window.getContext().find(WidgetInfoGroup.class).NO));
			this.noButton.setLayoutData(rd);
			this.noButton.addActionListener(new ActionListenerImpl(4096));
			{
				noButton.getDisplay().setFocusedWidget(noButton);
			}
			this.noButton.addClientEventHandler("key_down", jsFile, "handle_keydown");
		}
		if ((this.style & 0x200) > 0) {
			this.cancelButton = new Button(c);
			this.cancelButton.setText(window.getContext().localize(
					window.getContext().find(WidgetInfoGroup.class).CANCEL));
			this.cancelButton.setLayoutData(rd);
			this.cancelButton.addActionListener(new ActionListenerImpl(512));
			{
				cancelButton.getDisplay().setFocusedWidget(cancelButton);
			}
			this.cancelButton.addClientEventHandler("key_down", jsFile, "handle_keydown");
		}
	}

	/**
	 * Relies on createContent having assigned messageLabel. A measured width below 290 gets a 300
	 * hint, a width above 790 gets an 800 hint, and anything in between gets no hint. For example,
	 * 150 gives 300, 500 gives no hint, and 1000 gives 800.
	 */
	public void setMessage(String message) {
		this.messageLabel.setText(message);
		GridData gd = new GridData(1026);
		gd.verticalAlignment = 16777216;
		// Null or empty text skips the measuring and leaves no width hint.
		if (StringUtils.isNotEmpty(message)) {
			int maxLength = TextSizeComputer.computeWrapTextWidth(message, null);
			if (maxLength < (MINIUM_WIDTH - 10)) {
				gd.widthHint = MINIUM_WIDTH;
			} else if (maxLength > (MAXIMUM_WIDTH - 10)) {
				gd.widthHint = MAXIMUM_WIDTH;
			}
		}
		this.messageLabel.setLayoutData(gd);
		// Repacks the dialog so that it follows the new label size.
		this.pack();
	}

	public String getMessage() {
		return this.messageLabel.getText();
	}

	public void setImage(ImageDescriptor image) {
		this.iconLabel.setImage(image);
	}

	/**
	 * Looks up the theme named by EntryInfoUtil, and an unknown theme raises IllegalAccessError.
	 * The image is read from the theme's bundle first. If that gives null, it is read from this
	 * module with "/images" prefixed, so "/messages/icon-info.gif" becomes
	 * "/images/messages/icon-info.gif".
	 */
	private ImageDescriptor getImage(String name) {
		String themeName = EntryInfoUtil.getThemeName(null);
		ThemeProvider themeProvider = ThemeManager.getInstance().getTheme(themeName);
		if (themeProvider == null) {
			throw new IllegalAccessError(
					"加载["
							+ themeName
							+ "]主题失败，请确认主题相关插件是否存在");
		}
		String themeBundleName = themeProvider.getBundleID();
		ImageDescriptor image = FileImageDescriptor.createImageDescriptor(
				themeBundleName, name);
		if (image == null) {
			image = FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.wt",
					"/images" + name);
		}
		return image;
	}

	public static MessageDialog alert(String message) {
		return alert("提示", message);
	}

	public static MessageDialog alert(String title, String message) {
		// 258 is 256 (OK button) plus 2 (info icon).
		return createDialog(258, title, message);
	}

	public static MessageDialog confirm(String message) {
		return confirm("确认", message);
	}

	public static MessageDialog confirm(String title, String message) {
		// 772 is 256 (OK) plus 512 (Cancel) plus 4 (question icon).
		return createDialog(772, title, message);
	}

	/**
	 * The title set here replaces the localized default that the constructor applied.
	 */
	static MessageDialog createDialog(int style, String title, String message) {
		MessageDialog dialog = new MessageDialog(style);
		dialog.setTitle(title);
		dialog.setMessage(message);
		return dialog;
	}

	/**
	 * Takes a single button bit, not a combination: 256 for OK, 512 for Cancel, 8192 for Yes and
	 * 4096 for No. A bit whose button was not created, or any other value, leaves focus unchanged.
	 */
	public void setFocusedButton(int style) {
		if (style == 256 && this.okButton != null) {
			this.window.getDisplay().setFocusedWidget(okButton);
		} else if (style == 512 && this.cancelButton != null) {
			this.window.getDisplay().setFocusedWidget(cancelButton);
		} else if (style == 8192 && this.yesButton != null) {
			this.window.getDisplay().setFocusedWidget(yesButton);
		} else if (style == 4096 && this.noButton != null) {
			this.window.getDisplay().setFocusedWidget(noButton);
		}
	}

}
