/*
 * Shows a link model as a draw2d connection and keeps its routing and colour in step with the
 * model. The connection figure comes from a connection provider that must be set before the figure
 * is built. While active, a listener on the link's designer re-applies bendpoints when the model
 * reports a bendpoint change for this link. A listener on the figure does the same when the
 * connection router is replaced. Edit policies route endpoint, bendpoint and delete requests to
 * commands.
 */
package com.cyvonia.dna.ide.designer.parts;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.connection.IConnectionProvider;
import com.cyvonia.dna.ide.designer.elements.BendpointElement;
import com.cyvonia.dna.ide.designer.elements.IBendpointElement;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;
import com.cyvonia.dna.ide.designer.elements.LinkElement;
import com.cyvonia.dna.ide.designer.events.BendpointAdapter;
import com.cyvonia.dna.ide.designer.events.BendpointEvent;
import com.cyvonia.dna.ide.designer.events.IBendpointListener;
import com.cyvonia.dna.ide.designer.policies.LinkBendpointEditPolicy;
import com.cyvonia.dna.ide.designer.policies.LinkElementEditPolicy;
import com.cyvonia.dna.ide.designer.policies.LinkEndpointEditPolicy;
import com.cyvonia.dna.ide.designer.workflow.WorkflowDesignerBase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.AccessibleEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class LinkEditPart extends AbstractConnectionEditPart implements
		PropertyChangeListener {
	/**
	 * 蓝色
	 */
	@SuppressWarnings("unused")
	public static final Color alive = new Color(Display.getDefault(), 0, 74,
			168);

	/**
	 * 黑色
	 */
	@SuppressWarnings("unused")
	public static final Color dead = new Color(Display.getDefault(), 0, 0, 0);

	/**
	 * Created lazily by getAccessibleEditPart and reused afterwards.
	 */
	private AccessibleEditPart acc;

	private IConnectionProvider connectionProvider;
	/** 内部使用 */
	private IBendpointListener bendpointListener = new BendpointAdapter() {
		@Override
		public void bendpointCreate(BendpointEvent event) {
			// Bendpoint events are filtered by reference, so only this link's figure is re-routed.
			if (event.link == getCastedModel()) {
				refreshBendpoints();
			}
		}

		@Override
		public void bendpointDelete(BendpointEvent event) {
			if (event.link == getCastedModel()) {
				refreshBendpoints();
			}
		}

		@Override
		public void bendpointMove(BendpointEvent event) {
			if (event.link == getCastedModel()) {
				refreshBendpoints();
			}
		}
	};

	@Override
	public void activate() {
		super.activate();

		ILinkElement link = getCastedModel();
		// Only a LinkElement has a designer, and that designer is cast to WorkflowDesignerBase,
		// which must hold for any LinkElement shown here.
		if (link instanceof LinkElement) {
			((WorkflowDesignerBase) ((LinkElement) link).getDesigner())
					.addBendpointListener(bendpointListener);
		}
	}

	@Override
	public void activateFigure() {
		super.activateFigure();
		// The routing constraint is stored with the router, so a new router would lack the model's
		// bendpoints until propertyChange re-applies them.
		getFigure().addPropertyChangeListener("connectionRouter", this);
	}

	@Override
	public void deactivate() {
		super.deactivate();

		ILinkElement link = getCastedModel();
		if (link instanceof LinkElement) {
			((WorkflowDesignerBase) ((LinkElement) link).getDesigner())
					.removeBendpointListener(bendpointListener);
		}
	}

	@Override
	public void deactivateFigure() {
		// Removed before the superclass tears the figure down, the reverse of the order in
		// activateFigure.
		getFigure().removePropertyChangeListener("connectionRouter", this);
		super.deactivateFigure();
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE,
				new LinkEndpointEditPolicy());
		installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE,
				new LinkBendpointEditPolicy());
		installEditPolicy(EditPolicy.CONNECTION_ROLE,
				new LinkElementEditPolicy());
	}

	@Override
	protected IFigure createFigure() {
		Connection connx = connectionProvider.getConnection(getCastedModel());
		return connx;
	}

	public AccessibleEditPart getAccessibleEditPart() {
		if (acc == null) {
			acc = new AccessibleGraphicalEditPart() {
				public void getName(AccessibleEvent e) {
					// Every link reports the same label text to assistive tools, whatever its
					// model.
					e.result = DesignerMessages.WorkflowDesigner_Link_LabelText;
				}
			};
		}
		return acc;
	}

	private ILinkElement getCastedModel() {
		return (ILinkElement) getModel();
	}

	public void propertyChange(PropertyChangeEvent event) {
		String property = event.getPropertyName();

		if (Connection.PROPERTY_CONNECTION_ROUTER.equals(property)) {
			refreshBendpoints();
		}
	}
	
	@Override
	public Connection getConnectionFigure() {
		// Narrows the return type so callers can set routing constraints without casting.
		return (Connection) super.getConnectionFigure();
	}

	@SuppressWarnings("unchecked")
	protected void refreshBendpoints() {
		// Wraps each model point with its index. For example, points (10, 10) and (50, 10) become
		// BendpointElement(0, (10, 10)) and BendpointElement(1, (50, 10)); an empty list gives an
		// empty constraint.
		List<Point> modelConstraint = getCastedModel().getBendpoints();
		List<IBendpointElement> figureConstraint = new ArrayList<IBendpointElement>();

		for (int i = 0; i < modelConstraint.size(); i++) {
			Point point = modelConstraint.get(i);
			figureConstraint.add(new BendpointElement(i, point));
		}

		// The new list replaces the previous constraint as a whole, so model points that were
		// deleted also disappear from the route.
		getConnectionFigure().setRoutingConstraint(figureConstraint);
	}

	protected void refreshVisuals() {
		refreshBendpoints();

		// Visible links get the alive colour and hidden ones the dead colour; bendpoints are
		// refreshed first on every visual refresh.
		if (getCastedModel().isVisible()) {
			getFigure().setForegroundColor(alive);
		} else {
			getFigure().setForegroundColor(dead);
		}
	}

	/**
	 * 设置 connectionProvider。
	 * 
	 * @param connectionProvider
	 *            要设置的 connectionProvider。
	 */
	public void setConnectionProvider(IConnectionProvider connectionProvider) {
		this.connectionProvider = connectionProvider;
	}
}
