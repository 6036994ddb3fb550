package com.cyvonia.dna.ui.thr.ole;

import com.cyvonia.dna.ui.wt.events.WTEventListener;

/**
 * 当ole内部执行回掉方法时，后台会得到一个OleActionEvent
 */
public interface OleActionListener extends WTEventListener {

    /**
     * ole内部执行了回调方法
     * 
     * @param event
     *            包含ole传回的数据
     */
    public void actionPerformed(OleActionEvent event);
}
