/*
 * Checks how DNAURL splits a URL string. An explicit protocol, host, port and path are each picked
 * out, with trailing slashes trimmed from the argument and from the rebuilt URL. A bare host falls
 * back to http and port 80 and has no argument.
 */
package com.cyvonia.dna.ui.platform.http.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class DNAURLTest {

	@Test
	void fullURLIsSplitIntoProtocolHostPortAndArgument() {
		DNAURL url = new DNAURL("monitor://server.example:8080/app/entry//");
		assertEquals("monitor", url.getProtocol());
		assertEquals("server.example", url.getHost());
		assertEquals(8080, url.getProt());
		assertEquals("app/entry", url.getArgument());
		assertEquals("monitor://server.example:8080/app/entry", url.getDNAURL());
	}

	@Test
	void protocolDefaultsToHttpAndPortTo80() {
		DNAURL url = new DNAURL("www.example.org");
		assertEquals("http", url.getProtocol());
		assertEquals("www.example.org", url.getHost());
		assertEquals(80, url.getProt());
		assertNull(url.getArgument());
		assertEquals("http://www.example.org", url.getDNAURL());
	}
}
