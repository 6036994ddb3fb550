/*
 * Base for the robot elements. Each instance holds a TestContext and an eid string and acts by
 * calling named functions on the embedded browser's window, mostly with the eid as first argument.
 * Queries run with syncExec on the display thread and write their result into the shared field v.
 * Replies of the form "type,eid" become new elements whose class comes from WidgetTypeRegistry.
 * Actions go through syncInvoke, which waits for a completion denotation, or asyncInvoke, which
 * only posts the call. Both then sleep ROBOT_INTERVAL and call actionFinish, where a stop request
 * raises RobotStopException and a pause blocks the caller.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import com.cyvonia.dna.ui.robot.application.common.JWTTest;
import com.cyvonia.dna.ui.robot.application.engine.RobotStopException;
import com.cyvonia.dna.ui.robot.application.engine.SyncDenotation;
import com.cyvonia.dna.ui.robot.application.engine.SyncHelper;
import com.cyvonia.dna.ui.robot.application.engine.SyncRunnable;
import com.cyvonia.dna.ui.robot.application.engine.TestContext;

import org.eclipse.swt.ole.win32.Variant;

/**
 * 
 * 机器人的基类 UI 控件定义。
 */
public class UIElement {

	/**
	 * State codes sent to robot_getWidgetState by getState; in this class only STATE_DISPOSED is
	 * used.
	 */
	static final int STATE_DISPOSED	= 1;
	static final int STATE_VISIBLE	= 2;
	static final int STATE_ENABLE	= 3;
	
	/**
	 * Mouse button codes passed as the button argument of clicks, double-clicks and item clicks.
	 */
	static final int BUTTON_LEFT	= 1;
	static final int BUTTON_MIDDLE	= 2;
	static final int BUTTON_RIGHT	= 3;
	
	/**
	 * Direction argument of robot_findNeighbor, used by prev and next.
	 */
	static final int NEIGHBOR_PREV	= 0;
	static final int NEIGHBOR_NEXT	= 1;

	/**
	 * Item part codes that subclasses send in bound and click script calls; the tree item elements
	 * use PART_ITEM and PART_ICON.
	 */
	protected static final int PART_ITEM	= 1;
	protected static final int PART_ICON	= 2;
	protected static final int PART_CHECK	= 3;
	protected static final int PART_TEXT	= 4;

	/**
	 * Third argument of robot_keySep, telling the script whether the call came from keyDown or
	 * keyUp.
	 */
	protected static final int KEY_DOWN	= 0;
	protected static final int KEY_UP	= 1;

	protected TestContext context;
	protected String eid;
	/**
	 * Set by mouseDown and cleared by mouseUp, so a mouseUp without an earlier mouseDown on the
	 * same instance sends nothing.
	 */
	private boolean mousedown = false;
	/**
	 * Receives each query result from the display thread, because the anonymous Runnable cannot
	 * assign a local variable. Every query resets it to null first, so an exception inside the
	 * call gives the fallback value rather than a previous result.
	 */
	protected Variant v;

	public UIElement() {
		super();
	}

	public UIElement(TestContext context) {
		super();
		this.context = context;
	}

	public void setContext(TestContext context) {
		this.context = context;
	}

	/**
	 * 判断控件是否已经被销毁，与Widget的isDisposed无关。
	 * 
	 * @return 是否已销毁
	 */
	public boolean isDisposed() {
		return getState(STATE_DISPOSED);
	}
	
