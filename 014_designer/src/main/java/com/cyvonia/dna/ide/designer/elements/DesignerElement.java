/*
 * Base for designer model elements. It holds an id, text, visibility and a list of named string
 * properties, together with the parent composite and an optional designer that receives events.
 * init builds properties from the toolkit element's descriptors, copies the known ones into
 * fields, announces creation and adds itself to the parent; dispose reverses this. Setters keep
 * each field and its matching property in step when the toolkit declares that property. Queries
 * such as isInitializable and canModifyProperty ask the designer, and answer false when none is
 * attached.
 */
package com.cyvonia.dna.ide.designer.elements;

import com.cyvonia.dna.ide.designer.DesignerBase;
import com.cyvonia.dna.ide.designer.toolkit.PropertyDescriptor;
import com.cyvonia.dna.ide.designer.toolkit.ToolkitElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class DesignerElement implements IDesignerElement, Serializable {

	
	// designer field must not be serialized together with the element
	protected transient DesignerBase designer;
	protected ToolkitElement toolkitElement;
	private String id = "";
	private String text = "";
	private ArrayList<Property> properties = new ArrayList<Property>();
	private boolean visible = true;
	
	protected ICompositeElement parent;
	private boolean initialized = false;
	
	public void init() {
		if (isInitialized())
			return ;
		
		initProperties();
		
		fireCreate();
		
		setInitialized(true);
		// parent must be non-null here; isInitializable includes that check.
		parent.addChild(this);
	}
	
	
	public void dispose() {
		if (!isInitialized())
			return;
		
		//remove self
		parent.removeChild(this); 

		// fireDelete reaches the designer only while initialized, so the flag is cleared
		// afterwards.
		fireDelete();
		setInitialized(false);
	}
	
	
	/**
	 * @return toolkit element and parent are not null, parent is initialized
	 * and the designer verifies the creation
	 */
	public boolean isInitializable() {
		if (getToolkitElement() != null &&
			getParent() != null &&
			getParent().isInitialized() &&
			fireVerifyCreate())
			return true;
		else
			return false;

	}
	
	/**
	 * 其决断依赖于<code>this.designer</code>
	 */
	public boolean isDisposable()  {
		if (isInitialized() &&
			fireVerifyDelete())
			return true;
		else
			return false;
	}
	
	/**
	 * 这个方法被 init() 调用，用于生成属性
	 */
	protected void initProperties() {
		for(PropertyDescriptor descriptor : getToolkitElement().getPropertyDescriptors()) {
			// Existing properties, such as values set before init, are kept; only missing ones are
			// created from the descriptor, and the value is then copied into the matching field.
			if (getProperty(descriptor.getPropertyName()) == null)
				addProperty(new Property(descriptor));
			initProperty(descriptor.getPropertyName());
		}
	}
	
	protected void initProperty(String propertyName) {
		if ("id".equals(propertyName)) 
			id = getPropertyValue("id");
		
		if ("text".equals(propertyName))
			text = getPropertyValue("text");
		
		// Boolean.parseBoolean yields false for anything but a case-insensitive "true", including
		// null.
		if ("visible".equals(propertyName)) 
			visible = Boolean.parseBoolean(getPropertyValue("visible"));
	}
	

	
	public boolean isInitialized() {
		return initialized;
	}
	
	protected void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}


	public String getId() {
		return id;
	}
	
	/**
	 * The field always changes, but the property and its change event follow only when the toolkit
	 * declares an id property.
	 */
	public void setId(String id) {
		this.id = id;
		if (this.hasProperty("id"))
			this.setPropertyValue("id", id);
	}
	
	
	protected void addProperty(Property property) {
		this.properties.add(property);
	}
	
	//TODO 这里最知将属性保护起来
	public ArrayList<Property> getProperties() {
		return this.properties;
	}
	
	public Property getProperty(String propertyName) {
		if (propertyName == null)
			return null;
		Property prop;
		// Linear search returning the first property with that name; a null name returns null.
		for(Iterator iterator=properties.iterator(); iterator.hasNext();) {
			prop = (Property) iterator.next();
			if (propertyName.equals(prop.getName())) {
				return prop;
			}
		}
		return null;
	}
	
	public String getPropertyValue(String propertyName) {
		Property prop = getProperty(propertyName);
		if (prop != null)
			return prop.getValue();
		else
			return null;
	}

	/**
	 * 判断一个属性是否在定义列表中
	 * 
	 * @param propertyName
	 * @return 是否定义了该属性
	 */
	public boolean hasProperty(String propertyName) {
		// Decides by the toolkit element's descriptors, not by the properties list, so a declared
		// property that has not yet been created still counts.
		if (getToolkitElement() != null &&
				getToolkitElement().getPropertyDescriptor(propertyName) != null)
			return true;
		else
			return false;
	}
	
	public void setPropertyValue(String propertyName, String propertyValue) {
		// Undeclared names are ignored silently; a declared name without a Property gets one
		// created before the change event.
		if (!hasProperty(propertyName)) {
			return;
		}
		
		Property prop = getProperty(propertyName);
		if (prop != null) {
			prop.setValue(propertyValue);
		}
		else
		{
			prop = new Property(propertyName);
			prop.setValue(propertyValue);
			addProperty(prop);
		}
		
		
		firePropertyChange(propertyName);
	}
	
	/**
	 * 移除一个本对象上的变量
	 * 
	 * @param property
	 */
	public void removeProperty(Property property) {
		properties.remove(property);
	}
	
	/**
	 * 移除本对象上一个名称为 propertyName 的变量
	 * 
	 * @param propertyName
	 */
	public void removeProperty(String propertyName) {
		properties.remove(this.getProperty(propertyName));
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
		if (this.hasProperty("text"))
			this.setPropertyValue("text", text);
	}
	
	public ToolkitElement getToolkitElement() {
		return toolkitElement;
	}
	
	public void setToolkitElement(ToolkitElement toolkitElement) {
		this.toolkitElement = toolkitElement;
	}

	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
		if (this.hasProperty("visible"))
			this.setPropertyValue("visible", Boolean.toString(visible));
	}
	
	public ICompositeElement getParent() {
		return parent;
	}
	
	public void setParent(ICompositeElement parent) {
		this.parent = parent;
	}
	
	public IRootElement getRoot() {
		// Walks up the parent chain; returns null when the chain ends without reaching an
		// IRootElement.
		if (this instanceof IRootElement)
			return (IRootElement)this;
		else if (parent == null)
			return null;
		else
			return parent.getRoot();
		
	}
	
	public boolean canModifyProperty(String propertyName) {
		return fireVerifyChangeProperty(propertyName);
	}
	
	public void setDesigner(DesignerBase designer) {
		this.designer = designer;
	}
	
	public DesignerBase getDesigner() {
		return designer;
	} 
	
	protected void firePropertyChange(String propertyName) {
		if (designer != null && isInitialized()) {
			designer.firePropertyChange(this, propertyName);
		}
	}
	
	protected void fireCreate() {
		if (designer != null) {
			designer.fireElementCreate(this);
		}
	}
	
	protected void fireDelete() {
		if (designer != null && isInitialized()) {
			designer.fireElementDelete(this);
		}
	}
	
	protected boolean fireVerifyCreate() {
		// Creation is refused when no designer is attached, so isInitializable is false without
		// one.
		if (designer != null) {
			return designer.fireVerifyElementCreate(this);
		} else
			return false;
	}
	
	protected boolean fireVerifyDelete() {
		// Deletion is refused unless a designer is attached and this element is initialized.
		if (designer != null && isInitialized()) {
			return designer.fireVerifyElementDelete(this);
		} else
			return false;
	}
	
	protected boolean fireVerifyChangeProperty(String propertyName) {
		// Property changes also need the toolkit to declare the name.
		if (designer != null && isInitialized() && hasProperty(propertyName)) {
			return designer.fireVerifyElementChangeProperty(this, propertyName);
		} else
			return false;
	}
}
