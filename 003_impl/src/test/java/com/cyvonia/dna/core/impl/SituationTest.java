/*
 * Broadcasts messages into a tree of situations: root has page and closed under it, and dialog
 * sits under page.
 */
package com.cyvonia.dna.core.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvonia.dna.core.spi.application.SituationSPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SituationTest {

	static class Close {
	}

	static class CloseAll extends Close {
	}

	@Test
	void messagesReachTheListenersOfTheSituationAndItsOpenSubSituations() {
		SituationSPI root = (SituationSPI) ApplicationImpl.getInstance().newSession(null, null).newContext(true);
		SituationSPI page = root.newSubSituation(null, String.class);
		SituationSPI dialog = page.newSubSituation(null);
		SituationSPI closed = root.newSubSituation(null);
		List<String> heard = new ArrayList<String>();
		root.regMessageListener(Close.class, (s, m, t) -> heard.add("root"));
		page.regMessageListener(CloseAll.class, (s, m, t) -> heard.add("page"));
		dialog.regMessageListener(Close.class, (s, m, t) -> heard.add("dialog"));
		dialog.regMessageListener(String.class, (s, m, t) -> heard.add("text"));
		closed.regMessageListener(Close.class, (s, m, t) -> heard.add("closed"));
		closed.close();

		root.broadcastMessage(new CloseAll());
		// A listener hears a message of its class or of a subclass, so the Close listeners of root
		// and dialog hear CloseAll. The closed situation and dialog's String listener hear
		// nothing. Listeners are reached from the broadcasting situation downward.
		assertEquals(Arrays.asList("root", "page", "dialog"), heard);

		heard.clear();
		page.broadcastMessage(new Close());
		// Broadcasting from page reaches only page and the situations below it, and page's
		// CloseAll listener ignores a plain Close.
		assertEquals(Arrays.asList("dialog"), heard);

		assertEquals(String.class.getName(), page.getLayer());
		// The layer is the name of the class given to newSubSituation, and empty when none is
		// given.
		assertEquals("", dialog.getLayer());
	}
}
