/*
 * Service that publishes a listener for session-dispose events. When a session ends, it releases
 * the UI container stored as that session's data.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SessionDisposeEvent;
import com.cyvonia.dna.ui.engine.UIContainer;

public class SessionListener extends Service {

	@Publish
	protected class EventListener extends
			Service.EventListener<SessionDisposeEvent> {

		public EventListener() {
			super(SessionListener.this);
		}

		@Override
		protected void occur(Context context, SessionDisposeEvent event)
				throws Throwable {
			// Assumes the login is a Session. Data that is null or not a UIContainer is ignored.
			Object o = ((Session) context.getLogin()).getData();
			if (o!=null && o instanceof UIContainer) {
				// 回收正在占用的系统资源
				((UIContainer) o).tryDispose();						
			}
		}
	}

	protected SessionListener() {
		super("Session监听器");
	}

}
