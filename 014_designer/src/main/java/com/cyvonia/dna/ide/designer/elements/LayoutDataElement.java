/*
 * Holds the layout data of a designer element as a list of named string properties, with typed
 * getters and setters that convert through strings. The attached layout data descriptor decides
 * which names may be set, while the values live only in the local properties list. Each accepted
 * write is reported to the designer together with the owning figure element, so the designer must
 * be set before any change is observed.
 */
package com.cyvonia.dna.ide.designer.elements;

import com.cyvonia.dna.ide.designer.DesignerBase;
import com.cyvonia.dna.ide.designer.toolkit.LayoutDataDescriptor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 设计器布局节点信息设计面元素
 *
 */
public class LayoutDataElement implements ILayoutDataElement, Serializable {
	private static final long serialVersionUID = 2764030362350696831L;
	/**
	 * Transient, so a deserialized element has no designer and raises no change events until
	 * setDesigner is called again.
	 */
	protected transient DesignerBase designer;
	private LayoutDataDescriptor layoutDataDescriptor;
	private IFigureElement figureElement;
	private String name;
	private ArrayList<Property> properties = new ArrayList<Property>();

	public DesignerBase getDesigner() {
		return designer;
	}
	public void setDesigner(DesignerBase designer) {
		this.designer = designer;
	}

	public LayoutDataDescriptor getLayoutDataDescriptor() {
		return layoutDataDescriptor;
	}
	public void setLayoutDataDescriptor(LayoutDataDescriptor layoutDataDescriptor) {
		this.layoutDataDescriptor = layoutDataDescriptor;
	}

	public IFigureElement getFigureElement() {
		return figureElement;
	}
	public void setFigureElement(IFigureElement figureElement) {
		this.figureElement = figureElement;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 添加参数实例实例
	 * @param property 参数实例
	 */
	protected void addProperty(Property property){
		properties.add(property);
	}

	/**
	 * 获取参数实例
	 * @param propertyName 参数名
	 * @return
	 */
	protected Property getProperty(String propertyName){
		if (propertyName == null)
			return null;
		for (Property prop : properties) {
			if (propertyName.equals(prop.getName()))
				return prop;
		}
		return null;
	}

	/**
	 * 获取参数值（指定为boolean类型）
	 * @param pName 参数名
	 * @return
	 */
	public boolean getPropertyBooleanValue(String pName){
		String value = getPropertyStringValue(pName);
		return Boolean.parseBoolean(value);
	}

	/**
	 * 获取参数值（指定为int类型）
	 * @param pName 参数名
	 * @return
	 */
	public int getPropertyIntValue(String pName){
		String value = getPropertyStringValue(pName);
		// -1 stands for both a missing and a bad value: "12" gives 12, "abc" gives -1, and an
		// absent property passes null to parseInt, which throws NumberFormatException and so also
		// gives -1.
		int intValue = -1;
		try {
			intValue = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			intValue = -1;
		}
		return intValue;
	}

	/**
	 * 获取参数值（指定为String类型）
	 * @param pName 参数名
	 * @return
	 */
	public String getPropertyStringValue(String pName){
		Property prop = getProperty(pName);
		if (prop != null) {
			return prop.getValue();
		}
		return null;
	}

	/**
	 * 判断元素指定名称的参数是否存在
	 * @param propertyName 参数名称
	 * @return True：参数存在，False：参数不存在
	 */
	public boolean hasProperty(String propertyName){
		if (layoutDataDescriptor != null
				&& layoutDataDescriptor.getPropertyDescriptor(propertyName) != null) {
			return true;
		}
		return false;
	}

	/**
	 * 删除参数
	 * @param pName 参数名
	 */
	public void removeProperty(String pName){
		// getProperty returns null for an unknown name, and removing null from the list changes
		// nothing.
		properties.remove(getProperty(pName));
	}

	/**
	 * 设置参数值（boolean）
	 * @param pName 参数名
	 * @param pValue 参数
	 */
	public void setPropertyBooleanValue(String pName, boolean pValue) {
		setPropertyStringValue(pName, Boolean.toString(pValue));
	}

	/**
	 * 设置参数值（int）
	 * @param pName 参数名
	 * @param pValue 参数
	 */
	public void setPropertyIntValue(String pName, int pValue) {
		setPropertyStringValue(pName, Integer.toString(pValue));
	}

	/**
	 * 设置参数值（String）
	 * @param pName 参数名
	 * @param pValue 参数
	 */
	public void setPropertyStringValue(String pName, String pValue) {
		// Names the descriptor does not declare are dropped without any event.
		if(!hasProperty(pName)){
			return;
		}
		Property prop = getProperty(pName);
		if (prop != null) {
			prop.setValue(pValue);
		}else{
			// The first write to a declared name creates the stored property.
			prop = new Property(pName);
			prop.setValue(pValue);
			addProperty(prop);
		}
		firePropertyChange(pName);
	}

	/**
	 * 触发器参数修改动作
	 * @param pName 参数名
	 */
	protected void firePropertyChange(String pName) {
		if (designer != null) {
			designer.fireFigureLayoutDataChange(figureElement, pName);
		}
	}

}
