/*
 * Tracks which configured nodes answer a remote probe, so that dispatch can skip nodes that don't.
 * The first initInstance call creates the single manager, which starts a background scheduler.
 * Each run sends a NodePollingTask to every node and adds the node to a shared set or removes it.
 * The static isNodeAvailable reads that set, so until initInstance has been called no node counts
 * as available.
 */
package com.cyvonia.dna.dist.polling;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.log.Logger;
import com.cyvonia.dna.core.service.ReliableRemoteServiceInvoker;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.dist.config.Node;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class NodesStateManager {
    private static NodesStateManager instance = null;

    /**
     * Later calls only swap the node list; the scheduler is started once, by the first call, and
     * its next run reads the new list.
     */
    public static final NodesStateManager initInstance(Iterable<Node> nodes) {
        if (instance == null)
            instance = new NodesStateManager(nodes);
        else
            instance.nodes = nodes;
        return instance;
    }

    private Iterable<Node> nodes;
    /**
     * A copy-on-write set, so the poller thread can write while dispatch threads read it without
     * locking. Nodes start out absent, so none is available before its first successful probe.
     */
    private Set<Node> availableNodeIDs;
    private Logger logger;

    private NodesStateManager(Iterable<Node> nodes) {
        this.nodes = nodes;
        this.availableNodeIDs = new CopyOnWriteArraySet<>();
        this.logger = DNALogManager.getLogger("dna/dist/polling");

        this.createPoolingNodeTimer();
    }

    public static boolean isNodeAvailable(Node node) {
        if (instance != null && instance.availableNodeIDs.contains(node))
            return true;
        return false;
    }

    private void createPoolingNodeTimer() {
        // Runs on one thread: the first run comes after 1 second and each later run 10 seconds
        // after the previous one finishes, so runs never overlap.
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Exceptions are caught inside run because one escaping a scheduleWithFixedDelay
                // task cancels all later runs.
                try {
                    // Each run uses a new session with its timeouts set to 0, and disposes the
                    // context and then the session even when probing fails.
                    Session session = AppUtil.getDefaultApp().newSession(null, null);
                    session.setSessionTimeoutMinutes(0);
                    session.setHeartbeatTimeoutSec(0);
                    try {
                        ContextSPI ctx = session.newContext(false);
                        logger.logInfo(ctx, "开始轮询节点状态", false);
                        try {
                            // Only changes are logged: a node is added when it answers while
                            // absent, and removed when it fails while present.
                            for (Node node : nodes)
                                if (isNodeAvailable(ctx, node)) {
                                    if (!availableNodeIDs.contains(node)) {
                                        availableNodeIDs.add(node);
                                        logger.logInfo(ctx, String.format("节点【%s】恢复可用", node.getURL().toString()), false);
                                    }
                                } else if (availableNodeIDs.contains(node)) {
                                    availableNodeIDs.remove(node);
                                    logger.logInfo(ctx, String.format("节点【%s】不可用", node.getURL().toString()), false);
                                }
                        } finally {
                            ctx.dispose();
                        }
                    } finally {
                        session.dispose(0);
                    }
                } catch (Exception e) {
                    // polling errors are ignored; the next run tries again
                }
            }
        }, 1, 10, TimeUnit.SECONDS);
    }

    /**
     * Any exception, whether from creating the invoker or from handling the task, marks the node
     * unavailable; a normal return means the node's NodePollingService answered.
     */
    private boolean isNodeAvailable(Context ctx, Node node) {
        try {
            ReliableRemoteServiceInvoker invoker = ctx.newReliableRemoteServiceInvoker(node.getURL());
            invoker.handle(new NodePollingTask());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
