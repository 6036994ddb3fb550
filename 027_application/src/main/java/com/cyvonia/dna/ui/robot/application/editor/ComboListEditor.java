/*
 * Edits a single choice through a ComboList whose options come from the comma-separated items.
 * Closing the drop-down fires the editor's value change. store copies the ComboList text into
 * value, which getValue returns, while setValue and restoreDefault change only the list selection.
 */
package com.cyvonia.dna.ui.robot.application.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ComboListEditor extends EditorDescriptor {

	private ComboList list;


	public ComboListEditor(String labelText, String defaultValue, String items) {
		super(labelText, defaultValue, items);
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void createUI(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(labelText + ":");
		// Built empty in single-selection style; options are added after the listener is attached.
		list = new ComboList(parent, null, null, SWT.SINGLE);
		list.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		list.setSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				fireValueChangeEvent();
			}
		});
		if (items != null) {
			String[] itemValues = items.split(",");
			list.addItems(itemValues);
		}
	}

	@Override
	public void setValue(String value) {
		// Splitting lets a comma-separated value name its entry; value must not be null.
		list.setSelection(value.split(","));
	}

	@Override
	public void store() {
		value = list.getText();
	}

	@Override
	public void restoreDefault() {
		if (defaultValue != null) {
			list.setSelection(defaultValue.split(","));
		} else {
			list.setSelection((String[]) null);
		}
	}

}
