/*
 * Event carrying a value sent back from the OLE side. The two-argument constructor copies it from
 * the input's custom1 field; the one-argument form leaves actionValue null.
 */
package com.cyvonia.dna.ui.thr.ole;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.WTEventObject;

/**
 * ole对话框中执行了一个回掉函数
 * 
 */
public class OleActionEvent extends WTEventObject {

    static final long serialVersionUID = 20080611;

    public String actionValue;

    public OleActionEvent(final Object source) {
        super(source);
    }

    public OleActionEvent(final Object source, final EventActionValue inputValue) {
        super(source, inputValue);
        // 这里获得ole的输入
        this.actionValue = inputValue.getCustom1();

    }

}
