package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.core.Context;

/**
 * 用户请求执行的事件对象。
 * 
 * @see UserRequestListener
 * 
 */
public class UserRequestEvent extends WTEventObject {

    static final long serialVersionUID = 20081013L;

    /**
     * 上下文的引用。
     */
    public final Context context;

    /**
     * 创建一个用户请求执行的事件对象。
     * 
     * @param source
     * @param context
     *            会话堆上下文。
     */
    public UserRequestEvent(Object source, Context context) {
        super(source);
        this.context = context;
    }

}
