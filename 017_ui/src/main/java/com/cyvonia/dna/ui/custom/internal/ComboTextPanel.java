/*
 * A ComboList whose items come from an option provider, each item showing the option's text and
 * carrying its value as its ID. The selection it reports is the combo's current text, not an item
 * ID.
 */
package com.cyvonia.dna.ui.custom.internal;

import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.custom.OptionProvider;
import com.cyvonia.dna.ui.custom.combo.ComboList;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.ListItem;
import com.cyvonia.util.StringUtils;

/**
 * 下拉文本框：从选项中选择，可编辑时也可输入选项以外的值。
 */
public class ComboTextPanel extends ComboList {

	private OptionProvider provider;

	public ComboTextPanel(Composite parent) {
		super(parent);
	}

	public void setOptionProvider(OptionProvider provider) {
		this.provider = provider;
	}

	public void setInput(Object input) {
		// The old items are cleared first, so repeated calls replace the list instead of appending
		// to it.
		clear();
		Option[] options = provider == null ? null : provider.getOptions(input);
		if (options != null) {
			for (Option option : options) {
				ListItem item = new ListItem(getList(), 0);
				item.setText(option.text);
				item.setID(option.value);
			}
		}
	}

	@Override
	public void setSelection(String value) {
		super.setSelection(value);
		// If the base selection left the text empty, the combo is editable and the value is
		// non-empty, the raw value is shown as text. getSelection then still returns a value that
		// matches no option.
		if (isEditable() && StringUtils.isNotEmpty(value)
				&& StringUtils.isEmpty(getText())) {
			setText(value);
		}
	}

	public String getSelection() {
		return getText();
	}
}
