package com.cyvonia.dna.core.service;

import com.cyvonia.dna.core.invoke.SimpleTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Hands simple tasks to the services of another DNA node: it posts the task's
 * class name to the node's remote service entry (dna_core/rrsi under the
 * node's root), where a new instance of the class is handled by the handler
 * published for it. The task's fields are not carried: the task is a signal.
 */
public final class ReliableRemoteServiceInvoker {

	/**
	 * the path of the remote service entry under a node's root
	 */
	public static final String ENTRY = "dna_core/rrsi";

	private final URL url;

	private int readTimeOut = 30000;

	public ReliableRemoteServiceInvoker(final URL nodeRoot) {
		this.url = nodeRoot;
	}

	/**
	 * The ms to wait for the answer.
	 */
	public void setReadTimeOut(final int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	/**
	 * Has the node handle a new task of the task's class.
	 * 
	 * @throws IOException
	 *             the node can't be reached, or its handling failed (the
	 *             message holds its answer)
	 */
	public void handle(final SimpleTask task) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(
				this.url, ENTRY).openConnection();
		try {
			connection.setConnectTimeout(this.readTimeOut);
			connection.setReadTimeout(this.readTimeOut);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"text/plain; charset=UTF-8");
			final OutputStream out = connection.getOutputStream();
			try {
				out.write(task.getClass().getName()
						.getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
			final int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				final InputStream error = connection.getErrorStream();
				final ByteArrayOutputStream text = new ByteArrayOutputStream();
				if (error != null) {
					try {
						error.transferTo(text);
					} finally {
						error.close();
					}
				}
				throw new IOException("remote " + task.getClass().getName()
						+ " at " + this.url + ": HTTP " + code + " "
						+ text.toString(StandardCharsets.UTF_8.name()));
			}
		} finally {
			connection.disconnect();
		}
	}
}
