/*
 * Implements GEF's CreationFactory for designer elements. getNewObject makes a fresh instance of
 * the stored class through its no-argument constructor, then attaches the stored toolkit element
 * and designer where the object's type allows. Any exception is swallowed and null is returned,
 * and getObjectType returns the class itself.
 */
package com.cyvonia.dna.ide.designer;

import com.cyvonia.dna.ide.designer.elements.DesignerElement;
import com.cyvonia.dna.ide.designer.elements.IDesignerElement;
import com.cyvonia.dna.ide.designer.toolkit.ToolkitElement;

import org.eclipse.gef.requests.CreationFactory;

public class DesignerElementFactory implements CreationFactory {
	private Class<?> type;
	private ToolkitElement toolkitElement;
	private DesignerBase designer;

	public DesignerElementFactory(final Class<?> type, final ToolkitElement toolkitElement, final DesignerBase designer) {
		this.type = type;
		this.toolkitElement = toolkitElement;
		this.designer = designer;
	}

	public Object getNewObject() {
		try {
			Object obj = this.type.newInstance();
			if (obj instanceof IDesignerElement) {
				((IDesignerElement) obj).setToolkitElement(this.toolkitElement);
			}
			if (obj instanceof DesignerElement) {
				((DesignerElement) obj).setDesigner(designer);
			}
			return obj;
		}
		catch (Exception e) {
			return null;
		}
	}

	public Object getObjectType() {
		return this.type;
	}
}
