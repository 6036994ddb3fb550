/*
 * Answers DistributedFacade queries from one Distributed configuration. Node liveness is delegated
 * to the static NodesStateManager. In SSO mode the constructor registers the business nodes with
 * that manager. getAutoDispatchNode collects every cluster and standalone node whose dispatch rule
 * matches the user. It orders them by rule priority and returns the first one the manager reports
 * as available.
 */
package com.cyvonia.dna.dist.config;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.dist.DistributeException;
import com.cyvonia.dna.dist.dispatch.ClusterBalanceByTurnsStrategy;
import com.cyvonia.dna.dist.dispatch.ClusterBalanceStrategy;
import com.cyvonia.dna.dist.dispatch.DispatchRule;
import com.cyvonia.dna.dist.polling.NodesStateManager;
import com.cyvonia.xlib.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class DistributedFacadeImpl implements DistributedFacade {
	private static final String ERR_NODE_NOT_MATCHED = "根据系统规则无法匹配到用户【%s】的应用服务器。";
	private static final String ERR_NODE_MATCHED_NOT_AVAILABLE = "根据系统规则已匹配到用户【%s】的应用服务器当前无法访问。";
	private Distributed distributed;
	private ClusterBalanceStrategy balanceStrategy;


	/**
	 * NodesStateManager is initialised only in SSO mode and only with the business nodes, so the
	 * SSO node itself is never registered for state tracking.
	 */
	public DistributedFacadeImpl(final Distributed distributed) {
		this.distributed = distributed;
		if (isSsoType()) {
			NodesStateManager.initInstance(distributed.getBizNodes());
		}
	}

	@Override
	public boolean isEnabled() {
		return this.distributed.isEnabled();
	}

	@Override
	public boolean isSsoType() {
		return this.distributed.isSsoType();
	}

	@Override
	public boolean isParamType() {
		return this.distributed.isParamType();
	}

	@Override
	public boolean isAutoDispatch() {
		return this.distributed.isAutoDispatch();
	}

	@Override
	public SsoNode getSsoNode() {
		return this.distributed.getSsoNode();
	}

	/**
	 * Searches cluster nodes before standalone nodes and returns the first marked as self. The SSO
	 * node is never checked, so a process that is only the SSO server gets null.
	 */
	@Override
	public Node getSelfNode() {
		for (final Cluster cluster : this.distributed.getClusters()) {
			for (final ClusterNode node : cluster.getNodes()) {
				if (node.isSelf()) {
					return node;
				}
			}
		}
		for (final StandaloneNode node : this.distributed.getStandaloneNodes()) {
			if (node.isSelf()) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Order is SSO node (if set), then cluster nodes in cluster order, then standalone nodes; a
	 * new list is built on every call.
	 */
	@Override
	public List<Node> getAllNodes() {
		final List<Node> result = new ArrayList<Node>();
		if (this.distributed.getSsoNode() != null) {
			result.add(this.distributed.getSsoNode());
		}
		for (final Cluster cluster : this.distributed.getClusters()) {
			result.addAll(cluster.nodes);
		}
		for (final StandaloneNode node : this.distributed.getStandaloneNodes()) {
			result.add(node);
		}
		return result;
	}

	@Override
	public boolean isNodeAvailable(final Node node) {
		return NodesStateManager.isNodeAvailable(node);
	}

	/**
	 * Returns null outside SSO mode. Otherwise it either returns an available matched node or
	 * throws DistributeException when nothing matched or nothing matched is available.
	 */
	@Override
	public Node getAutoDispatchNode(final Context ctx, final String userName) {
		if (!this.isSsoType()) {
			return null;
		}

		final List<Pair<Node, Integer>> matchedNodes = new ArrayList<Pair<Node, Integer>>();
		for (final Cluster cluster : this.distributed.getClusters()) {
			// The balance strategy is asked for a node of every cluster before the cluster's rule
			// is checked. That node, not a fixed one, is what a matching cluster contributes.
			final Node node = this.getBalanceStrategy().getAvailableNode(cluster);
			final DispatchRule rule = cluster.getDispatchRule();
			if (rule != null && rule.matches(ctx, userName)) {
				matchedNodes.add(new Pair<Node, Integer>(node,
						Integer.valueOf(rule.getPriority())));
			}
		}
		for (final StandaloneNode node : this.distributed.getStandaloneNodes()) {
			final DispatchRule rule = node.getDispatchRule();
			if (rule != null && rule.matches(ctx, userName)) {
				matchedNodes.add(new Pair<Node, Integer>(node,
						Integer.valueOf(rule.getPriority())));
			}
		}
		// Sorts by priority, highest first. Collections.sort is stable, so equal priorities keep
		// insertion order, clusters before standalone nodes. Priorities 1, 5, 5 become 5, 5, 1
		// with the two fives in their original order.
		Collections.sort(matchedNodes,
				new Comparator<Pair<Node, Integer>>() {
					@Override
					public int compare(final Pair<Node, Integer> o1,
							final Pair<Node, Integer> o2) {
						return o2.getValue().compareTo(o1.getValue());
					}
				});

		if (matchedNodes.size() == 0) {
			throw new DistributeException(String.format(ERR_NODE_NOT_MATCHED, userName));
		}
		// Walks the ordered candidates and returns the first one NodesStateManager reports as
		// available, so a lower-priority node is used only when every higher one is down.
		for (final Pair<Node, Integer> pair : matchedNodes) {
			final Node matchedNode = pair.getKey();
			if (this.isNodeAvailable(matchedNode)) {
				return matchedNode;
			}
		}
		throw new DistributeException(String.format(ERR_NODE_MATCHED_NOT_AVAILABLE, userName));
	}

	/**
	 * Created lazily on first use and then reused, so any state the strategy keeps carries over
	 * between dispatch calls.
	 */
	private ClusterBalanceStrategy getBalanceStrategy() {
		if (this.balanceStrategy == null) {
			this.balanceStrategy = new ClusterBalanceByTurnsStrategy();
		}
		return this.balanceStrategy;
	}
}
