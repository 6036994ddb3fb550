/*
 * Container policy that contributes no create command and leaves add, clone and orphan handling to
 * GEF's ContainerEditPolicy.
 */
package com.cyvonia.dna.ide.designer.policies;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

public class CompositeEditPolicy extends ContainerEditPolicy {

	protected Command getCreateCommand(CreateRequest request) {
		// A null command tells GEF that this policy does not handle create requests.
		return null;
	}

	@Override
	protected Command getAddCommand(GroupRequest request) {
		return super.getAddCommand(request);
	}

	@Override
	protected Command getCloneCommand(ChangeBoundsRequest request) {
		return super.getCloneCommand(request);
	}

	@Override
	protected Command getOrphanChildrenCommand(GroupRequest request) {
		return super.getOrphanChildrenCommand(request);
	}
}
