/*
 * Window-closing event with no fields of its own.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

/**
 * 窗口事件类，主要是描述按[X]号或双击标题栏关闭窗口事件。
 * @see WindowListener
 * 
 */
public class WindowEvent extends WTEventObject {
    static final long serialVersionUID = 20080515L;

    /**
     * Unlike WidgetEvent, this uses the plain base constructor, so widget stays null and the
     * source is kept as given.
     */
    public WindowEvent(java.lang.Object source) {
        super(source);
    }

    public WindowEvent(Object source, EventActionValue inputValue) {
        super(source, inputValue);
    }
}
