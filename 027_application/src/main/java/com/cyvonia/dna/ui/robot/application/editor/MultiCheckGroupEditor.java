/*
 * Edits a comma-separated list of choices as check boxes. createUI turns the JSON map into one
 * titled group per key, with a check box for each comma-separated label in that key's value. store
 * joins the labels of checked boxes back into value, and setValue ticks exactly the boxes whose
 * label is in the given list. Any box change fires a value-change event.
 */
package com.cyvonia.dna.ui.robot.application.editor;

import com.cyvonia.dna.ui.robot.application.util.Utility;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiCheckGroupEditor extends EditorDescriptor {

	/**
	 * Group title mapped to a comma-separated label string; when null, createUI adds only the
	 * caption and an empty container.
	 */
	JSONObject groups = null;

	private List<Button> buttons;

	SelectionAdapter selectionAdapter = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			MultiCheckGroupEditor.this.fireValueChangeEvent();
		}
	};

	/**
	 * 构造函数
	 *
	 * @param labelText
	 * @param defaultValue
	 */
	public MultiCheckGroupEditor(String labelText, String defaultValue) {
		super(labelText, defaultValue);
	}

	/**
	 * 构造函数
	 *
	 * @param labelText
	 * @param defaultValue
	 * @param groups
	 */
	public MultiCheckGroupEditor(String labelText, String defaultValue,
			JSONObject groups) {
		super(labelText, defaultValue);

		this.groups = groups;
	}

	@Override
	public void createUI(Composite parent) {
		// Rebuilt on each call, so setValue and store only see the boxes of the latest UI.
		this.buttons = new LinkedList<Button>();

		Label label = new Label(parent, SWT.NONE);
		label.setText(this.labelText + ":");
		label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		final Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		container.setLayout(new GridLayout());

		// Three columns of boxes per group, with 8 pixels between columns; this one layout object
		// is given to every group.
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 8;
		layout.numColumns = 3;

		if (this.groups != null) {
			Iterator<String> keys = this.groups.keys();

			while (keys.hasNext()) {
				String key = keys.next();
				try {
					String values = this.groups.getString(key);
					// For example "Low,High" gives two boxes, Low then High.
					String[] itemValues = values.split(",");

					Group group = new Group(container, SWT.NONE);
					group.setText(key);
					group.setLayout(layout);

					GridData gData = new GridData(GridData.FILL_HORIZONTAL);
					gData.minimumWidth = 300;
					group.setLayoutData(gData);

					for (int i = 0; i < itemValues.length; i++) {
						Button button = new Button(group, SWT.CHECK);
						button.setText(itemValues[i]);
						button.addSelectionListener(this.selectionAdapter);

						this.buttons.add(button);
					}
				} catch (JSONException e) {
					// A JSONException on one key skips only that group; the other groups are still
					// built.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public String getValue() {
		// Returns the string saved by the last store(), not the current box state.
		return this.value;
	}

	@Override
	public void setValue(String value) {
		// Matching is by label text, so a label that appears in two groups checks both boxes; for
		// example "A,C" checks A and C and clears all others.
		String[] itemValues = value.split(",");

		for (Button b : this.buttons) {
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

		for (Button b : this.buttons) {
			if (b.getSelection()) {
				ss.add(b.getText());
			}
		}

		// With nothing checked the value is the empty string.
		if (ss.size() > 0) {
			this.value = Utility.combineStrings(ss, ",");
		} else {
			this.value = "";
		}
	}

	@Override
	public void restoreDefault() {
		// A null default clears every box.
		if (this.defaultValue != null) {
			this.setValue(this.defaultValue);
		} else {
			this.setValue("");
		}
	}
}
