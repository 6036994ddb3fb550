/*
 * Edit part for the root model: it reuses the composite behaviour, sets up routing and
 * antialiasing on the connection layer when its figure is created, and takes no part in
 * connections itself.
 */
package com.cyvonia.dna.ide.designer.parts;

import com.cyvonia.dna.ide.designer.elements.IRootElement;

import org.eclipse.draw2d.AutomaticRouter;
import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FanRouter;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

public class DesignerRootEditPart extends CompositeEditPart {

	@Override
	protected IFigure createFigure() {
		// 定义连接线路由器
		AutomaticRouter router = new FanRouter();
		// 设置下一路由器
		router.setNextRouter(new BendpointConnectionRouter());
		// 获得连接层，并设置路由器
		ConnectionLayer connLayer = (ConnectionLayer)getLayer(CONNECTION_LAYER);
		// FanRouter spreads connections that share end points and hands each on to the bendpoint
		// router, so user bendpoints still apply.
		connLayer.setConnectionRouter(router);
		// 开启反锯齿
		connLayer.setAntialias(1);

		// Needs the figure provider, which DesignerEditPartFactory sets for root parts.
		IFigure f = getFigureProvider().getFigure(getCastedModel());
		return f;
	}

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		// Installing null clears the graphical node role that a superclass may have set.
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, null);
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
	}

	private IRootElement getCastedModel() {
		return (IRootElement)getModel();
	}

	/**
	 * Null anchors from both overloads on both ends keep the root from anchoring connections.
	 */
	@Override
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return null;
	}

	@Override
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return null;
	}

	@Override
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return null;
	}

	@Override
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return null;
	}
}
