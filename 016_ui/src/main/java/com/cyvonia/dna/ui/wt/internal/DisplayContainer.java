/*
 * Ties one user session to a UI. It builds the root element, the Display and the main Shell, runs
 * the named entry into that shell, and sends entry failures to an exception handler or an error
 * page. Two ThreadLocals record which container a request thread serves and whether that thread
 * may change the UI; active sets both and deactive clears both, so they must be called in pairs
 * around each request. It also forwards request and state-monitor events to its listeners, tracks
 * applied style sheets, and buffers close-prompt text until the next reply takes it.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ClientInfo;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.VirtualRootElement;
import com.cyvonia.dna.ui.wt.ErrorPageHandler;
import com.cyvonia.dna.ui.wt.ExceptionHandler;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.events.EventListenerList;
import com.cyvonia.dna.ui.wt.events.StateMonitorEvent;
import com.cyvonia.dna.ui.wt.events.StateMonitorListener;
import com.cyvonia.dna.ui.wt.events.UserRequestEvent;
import com.cyvonia.dna.ui.wt.events.UserRequestListener;
import com.cyvonia.dna.ui.wt.graphics.CssStylesDefine;
import com.cyvonia.dna.ui.wt.graphics.StyleSheetDescriptor;
import com.cyvonia.dna.ui.wt.graphics.StyleSheetRegistry;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.Shell;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 一个会话的界面容器：持有Display与主Shell，创建入口界面，
 * 把界面线程（活动的请求线程）登记为当前线程，分发用户请求与状态查询事件。
 */
public class DisplayContainer extends UIContainer {

	/** 本线程上活动的界面容器 */
	private static final ThreadLocal<DisplayContainer> currentHolder = new ThreadLocal<DisplayContainer>();

	/** 本线程上的界面容器是否可写（界面线程） */
	private static final ThreadLocal<Boolean> writableHolder = new ThreadLocal<Boolean>();

	private final Session session;

	/**
	 * The constructor creates one Display and createMain replaces it, so getDisplay is not null
	 * after construction.
	 */
	private Display display;

	private VirtualRootElement mainRootElement;

	private ClientInfo clientInfo;

	private ExceptionHandler exceptionHandler;

	private ErrorPageHandler errorpageHandler;

	/**
	 * One list holds both the UserRequestListener and StateMonitorListener registrations, told
	 * apart by the class each was added under.
	 */
	private final EventListenerList listeners = new EventListenerList();

	/**
	 * Text gathered between replies; take empties it.
	 */
	private final StringBuilder markInfo = new StringBuilder();

	private final StringBuilder removeInfo = new StringBuilder();

	/**
	 * Set only when the applied list really changes, and cleared by init or setStylesheetChanged.
	 */
	private boolean stylesheetChanged;

	/**
	 * @param session 用户会话
	 * @param entryName 入口名
	 * @param args 入口参数
	 * @param locale 客户端指定的语言（如zh_CN），可为null
	 */
	public DisplayContainer(Session session, String entryName, String[] args, String locale)
			throws Throwable {
		// The situation comes from the current request channel and is null when no channel is
		// bound to the thread.
		super(currentSituation(), session.getID(), session.getVerificationCode(), entryName, args);
		this.session = session;
		Locale l = LocaleUtil.getLocaleFromLang(locale);
		// The session locale is replaced only when the lang string yields a locale; otherwise the
		// session keeps its own.
		if (l != null) {
			session.setLocale(l);
		}
		this.display = new Display(this);
	}

	/**
	 * 当前请求的会话场景（通道的上下文）
	 */
	private static SituationSPI currentSituation() {
		Channel channel = Channel.currentChannelHolder.get();
		if (channel != null) {
			Context context = channel.getContext();
			// Only a context that is a SituationSPI is used; any other context gives null.
			if (context instanceof SituationSPI) {
				return (SituationSPI) context;
			}
		}
		return null;
	}

	/**
	 * 本线程上活动的界面容器的Display，没有时为null
	 */
	public static Object getCurrentObject() {
		DisplayContainer container = currentHolder.get();
		return container == null ? null : container.display;
	}

