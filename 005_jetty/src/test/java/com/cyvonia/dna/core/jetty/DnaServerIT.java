/*
 * Starts the installed server as a separate process through its shell start script. The root is a
 * temporary folder whose config has the server listen on a free loopback port. A cookie-keeping
 * HTTP client then drives the console entry. It retries the first GET until the server answers,
 * checks the bootstrap form, and posts the form's hidden fields back with a user agent and a
 * language. The returned page must open the same session id and verification code that the form
 * carried, and the process is shut down whatever the outcome.
 */
package com.cyvonia.dna.core.jetty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S1 from the program's start: the assembled DNA server (Equinox, its start
 * script) answers the console entry on loopback with the bootstrap form, and
 * the form's post with the browser client's page.
 */
class DnaServerIT {

	/**
	 * A fixed browser user-agent string, sent both as the posted userAgent field and as the
	 * User-Agent header so that the two agree.
	 */
	private static final String FIREFOX = "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0";

	@TempDir
	Path root;

	@Test
	void consoleEntryAnswersTheFormAndThenThePage() throws Exception {
		// The install folder comes from the dna.server.install system property and falls back to
		// target/dna-server, relative to the working directory.
		final File install = new File(System.getProperty("dna.server.install", "target/dna-server"));
		final int port;
		// Binding port 0 on loopback lets the OS pick a free port; the socket is closed at once so
		// that the server can bind that port itself.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		Files.createDirectories(this.root.resolve("work"));
		// The config goes under work/ of the root and names the same host and port that the client
		// calls.
		Files.write(this.root.resolve("work/dna-server.xml"), ("<dna><http><listen host=\"127.0.0.1\" port=\"" + port
				+ "\"/></http></dna>").getBytes(StandardCharsets.UTF_8));
		final ProcessBuilder pb = new ProcessBuilder("sh", new File(install, "dna-server.sh").getAbsolutePath(), "-clean");
		// Points the script at the JVM running the test, so the server runs on the same Java.
		pb.environment().put("JAVA_HOME", System.getProperty("java.home"));
		// The root reaches the server as the com.cyvonia.dna.rootpath system property, passed in
		// JAVA_OPTS.
		pb.environment().put("JAVA_OPTS", "-Dcom.cyvonia.dna.rootpath=" + this.root);
		// Output and errors are merged into server.log under the root, which the failure messages
		// read back.
		pb.redirectErrorStream(true).redirectOutput(this.root.resolve("server.log").toFile());
		final Process server = pb.start();
		try {
			// The CookieManager carries any cookie set by the GET over to the POST, so both
			// requests share one server session.
			final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
					.connectTimeout(Duration.ofSeconds(5)).build();
			final String entry = "http://127.0.0.1:" + port + "/console";
			HttpResponse<String> form = null;
			// The form stays null until a send succeeds, and only IOException is retried, so any
			// HTTP status ends the loop. Each connection failure waits 300 ms, and the test fails
			// with the log once the process has died or 60 s have passed.
			for (final long end = System.currentTimeMillis() + 60000; form == null;) {
				try {
					// ISO-8859-1 maps every byte to one char, so any response body can be read
					// without a decoding error.
					form = client.send(HttpRequest.newBuilder(URI.create(entry)).timeout(Duration.ofSeconds(20)).build(),
							HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1));
				} catch (final IOException e) {
					if (!server.isAlive() || System.currentTimeMillis() > end) {
						fail("the server does not answer: " + Files.readString(this.root.resolve("server.log")), e);
					}
					Thread.sleep(300);
				}
			}
			assertEquals(200, form.statusCode(), form.body());
			assertTrue(form.body().contains("action=\"/console\""), form.body());
			assertTrue(form.body().contains("name=\"redirect\" value=\"true\""), form.body());

			// The post starts with the client fields the form expects the browser to add; each
			// value is URL-encoded.
			final StringBuilder post = new StringBuilder("userAgent=" + URLEncoder.encode(FIREFOX, "UTF-8")
					+ "&clientLanguage=en");
			final Map<String, String> fields = new HashMap<String, String>();
			// The pattern only matches hidden inputs whose attributes come in the order type,
			// name, value, with a word-character name and a value free of quotes. Each pair is
			// kept for the later checks and also appended to the post; the values are URL-encoded
			// but not HTML-unescaped.
			final Matcher field = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form.body());
			while (field.find()) {
				fields.put(field.group(1), field.group(2));
				post.append('&').append(field.group(1)).append('=').append(URLEncoder.encode(field.group(2), "UTF-8"));
			}
			final HttpResponse<String> page = client.send(HttpRequest.newBuilder(URI.create(entry))
					.timeout(Duration.ofSeconds(30)).header("Content-Type", "application/x-www-form-urlencoded")
					.header("User-Agent", FIREFOX).POST(HttpRequest.BodyPublishers.ofString(post.toString())).build(),
					HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1));
			// On a non-200 answer the failure message is the server log rather than the body.
			assertEquals(200, page.statusCode(), Files.readString(this.root.resolve("server.log")));
			final String html = page.body().trim();
			assertTrue(html.startsWith("<!DOCTYPE HTML"), html);
			// The stylesheet and the engine script are both loaded through the uiresource service
			// with a version parameter.
			assertTrue(html.contains("href=\"/dnaserver?serviceId=uiresource&type=JWT_CSS&version="), html);
			assertTrue(html.contains("<script src=\"/dnaserver?serviceId=uiresource&type=ENGINE_JS&version="), html);
			// the page opens the session that the entry began
			assertTrue(html.contains("new DNA.adapter.BrowserPage('" + fields.get("sessionId") + "','"
					+ fields.get("verificationCode") + "','"), html);
			// Checks the rest of the constructor call: a word token, then 'console', then
			// '/dnaserver?', then an empty string, then false, followed by .open().
			assertTrue(Pattern.compile("','\\w+','console','/dnaserver\\?','',false\\)\\.open\\(\\);").matcher(html).find(), html);
			assertTrue(html.endsWith("</html>"), html);
		} finally {
			// destroy asks the process to end; if it has not exited within 10 s, it is killed
			// forcibly and given another 10 s.
			server.destroy();
			if (!server.waitFor(10, TimeUnit.SECONDS)) {
				server.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
			}
		}
	}
}
