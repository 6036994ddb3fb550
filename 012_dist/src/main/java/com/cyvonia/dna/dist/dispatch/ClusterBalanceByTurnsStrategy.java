/*
 * Picks nodes from a cluster in rotation and skips those the polling state reports as unavailable.
 * getAvailableNode calls getNextNode, which advances a per-cluster index kept in a concurrent map.
 * It stops at the first available node, or returns null once the rotation comes back to where it
 * started.
 */
package com.cyvonia.dna.dist.dispatch;

import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.dist.config.Cluster;
import com.cyvonia.dna.dist.config.Node;
import com.cyvonia.dna.dist.polling.NodesStateManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClusterBalanceByTurnsStrategy implements ClusterBalanceStrategy {
    /**
     * Holds the last index handed out for each cluster, keyed by an MD5 GUID of the cluster title,
     * so clusters with equal titles share one rotation.
     */
    private Map<GUID, Integer> nodeIndexes = new ConcurrentHashMap<>();

    @Override
    public Node getAvailableNode(Cluster cluster) {
        Node result = null;
        Node currentNode = null;
        // The first node returned is remembered, and seeing that same instance again (an identity
        // comparison) means every node was tried once, so the method returns null. For example,
        // with three nodes all down, the calls yield indexes 0, 1, 2, 0 and the fourth returns
        // null.
        do {
            result = this.getNextNode(cluster);
            if (currentNode == null)
                currentNode = result;
            else if (currentNode == result)
                return null;
            if (NodesStateManager.isNodeAvailable(result))
                break;
        } while (result != null);
        return result;
    }

    private Node getNextNode(Cluster cluster) {
        GUID clusterID = GUID.MD5Of(cluster.getTitle());
        Integer nodeIndex = this.nodeIndexes.get(clusterID);
        if (nodeIndex == null)
            nodeIndex = 0;
        else if (++nodeIndex >= cluster.getNodeCount())
            nodeIndex = 0;

        this.nodeIndexes.put(clusterID, nodeIndex);
        return cluster.getNode(nodeIndex);
    }

}
