/*
 * A form subclass for design use, typed to the design controls adapter and built only from a
 * parent composite.
 */
package com.cyvonia.dna.ui.form.runtime.manager;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Form;

/**
 * 表示Form在表单IDE中的适配，运行时不存在的类
 */
public class FormDesignAdapter extends Form<FormControlsDesignAdapter> {

    public FormDesignAdapter(Composite parent) {
        super(parent, false);
    }
}
