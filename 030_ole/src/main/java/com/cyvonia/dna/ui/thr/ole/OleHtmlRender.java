package com.cyvonia.dna.ui.thr.ole;

/**
 * 此类用于渲染对应的Ole元素及其脚本
 */
public abstract class OleHtmlRender {

    /**
     * 填充Ole对象元素
     * 
     * @param sb
     *            html 内容
     * @param oleDescriptor
     * @param eid
     * @param index
     *            返回参数，index
     */
    public abstract void renderEl(StringBuffer sb, OleDescriptor oleDescriptor, String eid, int index);

    /**
     * 填充Script
     * 
     * @param sb
     *            html 内容
     */
    public abstract void renderScript(StringBuffer sb);

    String scriptPre;

    public void setScriptPre(final String scriptPre) {
        this.scriptPre = scriptPre;
    }

}
