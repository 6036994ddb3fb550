/*
 * Wraps an OLE control as a widget. The constructor stores the descriptor on its OleFrameElement
 * and starts a state monitor timer, which a widget listener removes when the widget is initialized
 * or disposed. Method calls and listener registration are forwarded to the element. invoke is
 * allowed only after inited() reports true, so calls made right after construction fail until
 * initialization completes.
 */
package com.cyvonia.dna.ui.thr.ole;

import com.cyvonia.dna.ui.thr.ole.elements.OleFrameElement;
import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class OleFrame extends Control {

    public static final String CLIENT_EVENT_OLE_ACTION = "ole_action";

    /**
     * Handle from createStateMonitorTimer, kept so both listener paths remove the same timer.
     */
    private Object initTimer;

    /**
     * 创建一个OleFrame组件。调用者必须指定要显示的Ole。参考OleDescriptor的定义
     * 
     * @param parent
     *            the parent widget that contains this OleFrame
     * @param oleDescriptor
     *            the OleDescriptor
     */
    public OleFrame(final Composite parent, final OleDescriptor oleDescriptor) {
        super(parent, 0);
        initialize(oleDescriptor);
    }

    protected OleFrame(final WidgetElement parentUIElement, final int style, final OleDescriptor oleDescriptor) {
        // -1 表示自动分配元素ID
        super(parentUIElement, style, -1);
        initialize(oleDescriptor);
    }

    private void initialize(final OleDescriptor oleDescriptor) {
        // A null descriptor fails here, before anything is stored on the element.
        if (oleDescriptor == null) {
            throw new IllegalArgumentException("OleDescriptor不能为空");
        }
        ((OleFrameElement) getUIElement()).setOleInfo(oleDescriptor);

        // 这里启动一个timer
        initTimer = getDisplay().createStateMonitorTimer(1);

        // Both callbacks remove the timer, so it stops at whichever of initialization or disposal
        // comes first; a widget disposed before initializing still releases it.
        this.addWidgetListener(new WidgetAdapter() {
            public void widgetDisposed(final WidgetEvent e) {
                getDisplay().removeStateMonitorTimer(initTimer);
            }

            @Override
            public void widgetInited(final WidgetEvent e) {
                getDisplay().removeStateMonitorTimer(initTimer);
            }
        });

    }

    protected WidgetElement createUIElement(final int style) {
        // Every cast of getUIElement() to OleFrameElement in this class expects the element built
        // here.
        return new OleFrameElement(style);
    }

    /**
     * 执行一个方法，不带回调函数
     * 
     * @param methodName
     *            方法名
     * @param arguments
     *            参数
     * @throws IllegalStateException
     *             控件未被初始化时
     */
    public void invoke(final String methodName, final Variant[] arguments) {
        // Same check as the three-argument form, with no CallBack.
        invoke(methodName, arguments, null);
    }

    /**
     * 执行一个方法,带回调函数
     * 
     * @param methodName
     *            方法名
     * @param parameters
     *            参数
     * @param callBack
     *            回调函数
     * @throws IllegalStateException
     *             控件未被初始化时
     */
    public void invoke(final String methodName, final Variant[] parameters, final CallBack callBack) {
        // Checked on every call; before initialization an IllegalStateException is thrown and the
        // element's invoke is never reached.
        if (!inited()) {
            throw new IllegalStateException("控件未被初始化");
        }
        ((OleFrameElement) getUIElement()).invoke(methodName, parameters, callBack);
    }

    /**
     * 返回调用客户端函数回调更新经常产生的异常信息
     * 
     * @return 获得客户端调用函数失败的错误信息
     */
    public String getCallBackExceptionMessage() {
        return ((OleFrameElement) getUIElement()).getCallBackExceptionMessage();
    }

    /**
     * 注册一个OleActionListener来捕获ole的回调事件
     * 
     * @param l
     *            OleActionListener监听器
     */
    public void addActionListener(final OleActionListener l) {
        ((OleFrameElement) this.getUIElement()).addListener(OleActionListener.class, l);
    }

    /**
     * 取消一个注册的OleActionListener
     * 
     * @param l
     *            要取消的OleActionListener
     */
    public void removeActionListener(final OleActionListener l) {
        ((OleFrameElement) this.getUIElement()).removeListener(OleActionListener.class, l);
    }

    /**
     * 是否初始化完毕
     */
    public boolean inited() {
        // Reads the state from the element each time; nothing is kept on the widget.
        return ((OleFrameElement) this.getUIElement()).inited();
    }

}