	/**
	 * Asks robot_getWidgetState for one STATE_* flag of this eid.
	 */
	protected boolean getState(final int state) {
		v = null;
		this.context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context
							.getBrowser()
							.getCBrowser()
							.invokeMethodOfWindow("robot_getWidgetState",
									new Variant[] { new Variant(eid), new Variant(state) });
				} catch (Throwable e) {
				}
			}
		});
		if ( v != null ) {
			try {
				return v.getBoolean();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * 获取所有子节点。
	 * 
	 * @return 所有子节点。若当前节点没有子节点，则返回null
	 */
	public UIElement[] getChildren() {
		v = null;
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context
							.getBrowser()
							.getCBrowser()
							.invokeMethodOfWindow("robot_getChildren",
									new Variant[] { new Variant(eid) });
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		// A null or empty reply means no children and yields null, not an empty array.
		if ( v != null ) {
			try {
				String s = v.getString();
				if ( s == null || "".equals(s) ) {
					return null;
				}
				// The reply is "type,eid" pairs joined by ';'. For example, "t1,e1;t2,e2" gives a
				// two-element array with eids e1 and e2, each class resolved from its type key.
				String[] children = s.split(";");
				if ( children.length == 0 ) {
					return null;
				}
				UIElement[] elements = new UIElement[children.length];
				for (int i = 0; i < children.length; i++) {
					String child = children[i];
					String[] childInfo = child.split(",");
					Class<? extends UIElement> clazz = WidgetTypeRegistry.getTypeClass(childInfo[0]);
					// Class.newInstance needs an accessible no-argument constructor. Any failure
					// here, or a pair with no eid part, discards the whole array and returns null.
					UIElement element = clazz.newInstance();
					element.setContext(context);
					element.setEid(childInfo[1]);
					elements[i] = element;
				}
				return elements;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}	
		return null;
	}

	/**
	 * 获取某索引下的子节点。
	 * 
	 * @param index 
	 *            子节点索引。
	 * @return 子节点。若相应节点找不到，则返回null。
	 */
	public UIElement get(int index) {
		// Returns the child at a position; the script resolves it and findElement parses the
		// reply.
		return findElement("robot_getChild", new Variant[]{
				new Variant(eid), new Variant(index) });
	}

	/**
	 * 获取父节点。
	 * 
	 * @return 父节点。若相应节点找不到，则返回null。
	 */
	public UIElement parent() {
		return findElement("robot_getParent", new Variant[]{
				new Variant(eid) });
	}

	/**
	 * 通过Shell的TEXT来查找Shell。
	 * 
	 * @param text
	 *            Shell的TEXT
	 * @return Shell的JWT控件
	 */
	public WindowElement findWindowByTitle(final String text) {
		// Searches by shell text without passing this element's eid. The whole reply becomes the
		// eid of a new WindowElement, with no type lookup.
		v = null;
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context
					.getBrowser()
					.getCBrowser()
					.invokeMethodOfWindow("robot_findWindowByTitle",
							new Variant[] { new Variant(text) });
				} catch (Throwable e) {
				}
			}
		});
		if ( v != null ) {
			try {
				String s = v.getString();
				if ( s == null || "".equals(s) ) {
					return null;
				}
				WindowElement element = new WindowElement();
				element.setContext(context);
				element.setEid(s);
				return element;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}	
		return null;
	}
	
	/**
	 * 通过控件显示的文字来在当前节点下查找目标控件。
	 * 
	 * @param text 控件显示的文字
	 * @param maxDepth 查找的深度
	 * @return 查询到的控件。若相应控件找不到，则返回null。
	 */
	public UIElement findByText(final String text, final int maxDepth) {
		return findElement("robot_findByText", new Variant[]{
				new Variant(eid), new Variant(text), new Variant(maxDepth) });
	}

	/**
	 * 通过JWT唯一标识来在当前节点下查找目标控件。
	 * 
	 * @param id JWT唯一标识
	 * @param maxDepth 查找的深度
	 * @return 查询到的控件。若相应控件找不到，则返回null。
	 */
	public UIElement find(final String id, final int maxDepth) {
		return findElement("robot_find", new Variant[]{
				new Variant(eid), new Variant(id), new Variant(maxDepth) });
	}

	/**
	 * 通过控件的类型来在当前节点下查找目标控件。
	 * 
	 * @param type 控件类型
	 * @param level 查找的深度
	 * @return 查询到的控件。若相应控件找不到或没有个数唯一匹配的控件，则返回null。
	 */
	public UIElement findByType(final String type, final int level) {
		return findElement("robot_findByType", new Variant[]{
				new Variant(eid), new Variant(type), new Variant(level) });
	}

	/**
	 * 获取前一个邻居节点。
	 * 
	 * @return 前一个邻居节点。
	 */
	public UIElement prev() {
		return findElement("robot_findNeighbor", new Variant[]{
				new Variant(eid), new Variant(NEIGHBOR_PREV) });
	}

	/**
	 * 获取后一个邻居节点。
	 * 
	 * @return 后一个邻居节点。
	 */
	public UIElement next() {
		return findElement("robot_findNeighbor", new Variant[]{
				new Variant(eid), new Variant(NEIGHBOR_NEXT) });
	}
	
	/**
	 * Shared lookup for the single-result queries. It calls the named script function
	 * synchronously and turns a "type,eid" reply into a new element of the registered class, bound
	 * to this context. An empty reply, a failed call or a parse error gives null.
	 */
	private UIElement findElement(final String jsFuncName, final Variant[] args) {
		v = null;
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context
							.getBrowser()
							.getCBrowser()
							.invokeMethodOfWindow(jsFuncName, args);
				} catch (Throwable e) {
				}
			}
		});
		if ( v != null ) {
			try {
				String s = v.getString();
				if ( s == null || "".equals(s) ) {
					return null;
				}
				// For a reply "t,e7", the class comes from key t and the new element's eid is e7;
				// anything after a second comma is ignored.
				String[] arr = s.split(",");
				Class<? extends UIElement> clazz = WidgetTypeRegistry.getTypeClass(arr[0]);
				UIElement element = clazz.newInstance();
				element.setContext(context);
				element.setEid(arr[1]);
				return element;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}	
		return null;
	}

	/**
	 * 获取当前节点显示的文本。
	 * 
	 * @return 当前节点显示的文本。
	 */
	public String getText() {
		v = null;
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context
							.getBrowser()
							.getCBrowser()
							.invokeMethodOfWindow("robot_getWidgetText",
									new Variant[] { new Variant(eid) });
				} catch (Exception e) {
				}
			}
		});
		// Returns the script's string unchanged, or null when the call produced no result.
		if ( v != null ) {
			String s = v.getString();
			return s;
		}	
		return null;
	}

	/**
	 * 设置当前节点的JWT唯一标识。
	 * 
	 * @param eid 当前节点的JWT唯一标识。
	 */
	protected void setEid(String eid) {
		this.eid = eid;
	}

	/**
	 * 获取当前节点的JWT唯一标识。
	 * 
	 * @return 当前节点的JWT唯一标识。
	 */
	public String getID() {
		// Asks the script for the identifier instead of returning the eid field.
		v = null;
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context
					.getBrowser()
					.getCBrowser()
					.invokeMethodOfWindow("robot_getId",
							new Variant[] { new Variant(eid) });
				} catch (Exception e) {
				}
			}
		});
		if ( v != null ) {
			String s = v.getString();
			return s;
		}	
		return null;
	}

	/**
	 * 当前节点双击。
	 * 
	 * @param sync
	 *            是否同步。
	 */
	public void doubleClick(boolean sync) {
		doubleClick(BUTTON_LEFT, sync);
	}
	
	/**
	 * 当前节点双击。
	 * 
	 * @param buttons
	 *            双击的鼠标按键。
	 * @param sync
	 *            是否同步。
	 */
	public void doubleClick(int buttons, boolean sync) {
		if ( sync ) {
			syncInvoke("robot_dbclick", new Variant[] { new Variant(eid), new Variant(buttons) });
		} else {
			asyncInvoke("robot_dbclick", new Variant[] { new Variant(eid), new Variant(buttons) });
		}
	}

	/**
	 * 当前节点按下指定键。
	 * 
	 * @param keycode
	 *            键的keycode。
	 */
	public void keyDown(int keycode) {
		keyDown(keycode, false);
	}

	/**
	 * 当前节点释放指定键。
	 * 
	 * @param keycode
	 *            键的keycode。
	 */
	public void keyUp(int keycode) {
		keyUp(keycode, false);
	}

	/**
	 * 当前节点按下指定键。
	 * 
	 * @param keycode
	 *            键的keycode。
	 * @param sync
	 *            是否同步。
	 */
	public void keyDown(int keycode, boolean sync) {
		if (sync) {
			syncInvoke("robot_keySep", new Variant[] { new Variant(eid), new Variant(keycode), new Variant(KEY_DOWN) });
		} else {
			asyncInvoke("robot_keySep", new Variant[] { new Variant(eid), new Variant(keycode), new Variant(KEY_DOWN) });
		}
	}

	/**
	 * 当前节点释放指定键。
	 * 
	 * @param keycode
	 *            键的keycode。
	 * @param sync
	 *            是否同步。
	 */
	public void keyUp(int keycode, boolean sync) {
		if (sync) {
			syncInvoke("robot_keySep", new Variant[] { new Variant(eid), new Variant(keycode), new Variant(KEY_UP) });
		} else {
			asyncInvoke("robot_keySep", new Variant[] { new Variant(eid), new Variant(keycode), new Variant(KEY_UP) });
		}
	}

	/**
	 * 当前节点按下鼠标左键，维持按下的状态，需要与mouseUp成对使用。
	 * 
	 * @param sync
	 *            是否同步。
	 */
	public void mouseDown(boolean sync) {
		// The flag is set before dispatch, so mouseUp is accepted even if the asynchronous press
		// has not run yet.
		mousedown = true;
		if (sync) {
			syncInvoke("robot_mouseDown", new Variant[] { new Variant(eid), new Variant(1) });
		} else {
			asyncInvoke("robot_mouseDown", new Variant[] { new Variant(eid), new Variant(1) });
		}
	}

	/**
	 * 当前节点释放鼠标左键，需要与mouseDown成对使用。
	 * 
	 * @param sync
	 *            是否同步。
	 */
	public void mouseUp(boolean sync) {
		if ( !mousedown ) {
			return;
		}
		mousedown = false;
		if (sync) {
			syncInvoke("robot_mouseUp", new Variant[] { new Variant(eid), new Variant(1) });
		} else {
			asyncInvoke("robot_mouseUp", new Variant[] { new Variant(eid), new Variant(1) });
		}
	}

	/**
	 * 对当前节点进行指定键的鼠标单击操作。
	 * 
	 * @param buttons
	 *            单击的鼠标按键。
	 * @param sync
	 *            是否同步。
	 */
	public void click(final int buttons, final boolean sync) {
		if (sync) {
			syncClick(buttons);
		} else {
			asyncClick(buttons);
		}
	}

	/**
	 * 对当前节点进行鼠标左键单击操作。
	 * 
	 * @param sync
	 *            是否同步。
	 */
	public void click(boolean sync) {
		click(BUTTON_LEFT, sync);
	}

	/**
	 * Queries robot_widget_hasServerListener for an event type name; false when no result arrives.
	 */
	@Deprecated
	protected boolean hasServerListeners(final String type) {
		v = null;
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context
					.getBrowser()
					.getCBrowser()
					.invokeMethodOfWindow("robot_widget_hasServerListener",
							new Variant[] { new Variant(eid), new Variant(type) });
				} catch (Exception e) {
				}
			}
		});
		if ( v != null ) {
			return v.getBoolean();
		}
		return false;
	}
	
	protected boolean hasChildren() {
		v = null;
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					v = context
					.getBrowser()
					.getCBrowser()
					.invokeMethodOfWindow("robot_hasChildren",
							new Variant[] { new Variant(eid) });
				} catch (Exception e) {
				}
			}
		});
		if ( v != null ) {
			return v.getBoolean();
		}
		return false;
	}

	protected void syncClick(int buttons) {
		syncInvoke("robot_click", new Variant[] { new Variant(eid), new Variant(buttons) });
	}

	protected void asyncClick(int buttons) {
		asyncInvoke("robot_click", new Variant[] { new Variant(eid), new Variant(buttons) });
	}

	/**
	 * Posts a SyncRunnable carrying a fresh denotation to the display thread, where the denotation
	 * is handed to the browser and the script is called. The caller thread sleeps ROBOT_INTERVAL,
	 * waits for the denotation to complete, and then calls actionFinish.
	 */
	protected void syncInvoke(final String name, final Variant[] args) {
		SyncDenotation denotation = new SyncDenotation(this);
		context.getDisplay().asyncExec(new SyncRunnable(denotation) {
			public void run() {
				try {
					context.getBrowser().getCBrowser().setDenotation(this.denotation);
					context.getBrowser().getCBrowser().invokeMethodOfWindow(name, args);
				} catch (Exception e) {
				}
			}
		});
		// A value of 0 skips the pause; otherwise it is a sleep in milliseconds after posting, so
		// 500 gives half a second between robot steps.
		if (JWTTest.ROBOT_INTERVAL != 0) {
			try {
				Thread.sleep(JWTTest.ROBOT_INTERVAL);
			} catch (InterruptedException e) {
			}
		}
		// Waits on this element's monitor and re-checks isComplete after every wakeup, so a wakeup
		// before completion does not end the wait.
		synchronized (this) {
			while (!denotation.isComplete()) {
				try {
					wait();
				} catch (InterruptedException e) {
					// An interrupt becomes a stop request: the wait goes on until completion, and
					// then actionFinish throws RobotStopException.
					SyncHelper helper = SyncHelper.getHelper();
					synchronized (helper) {
						helper.stoped = true;
					}
				}
			}
		}
		actionFinish();
	}

	/**
	 * Posts the script call and returns without waiting for it to run; only the interval pause and
	 * actionFinish follow.
	 */
	protected void asyncInvoke(final String name, final Variant[] args) {
		context.getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					context.getBrowser().getCBrowser().invokeMethodOfWindow(name, args);
				} catch (Exception e) {
				}
			}
		});
		if (JWTTest.ROBOT_INTERVAL != 0) {
			try {
				Thread.sleep(JWTTest.ROBOT_INTERVAL);
			} catch (InterruptedException e) {
			}
		}
		actionFinish();
	}

	/**
	 * 动作结束后检查是否已被终止，暂停时等待恢复。
	 */
	protected void actionFinish() {
		// Checked under the helper's lock. A stop request throws RobotStopException; otherwise the
		// caller blocks on the helper until pausing reads false after a wakeup.
		SyncHelper helper = SyncHelper.getHelper();
		synchronized (helper) {
			if (helper.stoped) {
				throw new RobotStopException("用户终止");
			}
			while (helper.pausing) {
				try {
					helper.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将当前节点拖入 Target 节点中。
	 * 
	 * @param targetElement
	 *            Target UIElement。
	 */
	public void dragTo(UIElement targetElement) {
		// Always synchronous; sends this eid and the target's eid to the dragTo script function.
		syncInvoke("dragTo", new Variant[] { new Variant(eid), new Variant(targetElement.eid) });
	}

}
