/*
 * GEF component policy that answers a delete request with a DesignerElementDeleteCommand for the
 * host edit part's model; that model must be an IDesignerElement or the cast fails.
 */
package com.cyvonia.dna.ide.designer.policies;

import com.cyvonia.dna.ide.designer.commands.DesignerElementDeleteCommand;
import com.cyvonia.dna.ide.designer.elements.IDesignerElement;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class FigureElementEditPolicy extends ComponentEditPolicy {

	protected Command createDeleteCommand(GroupRequest deleteRequest) {
		IDesignerElement element = (IDesignerElement) getHost().getModel();
		return new DesignerElementDeleteCommand(element);
	}
}
