/*
 * Editor built on a ComplexPanel, plus a parser for a packed option string. Each instance hands
 * the adapter, its input and the stored value to the panel, then sets the source and target info
 * strings on it. An empty stored value is replaced by the default value when one was given.
 * getOptions turns parts joined by "^", each holding two pieces split by a backquote, into Option
 * objects.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.custom.internal.ComplexPanel;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.provider.ListSourceAdapter;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.util.StringUtils;

public class ComplexSelector implements IDataEditor {
    private ListSourceAdapter source;
    private Object sourceInput;
    private Point p;
    private String sourceInfo;
    private String targetInfo;
    private String defaultValue;

    public ComplexSelector(final ListSourceAdapter source,
                           final Object sourceInput, final Point p, final String sourceInfo,
                           final String targetInfo) {
        this(source, sourceInput, p, sourceInfo, targetInfo, null);
    }

    public ComplexSelector(final ListSourceAdapter source,
                           final Object sourceInput, final Point p, final String sourceInfo,
                           final String targetInfo, final String defaultData) {
        this.source = source;
        this.sourceInput = sourceInput;
        this.p = p;
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;
        this.defaultValue = defaultData;
    }

    @Override
    public IDataEditorInstance createInstance(final Composite parent,
                                              final IDataEditorInstanceIniter initer) {
        return new ComplexSelectorEditorInstance(parent, initer.getValue());
    }

    @Override
    public Point getPreferredSize() {
        return this.p;
    }

    /**
     * Example: "a`A^b`B" splits into "a`A" and "b`B", which gives two Options built from ("a","A")
     * and ("b","B"). A single part with no backquote, such as "a", gives an empty array, and so
     * does null.
     */
    public static Option[] getOptions(final String value) {
        Option[] options = new Option[0];
        if (value != null) {
            final String[] ids = StringUtils.split(value, "^");
            if ((ids.length == 1) && (ids[0].indexOf("`") == -1)) {
                return options;
            }
            options = new Option[ids.length];
            for (int k = 0; k < ids.length; k++) {
                final String[] temp = ids[k].split("`");
                // Any entry that does not split into exactly two pieces, such as "x" in "a`A^x",
                // leaves a null slot in the array, so callers have to skip nulls.
                if (temp.length == 2) {
                    options[k] = new Option(temp[0], temp[1]);
                }
            }
            return options;
        }
        return options;
    }

    class ComplexSelectorEditorInstance implements IDataEditorInstance {

        private ComplexPanel panel;

        public ComplexSelectorEditorInstance(final Composite parent, String value) {
            // The fallback is used only for null or empty values, and only when a default was
            // supplied.
            if (StringUtils.isEmpty(value) && (ComplexSelector.this.defaultValue != null))
                value = ComplexSelector.this.defaultValue;

            this.panel = new ComplexPanel(parent, ComplexSelector.this.source, ComplexSelector.this.sourceInput, value);
            this.panel.setSourceInfo(ComplexSelector.this.sourceInfo);
            this.panel.setTargetInfo(ComplexSelector.this.targetInfo);
        }

        @Override
        public ResourceItem[] getResources() {
            return null;
        }

        @Override
        public String getValue() {
            return this.panel.getValue();
        }
    }
}
