package com.cyvonia.dna.ui.wt.events;

/**
 * 用户执行前后的处理接口。
 * 
 * @see UserRequestEvent
 */
public interface UserRequestListener extends WTEventListener {

    /**
     * 在处理开始前被触发。
     * 
     */
    void beforeProcess(UserRequestEvent evt);

    /**
     * 在处理结束后被触发。
     * 
     */
    void postProcess(UserRequestEvent evt);
}
