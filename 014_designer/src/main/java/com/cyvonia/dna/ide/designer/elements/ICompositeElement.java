package com.cyvonia.dna.ide.designer.elements;

import java.util.ArrayList;

/**
 * 复合元素就是可以容纳子对象的元素
 * <p>
 * 复合元素是可以容纳子元素的元素，并且随着自身被移动而移动
 * <p>
 */
public interface ICompositeElement extends IFigureElement {
	/**
	 * 获得元素的子节点
	 * 
	 * @return 子节点的集合
	 */
	public ArrayList<IDesignerElement> getChildren();
	
	/**
	 * 获取所有可显示的子元素列表
	 * 
	 * @return
	 */
	public ArrayList<IFigureElement> getFigureChildren();
	
	/**
	 * 获取所有不可显示的子元素列表
	 * 
	 * @return
	 */
	public ArrayList<IDesignerElement> getNonFigureChildren();
	
	/**
	 * 获得元素的子节点，并且子节点类型都是 <code>clazz</code> 类型的
	 * 
	 * @param clazz
	 * @return 子节点的集合
	 */
	public <T extends IDesignerElement> ArrayList<T> getChildren(Class<T> clazz);
	
	/**
	 * 获得元素的所有子孙节点
	 * 
	 * @return 子孙节点的集合
	 */
	public ArrayList<IDesignerElement> getAllChildren();
	
	/**
	 * 获得元素的子孙节点，并且节点类型都是 <code>clazz</code> 类型的
	 * @param clazz
	 * @return 子孙节点的集合
	 */
	public <T extends IDesignerElement> ArrayList<T> getAllChildren(Class<T> clazz);
	
	/**
	 * 增加子节点
	 * 
	 * @param child
	 */
	public void addChild(IDesignerElement child);
	
	/**
	 * 增加一个子节点，并放在指定的位置
	 * 
	 * @param index
	 * @param child
	 * @see #addChild(IDesignerElement)
	 */
	public void addChild(int index, IDesignerElement child);
	
	/**
	 * 子节点的索引
	 * 
	 * @param child
	 * @return
	 */
	public int getChildIndex(IDesignerElement child);
	
	public IFigureElement getFigureChild(int index);
	
	public int getFigureChildSize();
	
	/**
	 * 移除子节点
	 * 
	 * @param child
	 */
	public void removeChild(IDesignerElement child); 
	
	/**
	 * @return 是否可以作为child被添加
	 */
	public boolean canAcceptAsChild(IDesignerElement child);
	
	/**
	 * @return 是否可以被父元素移除
	 */
	public boolean canRemoveChild(IDesignerElement child);
	/**
	 * 获取复合元素的容纳规则
	 * 
	 * @return
	 */
	public ILayoutElement getLayout();
	
	/**
	 * 设置复合元素的容纳规则
	 * 
	 * @param layout
	 */
	public void setLayout(ILayoutElement layout);
	
	/**
	 * 返回这个位置上代表的对象
	 * 
	 * @param x
	 * @param y
	 * @return 如果无元素对象，则返回null
	 */
	public IFigureElement findElement(int x, int y);

	
	public IDesignerElement getDesignerElement(String id);


}
