/*
 * Converts bendpoint create, delete and move requests on a link into model commands carrying the
 * link, the bendpoint index and the request location.
 */
package com.cyvonia.dna.ide.designer.policies;

import com.cyvonia.dna.ide.designer.commands.BendpointCreateCommand;
import com.cyvonia.dna.ide.designer.commands.BendpointDeleteCommand;
import com.cyvonia.dna.ide.designer.commands.BendpointMoveCommand;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

public class LinkBendpointEditPolicy extends BendpointEditPolicy {

	@Override
	protected Command getCreateBendpointCommand(BendpointRequest request) {
		Point p = request.getLocation();
		// The request source is the link's connection edit part, whose model must be an
		// ILinkElement.
		ILinkElement link = (ILinkElement) request.getSource().getModel();
		// The index is the bendpoint's position in the link's list, the same index that
		// LinkEditPart.refreshBendpoints gives each point.
		int index = request.getIndex();

		BendpointCreateCommand cmd = new BendpointCreateCommand(link, index, p);
		return cmd;
	}

	@Override
	protected Command getDeleteBendpointCommand(BendpointRequest request) {
		Point p = request.getLocation();
		ILinkElement link = (ILinkElement) request.getSource().getModel();
		int index = request.getIndex();

		BendpointDeleteCommand cmd = new BendpointDeleteCommand(link, index, p);
		return cmd;
	}

	@Override
	protected Command getMoveBendpointCommand(BendpointRequest request) {
		Point p = request.getLocation();
		ILinkElement link = (ILinkElement) request.getSource().getModel();
		int index = request.getIndex();

		// A move keeps the index and passes the new location.
		BendpointMoveCommand cmd = new BendpointMoveCommand(link, index, p);
		return cmd;
	}
}
