/*
 * Publishes a handler for NodePollingTask that does nothing; a remote call to it that returns
 * without an exception is what NodesStateManager counts as the node being available.
 */
package com.cyvonia.dna.dist.polling;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;

public class NodePollingService extends Service {
    @Publish(Publish.Mode.SITE_PUBLIC)
    protected final class NodePollingTaskHandler extends SimpleTaskMethodHandler<NodePollingTask> {
        protected NodePollingTaskHandler() {
            super(NodePollingService.this);
        }

        /**
         * Empty, because finishing the call is the only result the probe checks.
         */
        @Override
        protected void handle(Context context, NodePollingTask task) throws Throwable {
            // DO NOTHING
        }
    }

    protected NodePollingService() {
        super("节点轮询服务");
    }
}
