/*
 * Tree expand or collapse event with no fields of its own; both constructors only forward to
 * WTEventObject, which fills widget, item and modifier keys.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

/**
 * TreeEvent事件对象，关联TreeListener事件监听器监听树的展开与收缩。
 */
public class TreeEvent extends WTEventObject {
    static final long serialVersionUID = 20080516L;
    
    public TreeEvent(Object source) {
        super(source);
    }

    public TreeEvent(Object source, EventActionValue inputValue) {
        super(source, inputValue);
    }
}
