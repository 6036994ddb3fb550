/*
 * Date picker editor whose stored value is a date in milliseconds since the epoch, written as
 * decimal text. Each instance parses the value into a Date for a DateTime widget. It returns the
 * widget's current date in the same form.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.DateTime;

import java.util.Date;

/**
 * 日期编辑器。
 */
public class DateEditor implements IDataEditor {

    
    @Override
    public IDataEditorInstance createInstance(final Composite parent,
            final IDataEditorInstanceIniter initer) {
        return new DateTimeEditorInstance(parent, initer.getValue());
    }

    @Override
    public Point getPreferredSize() {
        return null;
    }

    class DateTimeEditorInstance implements IDataEditorInstance {

        private DateTime dt;

        public DateTimeEditorInstance(final Composite parent, final String value) {
            this.dt = new DateTime(parent);
            // The value has to be decimal long text. For example, "0" shows 1 January 1970 UTC,
            // and any other kind of text makes Long.valueOf throw.
            this.dt.setDate(new Date(Long.valueOf(value)));
        }

        @Override
        public ResourceItem[] getResources() {
            return null;
        }

        @Override
        public String getValue() {
            return this.dt.getDate().getTime() + "";
        }
    }
}
