/*
 * Forwards every request to the Dispatcher and launches the application once the servlet is
 * initialised and a launcher is known. These two can arrive in either order, so init and
 * setAppLauncher both try the launch. destroy shuts down any launched application and detaches the
 * servlet context from the server.
 */
package com.cyvonia.dna.core.bridge.internal;

import com.cyvonia.dna.core.http.Dispatcher;
import com.cyvonia.dna.core.http.NormalHttpServer;
import com.cyvonia.dna.core.spi.application.Application;
import com.cyvonia.dna.core.spi.application.IApplicationLauncher;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * servlet，调度其它局部模块的服务。
 * 
 */
public class DispatcherServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** 消息的调度器 */
	private Dispatcher dispatcher;

	/** HTTP 服务器 */
	private NormalHttpServer server;

	/** 应用启动器，负责启动和关闭引擎等等。 */
	private IApplicationLauncher appLauncher;

	/** 应用系统。 */
	private Application application;

	/** servlet 是否已初始化。 */
	private boolean inited;

	/**
	 * 构造函数。
	 */
	public DispatcherServlet(Dispatcher dispatcher, NormalHttpServer server) {
		this.dispatcher = dispatcher;
		this.server = server;
	}

	/**
	 * 获取应用启动器，负责启动和关闭引擎等等。
	 * 
	 * @return 应用启动器。
	 */
	public IApplicationLauncher getAppLauncher() {
		return this.appLauncher;
	}

	/**
	 * 设置应用启动器，负责启动和关闭引擎等等。
	 * 
	 * @param appLauncher
	 *            应用启动器。
	 */
	public void setAppLauncher(IApplicationLauncher appLauncher) {
		this.appLauncher = appLauncher;
		this.tryInitApplication();
	}

	private void tryInitApplication() {
		// Example: the launcher arrives first, but inited is false, so nothing happens; init then
		// sets inited and the launch runs. Once application is set, later calls do nothing.
		if ((this.application == null) && this.inited && this.server != null && this.appLauncher != null) {
			this.application = this.appLauncher.launch(this.server);
		}
	}

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		this.inited = true;
		// The server gets the servlet context before the launch, so the launched application can
		// use it.
		this.server.setServletContext(this.getServletContext());
		this.tryInitApplication();
	}

	@Override
	public void destroy() {
		if (this.application != null) {
			// The application is set only through appLauncher.launch, so appLauncher is non-null
			// here.
			this.appLauncher.shutdown(this.application);
		}
		this.server.setServletContext(null);
		super.destroy();
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// Overriding service sends every HTTP method to the dispatcher, so the doGet and doPost
		// handlers are never used.
		dispatcher.dispatch(req, res);
	}
}
