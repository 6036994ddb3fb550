/*
 * Base for pages paired with a controls object. The constructor creates an instance of the class
 * that RuntimeUtil.getControlsClass reports for this form. Unless told otherwise, it then attaches
 * a FormRuntime to the pair.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;

public abstract class Form<TControls extends FormControls>
                extends Page {
    
    protected TControls controls;
    
    public Form(Composite parent) {
        this(parent, true);
    }

    public Form(Composite parent, boolean isRuntime) {
        super(parent);
        try {
            // The controls class needs an accessible no-argument constructor. If instantiation
            // fails, the error is only logged and controls stays null, which getControls then
            // returns.
            controls = (TControls) getControlsClass().newInstance();
        } catch (InstantiationException e) {
            LogUtil.log(e);
        } catch (IllegalAccessException e) {
            LogUtil.log(e);
        }
        if (isRuntime) {
            new FormRuntime(this, controls);
        }
    }
    
    public TControls getControls() {
        return controls;
    }
    
    private Class<?> getControlsClass() {
        return RuntimeUtil.getControlsClass(this);
    }
    
}
