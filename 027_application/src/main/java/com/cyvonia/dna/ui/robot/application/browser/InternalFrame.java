/*
 * Extends the SWT Browser with OLE automation access to the page and with error reporting. Page
 * script errors reach Java through the robot_onError browser function, which the window.onerror
 * handler installed after every load calls. errorListener then passes each message on to every
 * registered ErrorlListener. Property reads and method calls resolve a name to a dispatch id with
 * getIdOfName and act on the browser root, its Document or that document's parentWindow.
 */
package com.cyvonia.dna.ui.robot.application.browser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;

import com.cyvonia.dna.ui.swtbridge.BrowserUtils;

public abstract class InternalFrame extends org.eclipse.swt.browser.Browser {

	private String lastError;
	List<ErrorlListener> errorListeners = new ArrayList<ErrorlListener>(3);
	ErrorlListener errorListener = new ErrorlListener() {

		public void errorOccured(ErrorEvent e) {
			fireErrorEvent(e.error);
		}

	};

	public InternalFrame(Composite parent, int style) {
		super(parent, style);
		addWebBrowserErrorlListener(errorListener);

	}

	/**
	 * 页面脚本错误（window.onerror）交给监听器
	 */
	private void addWebBrowserErrorlListener(final ErrorlListener listener) {
		new BrowserFunction(this, "robot_onError") {
			public Object function(Object[] args) {
				ErrorEvent e = new ErrorEvent(InternalFrame.this);
				// The first argument becomes the message; with no arguments the message is null.
				e.error = args.length > 0 ? String.valueOf(args[0]) : null;
				listener.errorOccured(e);
				return null;
			}
		};
		addProgressListener(new ProgressAdapter() {
			public void completed(ProgressEvent event) {
				// Each completed load brings a fresh window, so the handler is installed again
				// every time; an uncaught "x is not defined" arrives as robot_onError('x is not
				// defined') and ends in fireErrorEvent.
				execute("window.onerror = function(msg) { robot_onError('' + msg); };");
			}
		});
	}

	public void addErrorlListener(ErrorlListener listener) {
		errorListeners.add(listener);
	}

	public void removeErrorlListener(ErrorlListener listener) {
		errorListeners.remove(listener);
	}

	protected void fireErrorEvent(String msg) {
		// One event object is shared by all listeners, which are called in registration order.
		ErrorEvent e = new ErrorEvent(this);
		e.error = msg;
		for (ErrorlListener l : errorListeners) {
			l.errorOccured(e);
		}
	}

	public Variant invoke(String methodName, Variant[] arguments) throws Exception {
		return invoke(null, methodName, arguments);
	}

	/**
	 * 执行Javascript函数
	 * 
	 * @param object
	 *            Javascript对象
	 * @param methodName
	 *            执行的函数名称
	 * @param arguments
	 *            参数数组
	 * @return
	 * @throws Exception
	 */
	public Variant invoke(OleAutomation object, String methodName, Variant[] arguments) throws Exception {
		// With no target, the call goes to the automation of the window's OleFrame property.
		if (object == null) {
			object = getObjectOfWindow("OleFrame").getAutomation();
		}
		// Errors from the automation call are routed to the same forwarding listener as page
		// script errors.
		object.addErrorlListener(errorListener);
		return object.invoke(getIdOfName(object, methodName), arguments);

	}

	/**
	 * 执行窗口JavaScript函数
	 * 
	 * @param methodName
	 *            String
	 * @param arguments
	 *            Variant[]
	 * @return Variant
	 * @throws Exception
	 */
	public Variant invokeMethodOfWindow(String methodName, Variant[] arguments) throws Exception {
		// Walks from the browser root to its Document, then to that document's parentWindow, and
		// invokes the method there.
		Variant document = getObject(null, "Document");
		Variant window = getObject(document.getAutomation(), "parentWindow");
		return invoke(window.getAutomation(), methodName, arguments);
	}

	/**
	 * 获取窗口JavaScript属性
	 * 
	 * @param name
	 *            属性名称
	 * @return 属性值
	 * @throws Exception
	 */
	public Variant getObjectOfWindow(String name) throws Exception {
		Variant document = getObject(null, "Document");
		Variant window = getObject(document.getAutomation(), "parentWindow");
		return getObject(window.getAutomation(), name);
	}

	/**
	 * 获取Javascript属性
	 * 
	 * @param name
	 *            属性名称
	 * @return 属性值
	 * @throws Exception
	 */
	public Variant getObject(OleAutomation object, String name) throws Exception {
		if (object == null) {
			object = BrowserUtils.getBrowserRoot(this);
		}
		int dispIdMember = getIdOfName(object, name);
		Variant pVarResult = object.getProperty(dispIdMember);
		// Type 0 is the empty variant, so a missing or empty property comes back as null.
		if (pVarResult == null || pVarResult.getType() == 0) {
			return null;
		}
		return pVarResult;
	}

	/**
	 * 返回执行Java方法出现的错误信息
	 * 
	 * @return the lastError
	 */
	public String getLastError() {
		return lastError;
	}

	private int getIdOfName(OleAutomation object, String name) throws Exception {
		int[] rgdispid = object.getIDsOfNames(new String[] { name });
		// Only the first dispatch id is used; an empty result raises an Exception naming the
		// identifier.
		if (rgdispid != null && rgdispid.length != 0) {
			return rgdispid[0];
		} else {
			throw new Exception("无法找到标识" + name);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Control#computeSize(int, int, boolean)
	 */
	public Point computeSize(int hint, int hint2, boolean changed) {
		// Always reports 200 by 200, whatever hints are given.
		return new Point(200, 200);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Widget#checkSubclass()
	 */
	protected void checkSubclass() {
	}

}
