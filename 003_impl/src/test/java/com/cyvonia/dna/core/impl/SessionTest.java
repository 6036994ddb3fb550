/*
 * Checks sessions: lookup by id until disposal, the SessionDisposeEvent heard by a published
 * listener, one open situation per session, and a change of user through a task. The static
 * disposed list collects, for each dispose event, the login id of the context the listener runs
 * in.
 */
package com.cyvonia.dna.core.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.User;
import com.cyvonia.dna.core.exception.SessionDisposedException;
import com.cyvonia.dna.core.exception.SituationReentrantException;
import com.cyvonia.dna.core.exception.UnsupportedContextKindException;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SessionDisposeEvent;
import com.cyvonia.dna.core.spi.auth.ChangeSessionUserTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SessionTest {

	static final List<Long> disposed = new ArrayList<Long>();

	static class DisposeWatcher extends Service {
		DisposeWatcher() {
			super("dispose watcher");
		}

		@Publish
		class Listener extends EventListener<SessionDisposeEvent> {
			Listener() {
				super(DisposeWatcher.this);
			}

			@Override
			protected void occur(Context context, SessionDisposeEvent event) {
				// The test expects this id to be the id of the session being disposed.
				disposed.add(context.getLogin().getID());
			}
		}
	}

	@Test
	void sessionsAreFoundByIdUntilDisposedAndTheirListenersHearIt() throws Throwable {
		ApplicationImpl app = ApplicationImpl.getInstance();
		app.publish(DisposeWatcher.class);
		Session a = app.newSession(null, null);
		// The initializer runs with the data given, here storing ui on the session.
		Session b = app.newSession((session, data) -> session.setData(data), "ui");
		assertNotEquals(a.getID(), b.getID());
		assertSame(b, AppUtil.getDefaultApp().getSession(b.getID()));
		assertEquals("ui", b.getData());

		b.dispose(0);
		SessionDisposedException e = assertThrows(SessionDisposedException.class, () -> app.getSession(b.getID()));
		// A disposed session is reported with the kind OBSOLETE.
		assertEquals(SessionDisposedException.SessionDisposedKind.OBSOLETE, e.kind);
		assertThrows(SessionDisposedException.class, () -> b.newContext(false));
		assertTrue(disposed.contains(b.getID()));
		assertSame(a, app.getSession(a.getID()));
	}

	@Test
	void oneSituationAtATimeAndNoneForTheSystemSession() {
		ApplicationImpl app = ApplicationImpl.getInstance();
		Session session = app.newSession(null, null);
		ContextSPI situation = session.newContext(true);
		// A second situation is refused while the first is open; plain contexts are not limited.
		assertThrows(SituationReentrantException.class, () -> session.newContext(true));
		ContextSPI plain = session.newContext(false);
		plain.dispose();
		situation.dispose();
		// Once the first situation is disposed, a new one can open.
		session.newContext(true).dispose();
		// A disposed context refuses further lookups.
		assertThrows(IllegalStateException.class, () -> situation.find(Object.class));

		// The system session makes only plain contexts.
		assertThrows(UnsupportedContextKindException.class, () -> app.getSystemSession().newContext(true));
	}

	@Test
	void theCoreChangesTheSessionUser() {
		Session session = ApplicationImpl.getInstance().newSession(null, null);
		ContextSPI context = session.newContext(false);
		User admin = new UserImpl("admin");
		// The core handles ChangeSessionUserTask itself; no service is published for it here.
		context.handle(new ChangeSessionUserTask(admin));
		assertSame(admin, session.getUser());
		context.dispose();
	}
}
