package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.DocumentListener;
import com.cyvonia.dna.ui.wt.internal.elements.SpinnerElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * Spinner是一种单行文本输入类型的构件类，可以通过箭头按钮控制其数值大小。
 * <p>Spinner的风格参考如下：
 * <blockquote><pre>
 * | 默认值 |风格	   |含义
 *   SINGLE |        |单行文本，与Text的风格一致
 * </pre>
 * </blockquote>
 * <p>需要注意的是：Text输入框如果没有数据，点击按钮无效
 */
public class Spinner extends Control {
	
	private SpinnerElement e;
	
	/**
	 * 创建Spinner，允许缺少的风格。
	 * @param parent Spinner的父Composite
	 */
	public Spinner(Composite parent){
		this(parent, 0);
	}
	
	/**
	 * 创建Spinner，允许风格不是缺省的风格。
	 * @param parent Spinner的父Composite
	 * @param style  Spinner的风格参考上面的表格
	 */
	public Spinner(Composite parent, int style){
		super(parent, style);
		this.e = (SpinnerElement)this.getUIElement();
	}

	@Override
	public WidgetElement createUIElement(int style) {
		return new SpinnerElement(style);
	}
	
	/**
	 * 添加Spinner动作事件监听。
	 * @param l Spinner动作事件监听。
	 */
	public void addActionListener(ActionListener l) {
		this.e.addListener(ActionListener.class, l);
	}
	
	/**
	 * 删除Spinner动作事件监听。
	 * @param l Spinner动作事件监听。
	 */
	public void removeActionListener (ActionListener l) {
		this.e.removeListener(ActionListener.class, l);
	}
	
	/**
	 * 添加文档事件监听。
	 * @param l 文档事件监听。
	 */
	public void addDocumentListener(DocumentListener l) {
		this.e.addListener(DocumentListener.class, l);
	}
	
	/**
	 * 删除文档事件监听。
	 * @param l 文档事件监听。
	 */
	public void removeDocumentListener (DocumentListener l) {
		this.e.removeListener(DocumentListener.class, l);
	}
	
	/**
	 * 返回Spinner文本框小数位数。
	 * @return Spinner文本框小数位数。
	 */
	public int getDigits (){
		Integer temp = this.e.getDigits();		
		return temp == null ? 0 : temp;
	}
	
	/**
	 * 返回每次微调按钮增量或减量。
	 * @return 每次微调按钮增量或减量。
	 */
	public int getIncrement (){
		Integer temp = this.e.getIncrement();		
		return temp == null ? 1 : temp;
	}
	
	/**
	 * 返回Spinner的最大值。
	 * @return Spinner的最大值。
	 */
	public int getMaximum (){
		Integer temp = this.e.getMaximum();		
		return temp == null ? 100 : temp;
	}
	
	/**
	 * 返回Spinner的最小值。
	 * @return Spinner的最小值。
	 */
	public int getMinimum (){
		Integer temp = this.e.getMinimum();		
		return temp == null ? 0 : temp;
	}
	
	/**
	 * 返回每次向上或向下翻页按钮的增量或减量。
	 * @return 每次向上或向下翻页按钮的增量或减量。
	 */
	public int getPageIncrement (){
		Integer temp = this.e.getPageIncrement();		
		return temp == null ? 10 : temp;
	}
	
	/**
	 * 返回Spinner的当前值。
	 * @return Spinner的当前值。
	 */
	public int getSelection (){
		Integer temp = this.e.getSelection();		
		return temp == null ? getMinimum() : temp;
	}
	
	/**
	 * 设置Spinner文本框小数位数。
	 * @param value Spinner文本框小数位数。
	 */
	public void setDigits (int value){
		this.e.setDigits(value);
	}
	
	/**
	 * 设置每次微调按钮的增量或减量。
	 * @param value 每次微调按钮的增量或减量。
	 */
	public void setIncrement (int value){
		this.e.setIncrement(value);
	}
	
	/**
	 * 设置Spinner允许的最大值。
	 * @param value Spinner允许的最大值。
	 */
	public void setMaximum (int value){
		this.e.setMaximum(value);		
	}
	
	/**
	 * 设置Spinner允许的最小值。
	 * @param value Spinner允许的最小值。
	 */
	public void setMinimum (int value){
		this.e.setMinimum(value);		
	}
	
	/**
	 * 设置每次向上或向下翻页按钮的增量或减量。
	 * @param value 每次向上或向下翻页按钮的增量或减量。
	 */
	public void setPageIncrement (int value){
		this.e.setPageIncrement(value);
	}
	
	/**
	 * 设置Spinner的当前值。
	 * @param value Spinner的当前值。
	 */
	public void setSelection (int value){
		this.e.setSelection(value);		
		this.e.processAction("input_text_event",null); 
		this.e.createClientEventDirective("document");
	}
	
	/**
	 * 设置Spinner上箭头的显示。
	 * @param value 图标是否显示
	 */
	public void setButtonVisible(boolean value){
		this.e.setButtonVisible(value);
	}
	
	/**
	 * 返问Spinner的右侧箭头是否显示。
	 * @return Spinner的右侧箭头是否显示。
	 */
	public boolean isButtonVisible(){
		return this.e.isButtonVisible();
	}
	
	/**
	 * 返回输入框是否可编辑。默认是可编辑。
	 * @return 输入框是否可编辑。默认是可编辑。
	 */
	public boolean isEditable(){
		return this.e.isEditable();
	}
	
	/**
	 * 设置输入框是否可编辑。默认是可编辑。
	 * @param editable 输入框是否可编辑。
	 */
	public void setEditable (Boolean editable){
		if (editable == null) {
			editable = Boolean.TRUE;
		}
		this.e.setEditable(editable);
	}
	
	/**
	 * 返回文本框中编辑的文字。
	 * @return 文本框中编辑的文字。
	 */
	public String getText(){
		return this.e.getText();
	}

}
