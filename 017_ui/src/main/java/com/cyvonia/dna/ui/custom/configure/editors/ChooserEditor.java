/*
 * Editor factory for a text field whose value is picked through a separate window. Each instance
 * gets the creator, the editable flag and the description. The creator is called back with that
 * instance so the window can write the chosen value into it. A button text is passed on only when
 * one was given.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public class ChooserEditor implements IDataEditor {

    private String description;
    /**
     * Protected so that subclasses can install their own creator after the no-argument constructor
     * runs. A null creator makes the field's action do nothing.
     */
    protected WindowCreator creator;
    private boolean editable;
    private String buttonText;

    protected ChooserEditor() {
        this(null, false, null);
    }

    public ChooserEditor(final WindowCreator creator) {
        this(creator, false, null);
    }

    public ChooserEditor(final WindowCreator creator, final boolean editable,
                         final String description) {
        this.creator = creator;
        this.editable = editable;
        this.description = description;
    }

    public ChooserEditor(final WindowCreator creator, final boolean editable,
                         final String description, final String buttonText) {
        this.creator = creator;
        this.editable = editable;
        this.description = description;
        this.buttonText = buttonText;
    }

    @Override
    public IDataEditorInstance createInstance(final Composite parent,
                                              final IDataEditorInstanceIniter initer) {
        final ChooserEditorInstance cei = new ChooserEditorInstance(parent, initer
                .getValue(), this.creator, this.editable, this.description);
        // A null button text leaves the instance's own default untouched.
        if (this.buttonText != null) {
            cei.setButtonText(this.buttonText);
        }
        return cei;
    }

    @Override
    public Point getPreferredSize() {
        return null;
    }

    public interface WindowCreator {

        public void createWindow(ChooserEditorInstance owner);
    }

}
