/*
 * Stylesheet change event built on the plain EventObject rather than WTEventObject; the descriptor
 * is both its source and a public field, next to an int type.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.wt.graphics.StyleSheetDescriptor;

import java.util.EventObject;

/**
 * 表单的自定义皮肤改变的事件类。
 * 
 * @see StyleSheetListener
 * @see StyleSheetDescriptor
 * 
 */
public class StyleSheetEvent extends EventObject {
    static final long serialVersionUID = 20081113L;

    /**
     * 事件属性：表单的自定义皮肤描述符式。
     */
    public StyleSheetDescriptor descriptor;

    /**
     * 事件属性：事件类型。
     */
    public int type;

    public StyleSheetEvent(StyleSheetDescriptor descriptor, int type) {
        // EventObject throws IllegalArgumentException on a null source, so descriptor must not be
        // null.
        super(descriptor);
        this.descriptor = descriptor;
        this.type = type;
    }
}
