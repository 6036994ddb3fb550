/*
 * Checks that ServerUrl.init keeps only the path of the server URL, after the context path, and
 * builds the service and image URL prefixes from it.
 */
package com.cyvonia.dna.ui.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ServerUrlTest {

	@Test
	void serviceUrlsFollowTheContextPathOfTheRequest() {
		ServerUrl.init("http://127.0.0.1:8080/app/dnaserver", "/app");
		assertEquals("/app", ServerUrl.getContextPath());
		assertEquals("/app/dnaserver?", ServerUrl.getBaseServerUrl());
		assertEquals("/app/dnaserver?serviceId=", ServerUrl.getServiceUrlPrefix());
		assertEquals("/app/dnaserver?serviceId=image&imageId=", ServerUrl.getImageServiceUrlPrefix());

		// A null context path becomes the empty string.
		ServerUrl.init("http://127.0.0.1:8080/dnaserver", null);
		assertEquals("", ServerUrl.getContextPath());
		assertEquals("/dnaserver?serviceId=", ServerUrl.getServiceUrlPrefix());
	}
}
