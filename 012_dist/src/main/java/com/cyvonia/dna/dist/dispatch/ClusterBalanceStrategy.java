/*
 * Contract for choosing one node from a cluster, answering null when none is available;
 * ClusterBalanceByTurnsStrategy implements it in rotation.
 */
package com.cyvonia.dna.dist.dispatch;

import com.cyvonia.dna.dist.config.Cluster;
import com.cyvonia.dna.dist.config.Node;

public interface ClusterBalanceStrategy {

    /**
     * 获取集群中可用的节点
     * 
     * @param cluster
     *            指定要获取可用节点的集群
     * @return 集群中一个可用的节点；如果集群中没有可用的节点，返回null
     */
    Node getAvailableNode(Cluster cluster);
}
