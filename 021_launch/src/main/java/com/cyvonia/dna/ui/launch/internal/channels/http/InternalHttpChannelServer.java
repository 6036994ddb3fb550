/*
 * Declares a service titled by the string given to its superclass and publishes one task handler
 * for HttpConnectionTask; the handler's handle method receives the context and task and returns
 * without using them.
 */
package com.cyvonia.dna.ui.launch.internal.channels.http;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.http.HttpConnectionTask;

public class InternalHttpChannelServer extends Service {

	protected InternalHttpChannelServer() {
		super("InternalHttp通道服务");

	}

	@Publish
	protected class AddPortalImageHandler
			extends Service.SimpleTaskMethodHandler<HttpConnectionTask> {

		/**
		 * Passes the enclosing service instance so the handler is bound to this service object.
		 */
		protected AddPortalImageHandler() {
			super(InternalHttpChannelServer.this);
		}

		@Override
		protected void handle(final Context context,
				final HttpConnectionTask task) throws Throwable {
		}
	}

}
