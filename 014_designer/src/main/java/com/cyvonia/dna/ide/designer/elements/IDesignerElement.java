package com.cyvonia.dna.ide.designer.elements;

import com.cyvonia.dna.ide.designer.toolkit.ToolkitElement;

import java.util.ArrayList;

/**
 * 元素是指在设计中的所有图面或非图面元素
 */
public interface IDesignerElement {
	/**
	 * 本对象数据初始化
	 */
	public void init();
	
	public void dispose ();

	/**
	 * 判断本对象是否支持初始化
	 */
	public boolean isInitializable();
	
	/**
	 * 判断是否已经被初始化
	 */
	public boolean isInitialized ();


	
	/**
	 * 判断本对象是否可以被删除
	 */
	public boolean isDisposable(); 
	
	public ToolkitElement getToolkitElement ();

	public void setToolkitElement (ToolkitElement toolkitElement);
	
	/**
	 * 节点的ID
	 * 
	 * @return
	 */
	public String getId();
	
	/**
	 * 设置节点ID
	 * 
	 * @param id
	 */
	public void setId(String id);

	/**
	 * 节点的文本
	 * @return
	 */
	public String getText();

	public void setText(String text);

	public boolean hasProperty(String propertyName);
	
	/**
	 * 判断本对象的了属性，属性名称为 <code>propertyName</code>
	 * 
	 * @param propertyName
	 * @return
	 */
	public Property getProperty(String propertyName);
	
	/**
	 * 获取本对象的所有属性对象
	 * 
	 * @return
	 */
	public ArrayList<Property> getProperties();
	
	/**
	 * 移除一个本对象上的变量
	 * 
	 * @param property
	 */
	public void removeProperty(Property property);
	
	/**
	 * 移除本对象上一个名称为 propertyName 的变量
	 * 
	 * @param propertyName
	 */
	public void removeProperty(String propertyName);
	
	/**
	 * 判断本对象的了属性，属性名称为 <code>propertyName</code>
	 * 
	 * @param propertyName
	 * @return 属性值，如果没有这个属性对象，需要返回 null
	 */
	public String getPropertyValue(String propertyName);
	
	public void setPropertyValue(String propertyName, String propertyValue);
	
	public boolean isVisible();
	
	public void setVisible(boolean visible);

	public ICompositeElement getParent ();
	
	public void setParent (ICompositeElement parent);
	
	/**
	 * 获得根节点
	 * <p> 
	 * @return
	 */
	public IRootElement getRoot();
	

	/**
	 * 询问 <code>propertyName</code> 类型的变量是否可以被改变
	 * 
	 * @param propertyName
	 * @return
	 */
	public boolean canModifyProperty(String propertyName);
}
