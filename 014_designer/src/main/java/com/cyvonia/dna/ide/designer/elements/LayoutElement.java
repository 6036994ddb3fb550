/*
 * Represents a layout element whose properties are declared by a layout descriptor. It can
 * initialize only under an initialized parent, and it reports property changes to the designer
 * against that parent composite.
 */
package com.cyvonia.dna.ide.designer.elements;

import com.cyvonia.dna.ide.designer.toolkit.LayoutDescriptor;
import com.cyvonia.dna.ide.designer.toolkit.PropertyDescriptor;

/**
 * 设计器布局元素
 *
 */
public class LayoutElement extends DesignerElement implements ILayoutElement {
	private static final long serialVersionUID = -5956510256454128835L;
	private LayoutDescriptor layoutDescriptor;

	@Override
	public boolean isInitializable() {
		if (getLayoutDescriptor() != null
				&& getParent() != null
				&& getParent().isInitialized()
				&& fireVerifyCreate()) {
			return true;
		}
		return false;
	}

	@Override
	protected void initProperties() {
		// 属性默认值赋值
		for (PropertyDescriptor pDescriptor : getLayoutDescriptor().getPropertyDescriptors()) {
			if (getProperty(pDescriptor.getPropertyName()) == null) {
				addProperty(new Property(pDescriptor));
			}
			initProperty(pDescriptor.getPropertyName());
		}
	}

	public LayoutDescriptor getLayoutDescriptor() {
		return layoutDescriptor;
	}

	public void setLayoutDescriptor(LayoutDescriptor layoutDescriptor) {
		this.layoutDescriptor = layoutDescriptor;
	}

	@Override
	public boolean hasProperty(String propertyName) {
		if (layoutDescriptor != null
				&& layoutDescriptor.getPropertyDescriptor(propertyName) != null) {
			return true;
		}
		return false;
	}

	@Override
	protected void firePropertyChange(String propertyName){
		// Events go out only once the element is initialized, and they name the parent composite
		// rather than this element.
		if (designer != null && isInitialized()) {
			designer.fireCompositeChangeLayoutProperty(parent, propertyName);
		}
	}
}