	/**
	 * 本线程是否为界面线程（可改写界面）
	 */
	public static boolean isValidThread() {
		// Both conditions must hold, so a thread activated read-only, or one whose writable flag
		// was never set, is not a UI thread.
		return currentHolder.get() != null && Boolean.TRUE.equals(writableHolder.get());
	}

	/**
	 * 元素所在的界面是否以独立页面（URL）方式打开，由客户端信息的url-mode给出
	 */
	public static boolean isURLMode(WidgetElement element) {
		if (element == null || !(element.getUIContainer() instanceof DisplayContainer)) {
			return false;
		}
		ClientInfo info = element.getUIContainer().getClientInfo();
		// String.valueOf turns a missing property into "null", so only a value that reads "true"
		// in any letter case turns URL mode on.
		return info != null && "true".equalsIgnoreCase(String.valueOf(info.getProperty("url-mode")));
	}

	@Override
	public void init() throws Throwable {
		SituationSPI situation = currentSituation();
		// Takes the situation from the current channel before the superclass init runs; with no
		// channel, the previous situation is kept.
		if (situation != null) {
			this.sessionSituation = situation;
		}
		super.init();
		// Clears pending prompts and the style flag, so nothing buffered before init reaches the
		// client.
		this.markInfo.setLength(0);
		this.removeInfo.setLength(0);
		this.stylesheetChanged = false;
	}

	public Session getSession() {
		return session;
	}

	public Display getDisplay() {
		return display;
	}

	@Override
	public void createMain() throws Throwable {
		VirtualRootElement root = new VirtualRootElement(this.situation);
		root.doInit(this, false);
		this.mainRootElement = root;
		// Each createMain starts from a new Display bound to a new main Shell.
		this.display = new Display(this);
		Shell shell = new Shell();
		this.display.setMainShell(shell);
		try {
			UIEntry entry = UIEntryFactory.newEntry(this.situation, this.entryName);
			entry.createUI(this.userEntryArgs, shell);
		} catch (Throwable e) {
			// A failure while the entry builds its UI goes to the exception handler first; only
			// when no handler is set does the system error page fill the shell.
			if (!this.processException(e)) {
				ErrorDisplayPage.processException(shell, e, true);
			}
		}
	}

	@Override
	public VirtualRootElement getMainRootElement() {
		return mainRootElement;
	}

	/**
	 * 把本线程登记为此容器的活动线程
	 * 
	 * @param writable 为true时是界面线程（可改写界面），否则只读
	 */
	@Override
	public void active(boolean writable) {
		currentHolder.set(this);
		writableHolder.set(Boolean.valueOf(writable));
		// Activation updates lastActiveTime, so every request counts as activity.
		this.lastActiveTime = System.currentTimeMillis();
	}

	@Override
	public void deactive() {
		// Removing both values means a thread reused for another request sees no container until
		// active is called again.
		currentHolder.remove();
		writableHolder.remove();
	}

	@Override
	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	@Override
	public void initClientInfo(JSONObject clientInfo) throws Throwable {
		this.clientInfo = new ClientInfo(clientInfo);
	}

	@Override
	public void onActionBefore(Context ctx) {
		UserRequestEvent e = new UserRequestEvent(display, ctx);
		// getListeners returns a fresh array, so a listener may add or remove listeners during
		// dispatch without disturbing this loop.
		for (UserRequestListener l : listeners.getListeners(UserRequestListener.class)) {
			l.beforeProcess(e);
		}
	}

	@Override
	public void onActionAfter(Context ctx) {
		UserRequestEvent e = new UserRequestEvent(display, ctx);
		for (UserRequestListener l : listeners.getListeners(UserRequestListener.class)) {
			l.postProcess(e);
		}
	}

	@Override
	public void stateMonitorCheck(Context ctx) {
		StateMonitorEvent e = new StateMonitorEvent(display, ctx);
		for (StateMonitorListener l : listeners.getListeners(StateMonitorListener.class)) {
			l.stateMonitorCheck(e);
		}
	}

