/*
 * GEF edit part for the canvas: a freeform layer with a freeform layout whose single model child
 * is the diagram's root element, or which has no child when the root is null.
 */
package com.cyvonia.dna.ide.designer.parts;

import com.cyvonia.dna.ide.designer.elements.IDesignerDiagramElement;
import com.cyvonia.dna.ide.designer.elements.IRootElement;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * 设计图面：承载根元素的画布
 */
public class DesignerDiagramEditPart extends AbstractGraphicalEditPart {

	@Override
	protected IFigure createFigure() {
		IFigure figure = new FreeformLayer();
		figure.setLayoutManager(new FreeformLayout());
		return figure;
	}

	/**
	 * No edit policies are installed, so requests aimed at the canvas itself get no command here.
	 */
	@Override
	protected void createEditPolicies() {
	}

	@Override
	protected List<?> getModelChildren() {
		IRootElement root = ((IDesignerDiagramElement) getModel()).getRoot();
		if (root == null) {
			return Collections.emptyList();
		}
		return Collections.singletonList(root);
	}
}
