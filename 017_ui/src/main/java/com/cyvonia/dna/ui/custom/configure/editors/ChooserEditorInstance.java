/*
 * Composite holding one text field that shows the chosen value. The field's action calls the
 * editor's WindowCreator with this instance, and the window then pushes its pick back through
 * setValue. getValue reads the field text, so the result is whatever the window, or the user when
 * the field is editable, left there.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Text;

public class ChooserEditorInstance extends Composite implements IDataEditorInstance {
    private Text chooseText;

    public ChooserEditorInstance(final Composite parent, final String value,
                                 final ChooserEditor.WindowCreator creator, final boolean editable,
                                 final String description) {
        super(parent);
        // A single-column grid lets the text field stretch across the full width.
        setLayout(new GridLayout(1));
        this.chooseText = new Text(this, 8);
        this.chooseText.setLayoutData(GridData.INS_FILL_HORIZONTAL);
        this.chooseText.setText(value);
        this.chooseText.setDescription(description);
        this.chooseText.setEditable(editable);
        // The key-down handler is bound by name, so this string has to match a client-side handler
        // of exactly that name.
        this.chooseText.addClientEventHandler("key_down", "ChooserEditor_processTextKeyDown");
        this.chooseText.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without a creator the action is ignored instead of failing.
                if (creator != null) {
                    creator.createWindow(ChooserEditorInstance.this);
                }
            }
        });
    }

    public void setButtonText(final String value) {
    }

    public void setValue(final String value) {
        this.chooseText.setText(value);
    }

    public void setDescription(final String value) {
        this.chooseText.setDescription(value);
    }

    @Override
    public ResourceItem[] getResources() {
        return null;
    }

    @Override
    public String getValue() {
        return this.chooseText.getText();
    }
}
