/*
 * Turns designer model objects into GEF edit parts: createEditPart picks a part class from the
 * model's interface, injects the providers that part type uses, then attaches the model. The
 * providers come from the four setters and are read as each part is built, so a part gets whatever
 * value the field holds at that moment, null if its setter was never called.
 */
package com.cyvonia.dna.ide.designer.parts;

import com.cyvonia.dna.ide.designer.connection.IConnectionAnchorProvider;
import com.cyvonia.dna.ide.designer.connection.IConnectionProvider;
import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.IDesignerDiagramElement;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;
import com.cyvonia.dna.ide.designer.elements.IRootElement;
import com.cyvonia.dna.ide.designer.figure.IFigureProvider;
import com.cyvonia.dna.ide.designer.policies.ILayoutEditPolicyProvider;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class DesignerEditPartFactory implements EditPartFactory {

	private IFigureProvider figureProvider;

	private IConnectionAnchorProvider connectionAnchorProvider;

	private IConnectionProvider connectionProvider;

	private ILayoutEditPolicyProvider layoutEditPolicyProvider;

	@Override
	public EditPart createEditPart(EditPart context, Object model) {
		// getPartForElement either returns a new part or throws, so setModel always has a part to
		// act on.
		EditPart part = getPartForElement(model);
		part.setModel(model);
		return part;
	}

	private EditPart getPartForElement(Object model) {
		// Checks run in a fixed order and the first match wins, so a model implementing several of
		// these interfaces, such as a root model that DesignerRootEditPart also treats as a
		// composite, gets the more specific part; reordering would change which part is built.
		if (model instanceof IDesignerDiagramElement) {
			// Diagram parts receive no providers.
			DesignerDiagramEditPart editpart = new DesignerDiagramEditPart();
			return editpart;
		}
		if (model instanceof IRootElement) {
			// Root parts get the figure and layout policy providers but no anchor provider,
			// matching DesignerRootEditPart returning null anchors.
			DesignerRootEditPart editpart = new DesignerRootEditPart();
			editpart.setFigureProvider(figureProvider);
			editpart.setLayoutEditPolicyProvider(layoutEditPolicyProvider);
			return editpart;
		}
		if (model instanceof ICompositeElement) {
			CompositeEditPart editpart = new CompositeEditPart();
			editpart.setFigureProvider(figureProvider);
			editpart.setConnectionAnchorProvider(connectionAnchorProvider);
			editpart.setLayoutEditPolicyProvider(layoutEditPolicyProvider);
			return editpart;
		}
		if (model instanceof IFigureElement) {
			FigureEditPart editpart = new FigureEditPart();
			editpart.setFigureProvider(figureProvider);
			editpart.setConnectionAnchorProvider(connectionAnchorProvider);
			return editpart;
		}
		if (model instanceof ILinkElement) {
			LinkEditPart editpart = new LinkEditPart();
			editpart.setConnectionProvider(connectionProvider);
			return editpart;
		}
		// Unmatched models, including null, end here; the message names the model class or the
		// word null.
		throw new RuntimeException("Can't create part for model element: "
				+ ((model != null) ? model.getClass().getName() : "null"));
	}

	public void setFigureProvider(IFigureProvider figureProvider) {
		this.figureProvider = figureProvider;
	}

	public void setConnectionAnchorProvider(IConnectionAnchorProvider connectionAnchorProvider) {
		this.connectionAnchorProvider = connectionAnchorProvider;
	}

	public void setConnectionProvider(IConnectionProvider connectionProvider) {
		this.connectionProvider = connectionProvider;
	}

	public void setLayoutEditPolicyProvider(ILayoutEditPolicyProvider layoutEditPolicyProvider) {
		this.layoutEditPolicyProvider = layoutEditPolicyProvider;
	}
}
