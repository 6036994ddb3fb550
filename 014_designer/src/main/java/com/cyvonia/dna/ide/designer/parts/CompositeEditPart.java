/*
 * Edit part for a composite model element that shows its figure children and refreshes them from
 * composite events raised by the element's designer, listening only between activate and
 * deactivate. Its layout edit policy is chosen from the composite's layout, with an injected
 * provider for layouts that carry a descriptor.
 */
package com.cyvonia.dna.ide.designer.parts;

import com.cyvonia.dna.ide.designer.elements.DesignerElement;
import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.IDesignerElement;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;
import com.cyvonia.dna.ide.designer.elements.ILayoutElement;
import com.cyvonia.dna.ide.designer.events.CompositeAdapter;
import com.cyvonia.dna.ide.designer.events.CompositeEvent;
import com.cyvonia.dna.ide.designer.events.ICompositeListener;
import com.cyvonia.dna.ide.designer.policies.CompositeEditPolicy;
import com.cyvonia.dna.ide.designer.policies.DesignerXYLayoutEditPolicy;
import com.cyvonia.dna.ide.designer.policies.ILayoutEditPolicyProvider;
import com.cyvonia.dna.ide.designer.toolkit.LayoutDescriptor;

import java.util.ArrayList;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;

public class CompositeEditPart extends FigureEditPart implements
		LayerConstants {

	private ILayoutEditPolicyProvider layoutEditPolicyProvider;

	/**
	 * Kept as one instance in a field so that deactivate removes exactly the listener that
	 * activate added.
	 */
	private ICompositeListener compositeListener = new CompositeAdapter() {

		@Override
		public void childAdd(CompositeEvent event) {
			// The listener is registered on the designer rather than on this element, so the
			// identity check drops events for other composites; non-figure children are skipped
			// because getModelChildren returns figure children only.
			if (event.composite == getModel() && event.child instanceof IFigureElement) {
				refreshChildren();
			}
		}

		@Override
		public void childRemove(CompositeEvent event) {
			if (event.composite == getModel() && event.child instanceof IFigureElement) {
				refreshChildren();
			}
		}

		@Override
		public void layoutChange(CompositeEvent event) {
			// A layout change on this composite refreshes the whole part, children included.
			if (event.composite == getModel()) refresh();
		}

		@Override
		public void layoutChangeProperty(CompositeEvent event) {
			if (event.composite == getModel()) refresh();
		}
	};

	@Override
	public void activate() {
		super.activate();
		IDesignerElement element = (IDesignerElement)getModel();
		// Only DesignerElement models expose a designer; other models get no listener and so no
		// automatic refresh.
		if (element instanceof DesignerElement) {
			DesignerElement elem = (DesignerElement)element;
			elem.getDesigner().addCompositeListener(compositeListener);
		}
	}

	@Override
	public void deactivate() {
		super.deactivate();
		IDesignerElement element = (IDesignerElement)getModel();
		if (element instanceof DesignerElement) {
			DesignerElement elem = (DesignerElement)element;
			elem.getDesigner().removeCompositeListener(compositeListener);
		}
	}

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new CompositeEditPolicy());
		installLayoutPolicies();
	}

	/**
	 * Picks the layout policy: with no layout, or a layout without a descriptor, the XY policy;
	 * with a descriptor, whatever the provider returns for it.
	 */
	protected void installLayoutPolicies() {
		ICompositeElement composite = getCastedModel();
		ILayoutElement layout = composite.getLayout();
		Object o = null;
		if (layout == null) {
			o = new DesignerXYLayoutEditPolicy();
		} else if (layout.getLayoutDescriptor() != null) {
			LayoutDescriptor layoutDescriptor = layout.getLayoutDescriptor();
			// With a descriptor but no provider, o stays null and the layout role is installed
			// with null, leaving it without a policy.
			if(layoutEditPolicyProvider != null){
				o = layoutEditPolicyProvider.createLayoutEditPolicy(layoutDescriptor);
			}
		} else {
			o = new DesignerXYLayoutEditPolicy();
		}
		installEditPolicy(EditPolicy.LAYOUT_ROLE, (EditPolicy)o);
	}

	private ICompositeElement getCastedModel() {
		return (ICompositeElement)getModel();
	}

	@Override
	protected ArrayList<? extends IFigureElement> getModelChildren() {
		return getCastedModel().getFigureChildren();
	}

	public ILayoutEditPolicyProvider getLayoutEditPolicyProvider() {
		return layoutEditPolicyProvider;
	}

	public void setLayoutEditPolicyProvider(ILayoutEditPolicyProvider layoutEditPolicyProvider) {
		this.layoutEditPolicyProvider = layoutEditPolicyProvider;
	}
}
