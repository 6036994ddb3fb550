/*
 * Wraps a CustomBrowser for test scripts. include, excute, testAssert and log hand work to the
 * CommonTestCaseExcutor given by setExcutor, after turning script arguments into a JSONObject.
 * setUrl loads a page on a worker thread and blocks that thread until the page title completes the
 * shared SyncDenotation. It then asks the page for its shell id, publishes a ShellElement as
 * "_shell" and notifies URLLoadedListeners on the UI thread. setExcutor must be called before any
 * page error, include, excute, log or setUrl reaches the executor.
 */
package com.cyvonia.dna.ui.robot.application.browser;

import com.cyvonia.dna.ui.robot.application.engine.AssertFailedException;
import com.cyvonia.dna.ui.robot.application.engine.CommonTestCaseExcutor;
import com.cyvonia.dna.ui.robot.application.engine.JSLibrary;
import com.cyvonia.dna.ui.robot.application.engine.SyncDenotation;
import com.cyvonia.dna.ui.robot.application.engine.SyncRunnable;
import com.cyvonia.dna.ui.robot.application.widgets.ShellElement;
import com.cyvonia.dna.ui.robot.application.widgets.UIElement;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.json.JSONObject;

public class Browser {

	private CustomBrowser cBrowser;
	private Display display;

	/**
	 * Written inside the UI-thread syncExec and read afterwards by the worker thread in setUrl;
	 * stays null if robot_findShell returns nothing or fails.
	 */
	private String _shell_eid;
	
	protected Variant v;

	private List<URLLoadedListener> listeners = new LinkedList<URLLoadedListener>();

	private CommonTestCaseExcutor excutor;
	
	private ShellElement shell;

	public ShellElement getShell() {
		return shell;
	}

	public void setExcutor(CommonTestCaseExcutor excutor) {
		this.excutor = excutor;
	}

	/**
	 * @param parent
	 *            Composite
	 */
	public Browser(Composite parent) {
		this(parent, 0);
	}

	/**
	 * @param parent
	 *            Composite
	 * @param style
	 *            int
	 */
	public Browser(Composite parent, int style) {
		cBrowser = new CustomBrowser(parent, style);
		display = cBrowser.getDisplay();
		// A page script error stops the running executor and shows the message in an error dialog.
		cBrowser.addErrorlListener(new ErrorlListener() {
			public void errorOccured(ErrorEvent e) {
				excutor.stop();
				MessageDialog.openError(null, "DNA框架内部发生错误", e.error);
			}
		});
	}

	public CustomBrowser getCBrowser() {
		return cBrowser;
	}

	public void dispose() {
		cBrowser.dispose();
	}

	public void include(String testid, Object args) {
		include(testid, null, args);
	}

	public void include(String testid, UIElement entry, Object args) {
		JSONObject jsonArg = null;
		if (args != null) {
			try {
				// Arguments are encoded by the page-side JsonUtil.encode into a JSON string; any
				// failure in encoding or parsing is ignored, and the executor then receives a null
				// argument object.
				String str = (String) JSLibrary.callJSFunction("JsonUtil", "encode", args);
				jsonArg = new JSONObject(str);
			} catch (Exception e) {
			}
		}
		excutor.include(testid, entry, jsonArg);
	}

	public void excute(String testid, Object args) {
		// The test id doubles as the title.
		excute(testid, testid, null, args);
	}

	public void excute(String testid, String title, Object args) {
		excute(testid, title, null, args);
	}

	public void excute(String testid, String title, UIElement entry, Object args) {
		JSONObject jsonArg = null;
		if (args != null) {
			try {
				String str = (String) JSLibrary.callJSFunction("JsonUtil", "encode", args);
				jsonArg = new JSONObject(str);
			} catch (Exception e) {
			}
		}

		excutor.excute(testid, title, entry, jsonArg);
	}

	public void testAssert(boolean condition, String msg) {
		if (!condition) {
			throw new AssertFailedException(msg);
		}
	}

	public void log(String message) {
		// The message is tagged with the id of the script currently running in the executor's
		// context.
		String testCaseId = excutor.getCurrentContext().getScriptDescriptor().getId();
		excutor.getLogger().logMessage(testCaseId, message);
	}

	public void setUrl(final String url) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				// The runnable itself is handed to the denotation, and the loop below waits on
				// this same object's monitor.
				final SyncDenotation denotation = new SyncDenotation(this);

				// Loading starts on the UI thread; the denotation is attached before setUrl so the
				// title listener in CustomBrowser can complete it once the page sets a title
				// beginning with "sessionid=".
				display.asyncExec(new SyncRunnable(denotation) {

					public void run() {
						cBrowser.setDenotation(denotation);
						cBrowser.setUrl(url);
					}

				});

				// wait until the page signals that loading has completed
				synchronized (this) {
					// The loop re-checks isComplete after each wake-up; an interruption is printed
					// and the wait goes on.
					while (!denotation.isComplete()) {
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
				// Reset so that a failed lookup leaves null rather than the previous page's id.
				_shell_eid=null;
				
				// syncExec blocks the worker until the window call has finished on the UI thread,
				// so _shell_eid is settled before the ShellElement is built.
				display.syncExec(new Runnable() {
					
					public void run() {
						try {
							Variant v=cBrowser.invokeMethodOfWindow("robot_findShell", new Variant[0]);
							if(v!=null)
							{
								_shell_eid=v.getString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
				
				shell= new ShellElement(_shell_eid);
				shell.setContext(excutor.getCurrentContext());
				excutor.put("_shell", shell);

				// Listeners run on the UI thread, after _shell has been stored in the executor.
				display.syncExec(new Runnable() {
					public void run() {
						fireURLLoadedEvent();
					}
				});
			}

		});

		t.start();

	}

	public void setLayoutData(Object layoutData) {
		cBrowser.setLayoutData(layoutData);
	}

	public void addURLLoadedListener(URLLoadedListener l) {
		listeners.add(l);
	}

	public void removeURLLoadedListener(URLLoadedListener l) {
		listeners.remove(l);
	}

	private void fireURLLoadedEvent() {
		for (URLLoadedListener l : listeners) {
			l.completed(new URLLoadedEvent(cBrowser));
		}
	}
}
