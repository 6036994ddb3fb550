/*
 * A small window with a label and a URL text field that, when the button with id 256 is pressed,
 * checks the entered address and then runs the caller's callback. The callback gets no arguments,
 * so it must read the value back through getURL.
 */
package com.cyvonia.dna.ui.components;

import com.cyvonia.dna.ui.wt.customs.StyledWindow;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.MessageDialog;
import com.cyvonia.dna.ui.wt.widgets.Text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlInputDialog extends StyledWindow {
	private Text urlText;
	private Runnable callback;

	public UrlInputDialog(String parentHandle) {
		super(parentHandle, 64, 768);
		setSize(400, 120);
		setTitle("链接地址");

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginRight = 10;
		gridLayout.marginLeft = 10;
		gridLayout.horizontalSpacing = 10;
		this.getContentArea().setLayout(gridLayout);

		Label label = new Label(getContentArea());
		label.setText("链接地址：");
		GridData labelData = new GridData(1028);
		label.setLayoutData(labelData);

		urlText = new Text(getContentArea());
		GridData urlData = new GridData(1796);
		urlText.setLayoutData(urlData);
	}

	public void setCallBack(Runnable callback) {
		this.callback = callback;
	}

	public String getURL() {
		return urlText.getText();
	}

	public void setURL(String linkContent) {
		urlText.setText(linkContent);
	}

	@Override
	protected int handleButtonPressed(int buttonId) {
		if (buttonId == 256) {
			// Empty input is rejected with an alert, and 0 is returned instead of 64 before the
			// pattern is even checked.
			if (getURL() == null || "".equals(getURL())) {
				MessageDialog.alert("请输入链接地址");
				return 0;
			}
			// 验证链接地址格式
			String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
			Pattern patt = Pattern.compile(regex);
			Matcher matcher = patt.matcher(getURL());
			boolean isMatch = matcher.matches();
			if (!isMatch) {
				MessageDialog.alert("您输入的链接地址不正确，请重新输入");
				return 0;
			}
			// Reached only after validation, so setCallBack must have been called before the user
			// confirms.
			callback.run();
			return 64;
		}
		return 64;
	}
}
