package com.cyvonia.dna.ui.robot.application.editor;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * <p>
 * Description: 存储编辑器所需要的信息，如label, 编辑器类型，默认值，及输出参数值等
 * </p>
 */
public abstract class EditorDescriptor {

    protected String labelText;

    protected String defaultValue;

    protected String items;

    protected String value;

    protected List<ValueChangeListener> listeners = new LinkedList<ValueChangeListener>();

    protected boolean dirty;

    /**
     * 构造函数
     *
     * @param labelText
     *            显示编辑器的label
     * @param defaultValue
     *            编辑器的默认值
     */
    public EditorDescriptor(String labelText, String defaultValue) {
        this(labelText, defaultValue, null);
    }

    /**
     * 构造函数
     *
     * @param labelText
     *            显示编辑器的label
     * @param defaultValue
     *            编辑器的默认值
     * @param items
     *            可选列表
     */
    public EditorDescriptor(String labelText, String defaultValue, String items) {
        this.labelText = labelText;
        this.defaultValue = defaultValue;
        this.items = items;
    }

    /**
     * 返回编辑器输入的值
     *
     * @return 编辑器输入的值
     */
    public abstract String getValue();

    /**
     * 设置编辑器的值
     *
     * @param value
     *            编辑器的值
     */
    public abstract void setValue(String value);

    /**
     * 根据自己的类型建立编辑控件
     *
     * @param parent
     *            控件的容器
     */
    public abstract void createUI(Composite parent);

    /**
     * 将编辑器的值存储到本地
     */
    public abstract void store();

    /**
     * 将编辑器的值恢复到默认
     */
    public abstract void restoreDefault();

    /**
     * 添加编辑器的值的监听器
     *
     * @param l
     *            监听器
     */
    public void addValueChangeListener(ValueChangeListener l) {
        this.listeners.add(l);
    }

    /**
     * 删除编辑器的值的监听器
     *
     * @param l
     *            监听器
     */
    public void removeValueChangeListener(ValueChangeListener l) {
        this.listeners.remove(l);
    }

    /**
     * 激发值改变事件
     */
    protected void fireValueChangeEvent() {
        this.dirty = true;
        ValueChangeEvent e = new ValueChangeEvent(this);
        for (ValueChangeListener l : this.listeners) {
            l.valueChange(e);
        }
    }

    /**
     * 编辑器的值是否被修改过
     *
     * @return 编辑器的值被修改过为true,否则为false
     */
    public boolean isDirty() {
        return this.dirty;
    }
}
