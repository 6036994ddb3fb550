package com.cyvonia.dna.core.http;

import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Application;

import javax.servlet.http.HttpServlet;

/**
 * A servlet of the DNA application.
 */
public abstract class DNAHttpServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * The application the servlet serves.
	 */
	protected Application getApplication() {
		return AppUtil.getDefaultApp();
	}
}
