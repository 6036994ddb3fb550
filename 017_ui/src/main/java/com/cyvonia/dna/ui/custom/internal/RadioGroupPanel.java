/*
 * Shows one radio button per option from the provider, laid out in a row. setInput rebuilds the
 * buttons, storing each option's value as its button's ID. The group's value is the ID of the
 * selected button.
 */
package com.cyvonia.dna.ui.custom.internal;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.custom.OptionProvider;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;

/**
 * 单选按钮组：每个选项一个单选按钮，值为选中选项的值。
 */
public class RadioGroupPanel extends Composite {

	private OptionProvider provider;

	private Button[] buttons = new Button[0];

	public RadioGroupPanel(Composite parent) {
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
			buttons[i] = new Button(this, JWT.RADIO);
			buttons[i].setText(options[i].text);
			buttons[i].setID(options[i].value);
		}
		layout();
	}

	public void setSelection(String value) {
		for (Button button : buttons) {
			// Only an exact ID match is selected; a null value or an unknown one leaves every
			// button unselected.
			button.setSelection(button.getID().equals(value));
		}
	}

	/**
	 * The first selected button in option order wins; the result is null when none is selected.
	 */
	public String getSelection() {
		for (Button button : buttons) {
			if (button.getSelection()) {
				return button.getID();
			}
		}
		return null;
	}
}
