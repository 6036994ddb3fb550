/*
 * Read-only view of the distributed setup: the mode flags, the known nodes, the current process's
 * own node, node availability, and automatic choice of a node for a user.
 */
package com.cyvonia.dna.dist.config;

import com.cyvonia.dna.core.Context;

import java.util.List;

public interface DistributedFacade {
	boolean isEnabled();

	boolean isSsoType();

	boolean isParamType();

	boolean isAutoDispatch();

	SsoNode getSsoNode();

	Node getSelfNode();

	List<Node> getAllNodes();

	boolean isNodeAvailable(final Node node);

	Node getAutoDispatchNode(final Context context, final String userName);
}
