/*
 * Binds a figure element model to a draw2d figure in a GEF diagram and keeps the two in step. The
 * figure and its connection anchor come from providers that must be set on the part before the
 * figure or an anchor is first requested. While active, the part has two listeners on the
 * element's designer, and each reacts only to events about its own model. Depending on the event,
 * a listener refreshes the part, its visuals, its parent, or its source or target links.
 * Refreshing visuals hands the model's bounds to the parent as this figure's layout constraint.
 */
package com.cyvonia.dna.ide.designer.parts;

import com.cyvonia.dna.ide.designer.connection.IConnectionAnchorProvider;
import com.cyvonia.dna.ide.designer.elements.DesignerElement;
import com.cyvonia.dna.ide.designer.elements.IDesignerElement;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;
import com.cyvonia.dna.ide.designer.events.DesignerElementAdapter;
import com.cyvonia.dna.ide.designer.events.DesignerElementEvent;
import com.cyvonia.dna.ide.designer.events.FigureAdapter;
import com.cyvonia.dna.ide.designer.events.FigureEvent;
import com.cyvonia.dna.ide.designer.events.IDesignerElementListener;
import com.cyvonia.dna.ide.designer.events.IFigureListener;
import com.cyvonia.dna.ide.designer.figure.IFigureProvider;
import com.cyvonia.dna.ide.designer.policies.FigureElementEditPolicy;
import com.cyvonia.dna.ide.designer.policies.NodeElementEditPolicy;

import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class FigureEditPart extends AbstractGraphicalEditPart implements
		NodeEditPart {
	private IFigureProvider figureProvider;

	private IConnectionAnchorProvider connectionAnchorProvider;

	/**
	 * Built once on the first request and then reused; nothing in this class clears it, so it
	 * stays tied to the figure it was created with.
	 */
	private ConnectionAnchor anchor;

	/** 将对象附加到对象监听 */
	private IDesignerElementListener elementListener = new DesignerElementAdapter() {
		@Override
		public void elementChangeProperty(DesignerElementEvent event) {
			// The listener is registered on the designer, not on the element, so this reference
			// check keeps the part from refreshing for events about other elements.
			if (event.element == getModel()) {
				refresh();
			}
		}
	};

	/** 将图形事件附加到对象 */
	private IFigureListener figureListener = new FigureAdapter() {
		@Override
		public void figureMove(FigureEvent event) {
			if (event.element == getModel()) {
				refreshVisuals();
			}
		}

		@Override
		public void figureResize(FigureEvent event) {
			if (event.element == getModel()) {
				refreshVisuals();
			}
		}

		@Override
		public void figureLayoutDataChange(FigureEvent event) {
			if (event.element == getModel()) {
				// Layout data is read by the parent's layout, so the whole parent is refreshed
				// rather than only this figure.
				getParent().refresh();
			}
		}

		@Override
		public void figureSourceLinkAdd(FigureEvent event) {
			if (event.element == getModel()) {
				// Re-reads getModelSourceConnections so GEF adds or drops connection parts to
				// match the model's source links.
				refreshSourceConnections();
			}
		}

		@Override
		public void figureSourceLinkRemove(FigureEvent event) {
			if (event.element == getModel()) {
				refreshSourceConnections();
			}
		}

		@Override
		public void figureTargetLinkAdd(FigureEvent event) {
			if (event.element == getModel()) {
				refreshTargetConnections();
			}
		}

		@Override
		public void figureTargetLinkRemove(FigureEvent event) {
			if (event.element == getModel()) {
				refreshTargetConnections();
			}
		}
	};

	public void activate() {
		// The guard makes repeated calls harmless, so the listeners are added once per activation
		// and removed once in deactivate.
		if (!isActive()) {
			super.activate();

			IDesignerElement element = (IDesignerElement) getModel();
			// Only a DesignerElement exposes a designer; other models get no listeners and are not
			// refreshed by these events.
			if (element instanceof DesignerElement) {
				DesignerElement elem = (DesignerElement) element;
				elem.getDesigner().addDesignerElementListener(elementListener);
				elem.getDesigner().addFigureListener(figureListener);
			}

		}
	}

	public void deactivate() {
		if (isActive()) {
			super.deactivate();

			IDesignerElement element = (IDesignerElement) getModel();
			if (element instanceof DesignerElement) {
				DesignerElement elem = (DesignerElement) element;
				elem.getDesigner().removeDesignerElementListener(
						elementListener);
				elem.getDesigner().removeFigureListener(figureListener);
			}

		}
	}

	protected IFigure createFigure() {
		// GEF calls this once, when getFigure is first used, so the figure provider must already
		// be set.
		return this.getFigureProvider().getFigure(getCastedModel());
	}

	protected void createEditPolicies() {
		// 允许删除元素
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new FigureElementEditPolicy());
		// Handles creating and reconnecting links that start or end at this node.
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE,
				new NodeElementEditPolicy());
	}

	@Override
	protected List<?> getModelSourceConnections() {
		return getCastedModel().getSourceLinks();
	}

	@Override
	protected List<?> getModelTargetConnections() {
		return getCastedModel().getTargetLinks();
	}

	/**
	 * All four overloads return the same cached anchor, so links attach the same way at both ends
	 * and during creation feedback.
	 */
	public ConnectionAnchor getSourceConnectionAnchor(
			ConnectionEditPart connection) {
		return getConnectionAnchor();
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return getConnectionAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(
			ConnectionEditPart connection) {
		return getConnectionAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return getConnectionAnchor();
	}

	@Override
	protected void refreshVisuals() {
		EditPart editPart = getParent();

		// If the parent is not graphical, no constraint is set. For example, model bounds (10, 20,
		// 100, 50) become the constraint, so an XY layout places the figure at x 10, y 20, 100
		// wide and 50 high.
		if (editPart instanceof GraphicalEditPart) {
			((GraphicalEditPart) getParent()).setLayoutConstraint(this,
					getFigure(), getCastedModel().getBounds());
		}
	}

	private IFigureElement getCastedModel() {
		return (IFigureElement) getModel();
	}

	protected ConnectionAnchor getConnectionAnchor() {
		if (this.anchor == null) {
			// Calling getFigure here creates the figure if it does not exist yet; the anchor
			// provider must be set before the first anchor request.
			anchor = this.getConnectionAnchorProvider().getConnectionAnchor(
					getCastedModel(), getFigure());
		}
		return this.anchor;
	}

	/**
	 * 返回 figureProvider
	 * 
	 * @return 返回 figureProvider。
	 */
	public IFigureProvider getFigureProvider() {
		return this.figureProvider;
	}

	/**
	 * 设置 figureProvider。
	 * 
	 * @param figureProvider
	 *            要设置的 figureProvider。
	 */
	public void setFigureProvider(IFigureProvider figureProvider) {
		this.figureProvider = figureProvider;
	}

	/**
	 * 返回 connectionAnchorProvider
	 * 
	 * @return 返回 connectionAnchorProvider。
	 */
	public IConnectionAnchorProvider getConnectionAnchorProvider() {
		return this.connectionAnchorProvider;
	}

	/**
	 * 设置 connectionAnchorProvider。
	 * 
	 * @param connectionAnchorProvider
	 *            要设置的 connectionAnchorProvider。
	 */
	public void setConnectionAnchorProvider(
			IConnectionAnchorProvider connectionAnchorProvider) {
		this.connectionAnchorProvider = connectionAnchorProvider;
	}
}
