package com.cyvonia.dna.ui.wt.events;

/**
 * 定义皮肤改变监听器接口。
 * 
 * @see StyleSheetEvent
 * 
 */
public interface StyleSheetListener extends WTEventListener {

    /**
     * 当通过设置了皮肤文件（CSS）uri的控件导入这个自定义皮肤时触发。
     * 
     * @param evt
     */
    void stylesheetAdded(StyleSheetEvent evt);

    /**
     * 当自定义皮肤更新时触发。
     * 
     * @param evt
     */
    void stylesheetUpdated(StyleSheetEvent evt);

    /**
     * 当控件解散导致自定义皮肤需要释放时触发。
     * 
     * @param evt
     */
    void stylesheetRemoved(StyleSheetEvent evt);

}
