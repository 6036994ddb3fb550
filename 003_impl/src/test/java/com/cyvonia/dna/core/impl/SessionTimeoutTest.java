/*
 * Gives two sessions a one-second heartbeat limit and keeps only one of them busy, opening a
 * context every 200 ms for 3.5 seconds. Afterwards the idle session must be gone, while the busy
 * one and the one with both limits at 0 remain.
 */
package com.cyvonia.dna.core.impl;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.exception.SessionDisposedException;
import com.cyvonia.dna.core.spi.application.Application;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Session;

import org.junit.jupiter.api.Test;

/**
 * Sessions given a limit are disposed once no context opens within it; 0
 * means no limit.
 */
class SessionTimeoutTest {

	@Test
	void idleSessionsPastTheirLimitAreDisposed() throws Exception {
		Application app = AppUtil.getDefaultApp();
		Session idle = app.newSession(null, null);
		idle.setHeartbeatTimeoutSec(1);
		Session busy = app.newSession(null, null);
		busy.setHeartbeatTimeoutSec(1);
		Session unlimited = app.newSession(null, null);
		unlimited.setSessionTimeoutMinutes(0);
		unlimited.setHeartbeatTimeoutSec(0);
		// 3.5 seconds leaves time well past the one-second limit for the idle session to be
		// disposed.
		long end = System.currentTimeMillis() + 3500;
		while (System.currentTimeMillis() < end) {
			busy.newContext(false).dispose();
			Thread.sleep(200);
		}
		assertThrows(SessionDisposedException.class, () -> app.getSession(idle.getID()));
		assertTrue(app.getSession(busy.getID()) == busy);
		assertTrue(app.getSession(unlimited.getID()) == unlimited);
		unlimited.dispose(0);
		busy.dispose(0);
	}
}
