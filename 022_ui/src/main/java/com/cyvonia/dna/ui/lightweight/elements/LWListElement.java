/*
 * Loading this class registers LWListAdapter for list elements, so their content is serialized
 * through it. The element is always focusable.
 */
package com.cyvonia.dna.ui.lightweight.elements;

import com.cyvonia.dna.ui.lightweight.adapter.desktop.LWListAdapter;
import com.cyvonia.dna.ui.wt.adapter.desktop.DesktopUIAdapterFactory;

public class LWListElement extends AbstractLWControlElement {
    static {
        DesktopUIAdapterFactory.INSTANCE.registerAdapter(LWListElement.class, new LWListAdapter());
    }

    public LWListElement(int style) {
        super(style);
    }

    public boolean isFocusable() {
        return true;
    }
}
