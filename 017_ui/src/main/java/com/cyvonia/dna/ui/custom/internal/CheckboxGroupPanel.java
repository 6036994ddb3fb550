/*
 * Shows one check button per option from the provider, laid out in a row. setInput rebuilds the
 * buttons, storing each option's value as its button's ID. setSelection and getSelection convert
 * between the comma-terminated value string and the checked state of those buttons.
 */
package com.cyvonia.dna.ui.custom.internal;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.custom.OptionProvider;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;

/**
 * 复选框组：每个选项一个复选框，值为选中选项的值，各以逗号结尾（如"a,b,"）。
 */
public class CheckboxGroupPanel extends Composite {

	private OptionProvider provider;

	private Button[] buttons = new Button[0];

	public CheckboxGroupPanel(Composite parent) {
		super(parent);
		setLayout(new RowLayout());
	}

	public void setOptionProvider(OptionProvider provider) {
		this.provider = provider;
	}

	public void setInput(Object input) {
		for (Button button : buttons) {
			button.dispose();
		}
		// With no provider, or a provider that returns null, the group ends up with no buttons.
		Option[] options = provider == null ? null : provider.getOptions(input);
		buttons = new Button[options == null ? 0 : options.length];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(this, JWT.CHECK);
			buttons[i].setText(options[i].text);
			buttons[i].setID(options[i].value);
		}
		layout();
	}

	public void setSelection(String value) {
		// The leading comma wraps every entry in commas: "a,c," becomes ",a,c,", so ",a," and
		// ",c," match while an ID "b" does not. An ID "a" also won't match inside ",ab,". A value
		// missing its final comma, such as "a,c", leaves "c" unchecked, and a null value unchecks
		// every button.
		String values = "," + value;
		for (Button button : buttons) {
			button.setSelection(value != null
					&& values.indexOf("," + button.getID() + ",") > -1);
		}
	}

	/**
	 * Checked buttons are joined in button order, each followed by a comma: with a and c checked
	 * this gives "a,c,", and with none checked "".
	 */
	public String getSelection() {
		StringBuilder sb = new StringBuilder();
		for (Button button : buttons) {
			if (button.getSelection()) {
				sb.append(button.getID()).append(',');
			}
		}
		return sb.toString();
	}
}