	/**
	 * 交给应用设置的异常处理器
	 * 
	 * @return 已处理时为true
	 */
	@Override
	public boolean processException(Throwable e) {
		if (exceptionHandler == null) {
			return false;
		}
		// Once a handler is set, every exception counts as handled, whatever the handler does with
		// it.
		exceptionHandler.processException(e);
		return true;
	}

	/**
	 * 交给应用设置的错误页处理器
	 * 
	 * @return 已处理时为true，否则由调用者显示系统错误页
	 */
	public boolean processErrorPage(Composite parent, Throwable t) {
		if (errorpageHandler == null) {
			return false;
		}
		errorpageHandler.processException(parent, t);
		return true;
	}

	public void setExceptionHandler(ExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public void setErrorpageHandler(ErrorPageHandler errorpageHandler) {
		this.errorpageHandler = errorpageHandler;
	}

	public void addUserRequestListener(UserRequestListener listener) {
		listeners.add(UserRequestListener.class, listener);
	}

	public void removeUserRequestListener(UserRequestListener listener) {
		listeners.remove(UserRequestListener.class, listener);
	}

	public void addStateMonitorListener(StateMonitorListener listener) {
		listeners.add(StateMonitorListener.class, listener);
	}

	public void removeStateMonitorListener(StateMonitorListener listener) {
		listeners.remove(StateMonitorListener.class, listener);
	}

	public void applyStyleSheet(String id) {
		// An id that is already applied is ignored and leaves the flag alone; a new id goes to the
		// end, where getCssStylesDefine searches first.
		if (!appliedStyleSheets.contains(id)) {
			appliedStyleSheets.add(id);
			stylesheetChanged = true;
		}
	}

	public void unapplyStyleSheet(String id) {
		if (appliedStyleSheets.remove(id)) {
			stylesheetChanged = true;
		}
	}

	public boolean isStylesheetChanged() {
		return stylesheetChanged;
	}

	public void setStylesheetChanged(boolean stylesheetChanged) {
		this.stylesheetChanged = stylesheetChanged;
	}

	/**
	 * 已应用的样式表中名为name的样式定义，后应用的优先；没有时为null
	 */
	public CssStylesDefine getCssStylesDefine(String name) {
		if (name == null || situation == null) {
			return null;
		}
		StyleSheetRegistry registry = situation.find(StyleSheetRegistry.class);
		if (registry == null) {
			return null;
		}
		// Walks the applied sheets from last to first and returns the first definition whose name
		// matches, so with sheets A then B both defining "Button", B's entry wins; sheets that are
		// not registered or not yet built are skipped.
		for (int i = appliedStyleSheets.size() - 1; i >= 0; i--) {
			StyleSheetDescriptor descriptor = registry.getStyleSheet(appliedStyleSheets.get(i));
			List<CssStylesDefine> defines = descriptor == null ? null : descriptor.getCssStylesDefineList();
			if (defines != null) {
				for (CssStylesDefine define : defines) {
					if (name.equals(define.getName())) {
						return define;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 登记关闭页面时要提示的控件（"eid,/提示;/"），随下次应答发给客户端
	 */
	public void addMarkInfo(String info) {
		markInfo.append(info);
	}

	/**
	 * 登记取消关闭提示的控件（"eid,/"），随下次应答发给客户端
	 */
	public void addRemoveInfo(String info) {
		removeInfo.append(info);
	}

	/**
	 * 取出尚未发给客户端的关闭提示，没有时为null
	 */
	public String getMarkInfo() {
		return take(markInfo);
	}

	/**
	 * 取出尚未发给客户端的取消关闭提示，没有时为null
	 */
	public String getRemoveInfo() {
		return take(removeInfo);
	}

	private static String take(StringBuilder buffer) {
		// An empty buffer gives null rather than "", and a non-empty one is handed out once and
		// then cleared.
		if (buffer.length() == 0) {
			return null;
		}
		String result = buffer.toString();
		buffer.setLength(0);
		return result;
	}

	/**
	 * 是否以动画方式打开窗口（系统属性com.cyvonia.dna.ui.animation）
	 */
	public boolean isAnimated() {
		// The system property is read on every call, so a change to it takes effect at once.
		return "true".equalsIgnoreCase(System.getProperty("com.cyvonia.dna.ui.animation"));
	}
}
