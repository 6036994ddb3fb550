/*
 * Builds the commands for drawing and reconnecting links at a figure node. Creating a link takes
 * two steps: the source node makes a create command and stores it on the request, then the target
 * node reuses that command and fills in the target.
 */
package com.cyvonia.dna.ide.designer.policies;

import com.cyvonia.dna.ide.designer.commands.LinkChangeCommand;
import com.cyvonia.dna.ide.designer.commands.LinkCreateCommand;
import com.cyvonia.dna.ide.designer.elements.FigureElement;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;
import com.cyvonia.dna.ide.designer.elements.LinkElement;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public class NodeElementEditPolicy extends GraphicalNodeEditPolicy {

	@Override
	protected Command getConnectionCompleteCommand(
			CreateConnectionRequest request) {
		LinkCreateCommand cmd = (LinkCreateCommand) request.getStartCommand();
		// The target is set on the link model now, before the command executes.
		cmd.getLink().setTarget((IFigureElement) getHost().getModel());

		return cmd;
	}

	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		IFigureElement source = (IFigureElement) getHost().getModel();

		LinkElement link = new LinkElement();

		// Only a FigureElement source passes its designer on, and LinkEditPart needs that designer
		// to register its bendpoint listener.
		if (source instanceof FigureElement) {
			link.setDesigner(((FigureElement) source).getDesigner());
		}
		link.setSource(source);
		
		LinkCreateCommand cmd = new LinkCreateCommand(link, source.getRoot());

		// Stored so that getConnectionCompleteCommand on the target node can finish this same
		// command.
		request.setStartCommand(cmd);

		return cmd;
	}

	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		ILinkElement link = (ILinkElement) request.getConnectionEditPart()
				.getModel();
		IFigureElement source = (IFigureElement) getHost().getModel();

		// The true flag marks the source end as the one being moved; the target variant below
		// passes false.
		LinkChangeCommand cmd = new LinkChangeCommand(link, source, true);
		return cmd;
	}

	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		ILinkElement link = (ILinkElement) request.getConnectionEditPart()
				.getModel();
		IFigureElement target = (IFigureElement) getHost().getModel();

		LinkChangeCommand cmd = new LinkChangeCommand(link, target, false);

		return cmd;
	}
}
