/*
 * Checks the uiresource service against the tests' bundle: each serve call clears the shared
 * output, sets the type and theme parameters and handles one request on a fresh channel. It
 * asserts that engine scripts come out minified, without their comment text or long local names,
 * and that a channel taking gzip gets the same text as compressed bytes while nothing is written
 * as text. Theme and control style sheets must be joined with their image references rewritten to
 * the image service, and such a reference must fetch the theme image's exact bytes.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.engine.ServiceRegistry;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.ClientResourceService;

import java.io.ByteArrayInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * S3: "uiresource" serves the client resources that the bundles register
 * (here the tests' bundle, through dna.xml), scripts concatenated and
 * minified, style sheets of the theme with their images pointed at the image
 * service (S4), gzipped where the channel takes it.
 */
class ClientResourceServiceTest {

	private BrowserTestSession ui;

	@BeforeEach
	void openSession() throws Throwable {
		ui = new BrowserTestSession();
		// Called after the fixture exists, since the fixture publishes the bundles first.
		ClientResourceService.INSTANCE.initResource();
	}

	@AfterEach
	void closeSession() {
		ui.close();
	}

	private String serve(String type, String theme) throws Throwable {
		// All channels of the fixture share one writer, so earlier output is cut before each
		// request.
		ui.out.getBuffer().setLength(0);
		ui.request.put("type", type);
		// A null theme is stored as a null value, which the channel proxy returns just as it would
		// for a missing parameter.
		ui.request.put("theme", theme);
		ClientResourceService.INSTANCE.handle(ui.channel());
		return ui.out.toString();
	}

	@Test
	void registeredScriptsAreServedMinified() throws Throwable {
		String engine = serve("ENGINE_JS", null);
		assertTrue(engine.contains("function addOne("), engine);
		assertFalse(engine.contains("numberToIncrease"), engine);
		assertFalse(engine.contains("engine script of the test control"), engine);
		String adapter = serve("ADAPTER_JS", null);
		assertTrue(adapter.startsWith("DNA.adapter.ListenerTable={"), adapter);
	}

	@Test
	void gzippedContentIsTheScriptWhereTheChannelTakesIt() throws Throwable {
		String engine = serve("ENGINE_JS", null);
		ui.acceptsGzip = true;
		// With gzip accepted nothing is written as text; the bytes land in ui.gzip instead.
		assertEquals("", serve("ENGINE_JS", null));
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(ui.gzip));
		// The decompressed bytes are decoded as GBK and must equal the earlier plain answer
		// exactly.
		assertEquals(engine, new String(in.readAllBytes(), "GBK"));
	}

	@Test
	void styleSheetsOfTheThemeAndTheControlsAreJoined() throws Throwable {
		String css = serve("JWT_CSS", "default");
		assertTrue(css.contains(".TestControl { color: red; }"), css);
		assertTrue(css.contains(".Button { background: url(/dnaserver?serviceId=image&imageId="), css);
		assertFalse(css.contains("url(images/"), css);
	}

	@Test
	void imagesOfTheThemeAreServedByTheImageService() throws Throwable {
		// Group 1 is the service id and group 2 the image id from the first url(...) in the style
		// sheet.
		Matcher url = Pattern.compile("url\\(/dnaserver\\?serviceId=([^&]+)&imageId=([^)]+)\\)").matcher(serve("JWT_CSS", "default"));
		assertTrue(url.find());
		ui.request.put("imageId", url.group(2));
		ServiceRegistry.getService(url.group(1)).handle(ui.channel());
		assertArrayEquals(getClass().getResourceAsStream("/browser-test-theme/button/images/bg.gif").readAllBytes(), ui.bytes.toByteArray());
	}
}
