/*
 * Turns a delete request on a link into a command that removes that link's model.
 */
package com.cyvonia.dna.ide.designer.policies;

import com.cyvonia.dna.ide.designer.commands.LinkDeleteCommand;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class LinkElementEditPolicy extends ConnectionEditPolicy {

	protected Command getDeleteCommand(GroupRequest request) {
		// The host is the link's own edit part, so its model is the link itself.
		ILinkElement link = (ILinkElement) getHost().getModel();
		return new LinkDeleteCommand(link);
	}
}
