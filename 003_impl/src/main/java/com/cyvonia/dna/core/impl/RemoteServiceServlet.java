/*
 * Serves POST requests whose UTF-8 body names a simple task class. The hub resolves the name only
 * among classes that have a published simple handler. The servlet then builds the task with its
 * no-argument constructor and has a fresh plain context of the system session handle it. A
 * successful run answers 200 and an unknown name answers 404. Any throwable answers 500, after the
 * context has recorded it and the core logger has logged it.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.spi.application.ContextSPI;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The remote service entry (what {@link com.cyvonia.dna.core.service.ReliableRemoteServiceInvoker}
 * posts to): creates a task of the class named in the body and has the
 * handler published for it handle it in a context of the system session.
 */
final class RemoteServiceServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final transient ApplicationImpl application;

	RemoteServiceServlet(final ApplicationImpl application) {
		this.application = application;
	}

	@Override
	protected void doPost(final HttpServletRequest req,
			final HttpServletResponse resp) throws IOException {
		// Trimming drops surrounding whitespace such as a trailing newline; what remains must
		// equal the class's getName exactly.
		final String name = new String(req.getInputStream().readAllBytes(),
				StandardCharsets.UTF_8).trim();
		final Class<?> taskClass = this.application.hub
				.findSimpleTaskClass(name);
		if (taskClass == null) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "no handler for "
					+ name);
			return;
		}
		// Passing false asks for a plain context, because the system session refuses situation
		// contexts.
		final ContextSPI context = this.application.getSystemSession()
				.newContext(false);
		try {
			final Constructor<?> constructor = taskClass
					.getDeclaredConstructor();
			// The task class or its constructor may be non-public, so access is opened before the
			// instance is created.
			constructor.setAccessible(true);
			context.handle((SimpleTask) constructor.newInstance());
			// Reached only when handle returned normally; on a throwable the context gets
			// exception instead.
			context.resolveTrans();
		} catch (final Throwable e) {
			context.exception(e);
			DNALogManager.getLogger("core").logError(context,
					"remote " + name, e, false);
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					String.valueOf(e));
			return;
		} finally {
			// Runs on the success path and the error path alike, so the context is released even
			// after sendError has answered.
			context.dispose();
		}
		resp.setStatus(HttpServletResponse.SC_OK);
	}
}
