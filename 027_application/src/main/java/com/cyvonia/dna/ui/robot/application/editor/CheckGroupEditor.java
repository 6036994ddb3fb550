/*
 * Edits a comma-separated list of choices as a row of check boxes. createUI builds one box for
 * each comma-separated entry of items, and setValue checks the boxes whose text appears in a
 * value. store writes the checked texts back into value, which getValue returns. createUI must run
 * before setValue, store or restoreDefault, because they all use its button list.
 */
package com.cyvonia.dna.ui.robot.application.editor;

import com.cyvonia.dna.ui.robot.application.util.Utility;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CheckGroupEditor extends EditorDescriptor {

	private List<Button> buttons;

	SelectionAdapter selectionAdapter = new SelectionAdapter() {

		public void widgetSelected(SelectionEvent e) {
			fireValueChangeEvent();
		}
	};

	public CheckGroupEditor(String labelText, String defaultValue, String items) {
		super(labelText, defaultValue, items);
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void createUI(Composite parent) {
		buttons = new LinkedList<Button>();
		Label label = new Label(parent, SWT.NONE);
		label.setText(labelText + ":");
		label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		{
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			RowLayout layout = new RowLayout(SWT.HORIZONTAL);
			layout.wrap = true;
			container.setLayout(layout);
			if (items != null) {
				// Example: items "a,b,c" gives three boxes labelled a, b and c, laid out left to
				// right and wrapping when space runs out.
				String[] itemValues = items.split(",");
				for (int i = 0; i < itemValues.length; i++) {
					Button button = new Button(container, SWT.CHECK);
					button.setText(itemValues[i]);
					button.addSelectionListener(selectionAdapter);
					buttons.add(button);
				}
			}

		}

	}

	@Override
	public void setValue(String value) {
		// Example: with boxes a, b and c, the value "c,a" checks a and c and clears b; value must
		// not be null.
		String[] itemValues = value.split(",");
		for (Button b : buttons) {
			if (Utility.containString(itemValues, b.getText())) {
				b.setSelection(true);
			} else {
				b.setSelection(false);
			}
		}
	}

	@Override
	public void store() {
		Vector<String> ss = new Vector<String>();
		for (Button b : buttons) {
			if (b.getSelection()) {
				ss.add(b.getText());
			}
		}
		// Checked texts are joined in box order, not in the order setValue received them; with
		// none checked, the value is the empty string.
		if (ss.size() > 0) {
			value = Utility.combineStrings(ss, ",");
		} else {
			value = "";
		}
	}

	@Override
	public void restoreDefault() {
		// A null default clears every box.
		if (defaultValue != null) {
			setValue(defaultValue);
		} else {
			setValue("");
		}
	}

}
