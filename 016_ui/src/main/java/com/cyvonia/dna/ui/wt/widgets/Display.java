/*
 * Acts as the per-session entry point that widget code uses to reach its DisplayContainer. Most
 * methods first run a read or write privilege check against the main shell's element, then
 * delegate to the container, its ClientInfo or the WindowManager. The class itself holds only the
 * main shell, a key-value data pool and a cached Cookie; all other state lives in the container.
 * setMainShell must run before any privilege-checked method, because each check dereferences
 * mainShell's element. File export and printing produce no output here: they wrap the caller's
 * callback in an IFileExporter or a PrintInfo and store it in the container.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.User;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.spi.auth.ChangeSessionUserTask;
import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ClientInfo;
import com.cyvonia.dna.ui.engine.IFileExporter;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.VirtualRootElement;
import com.cyvonia.dna.ui.wt.ErrorPageHandler;
import com.cyvonia.dna.ui.wt.ExceptionHandler;
import com.cyvonia.dna.ui.wt.channel.HttpChannel;
import com.cyvonia.dna.ui.wt.events.StateMonitorListener;
import com.cyvonia.dna.ui.wt.events.UserRequestListener;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.CssStylesDefine;
import com.cyvonia.dna.ui.wt.graphics.PageConfigure;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.PrintInfo;
import com.cyvonia.dna.ui.wt.internal.WindowManager;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.elements.ShellElement;
import com.cyvonia.dna.ui.wt.internal.services.PrintHtmlService;
import com.cyvonia.util.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Display
{

	/**
	 * Constructs a new instance of this class.
	 *
	 * @param displayContainer
	 */
	public Display(DisplayContainer displayContainer)
	{
		// Each Display gets its own WindowManager and an empty data pool; mainShell stays null
		// until setMainShell is called.
		this.displayContainer = displayContainer;
		this.windowManager = new WindowManager();
		this.dataPool = new HashMap<Object, Object>();
	}

	public static String[] getAvailableFontFamilyNames()
	{
		return JWT.FONT_FAMILY_NAMES;
	}

	public static int[] getAvailableFontSizeList()
	{
		return JWT.FONT_SIZE_LIST;
	}

	/**
	 * Returns the container's current object only when it is a Display; a null or any other type
	 * yields null.
	 */
	public static final Display getCurrent()
	{
		final Object object = DisplayContainer.getCurrentObject();

		if (object != null && object instanceof Display)
		{
			return (Display) object;
		}

		return null;
	}

	/**
	 * Assignment happens only on the container's valid thread; from any other thread JWTUtil.error
	 * is called and mainShell keeps its previous value.
	 */
	public void setMainShell(Shell mainShell)
	{
		if (DisplayContainer.isValidThread())
		{
			this.mainShell = mainShell;
		} else
		{
			// invalid thread access
			JWTUtil.error(22);
		}
	}

	public final Shell getMainShell()
	{
		return mainShell;
	}

	public WindowManager getWindowManager()
	{
		return windowManager;
	}

	public void closeAllWindows()
	{
		windowManager.closeAll();
	}

	public final VirtualRootElement getVirtualRootElement()
	{
		return this.displayContainer.getMainRootElement();
	}

	/**
	 * The timer is returned as a plain Object handle, and that same object must be passed to
	 * removeStateMonitorTimer to stop it.
	 */
	public Object createStateMonitorTimer(int interval)
	{
		return displayContainer.createStateQueryTimer(interval);

	}

	/**
	 * Any handle that is not a UIContainer.QueryTimer, null included, is refused with
	 * IllegalArgumentException rather than ignored.
	 */
	public void removeStateMonitorTimer(Object timer)
	{
		if (timer instanceof UIContainer.QueryTimer)
		{
			displayContainer.removeStateQueryTimer((UIContainer.QueryTimer) timer);
		} else
		{
			throw new IllegalArgumentException("不是合法的定时器对象..."); //$NON-NLS-1$
		}

	}

	/**
	 * On the valid thread the runnable runs at once on the caller's stack, and a null runnable is
	 * skipped; on any other thread it is handed, null or not, to the container's sycnExec.
	 */
	public void syncExec(Runnable runnable)
	{
		if (isValidThread())
		{
			if (runnable != null)
			{
				runnable.run();
			}
			return;
		}
		displayContainer.sycnExec(runnable);
	}

	/* 刷新service */
	public void refresh()
	{
		// The cast and dereference need mainShell to be set, and the write check runs before the
		// container refresh.
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		displayContainer.getServerUpdateManager().processRefresh(true, false, null);
	}

	/* 重置service */
	public void reset()
	{
		// Order matters: windows close first, then the session user switches to User.anonym, then
		// the login session is disposed with 1000L, and only then does the refresh run with both
		// flags true, where refresh() passes true then false.
		getCurrent().closeAllWindows();
		getSituation().handle(new ChangeSessionUserTask(User.anonym));
		((Session) getSituation().getLogin()).dispose(1000L);
		displayContainer.getServerUpdateManager().processRefresh(true, true, null);
	}

	public void addUserRequestListener(UserRequestListener listener)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		displayContainer.addUserRequestListener(listener);
	}

	public void removeUserRequestListener(UserRequestListener listener)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		displayContainer.removeUserRequestListener(listener);
	}

	/**
	 * Unlike the user-request listener methods, state monitor listeners are added and removed
	 * without any privilege check.
	 */
	public void addStateMonitorListener(StateMonitorListener listener)
	{
		displayContainer.addStateMonitorListener(listener);
	}

	public void removeStateMonitorListener(StateMonitorListener listener)
	{
		displayContainer.removeStateMonitorListener(listener);
	}

	public void applyStyleSheet(String cssURL)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		displayContainer.applyStyleSheet(cssURL);
	}

	public void unapplyStyleSheet(String cssURL)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		displayContainer.unapplyStyleSheet(cssURL);
	}

	public boolean isValidThread()
	{
		return DisplayContainer.isValidThread();
	}

	public String getEntryName()
	{
		return displayContainer.getEntryName();
	}

	public DisplayContainer getDisplayContainer()
	{
		return displayContainer;
	}

	public SituationSPI getSituation()
	{
		return displayContainer.getSituation();
	}

	/**
	 * Shorthand for the five-argument form with openWindow false.
	 */
	public void exportFile(final String fileName, final String contentType, final int contentLength, final ExporterWithContext exporter)
	{
		exportFile(fileName, contentType, contentLength, exporter, false);
	}

	public void exportFile(final String fileName, final String contentType, final int contentLength, final ExporterWithContext exporter,
			boolean openWindow)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		// Nothing is written here: the anonymous adapter captures the arguments and forwards run,
		// with its Context, to the caller's exporter whenever the container invokes it.
		final IFileExporter fileExporter = new IFileExporter() {

			@Override
			public String getContentType()
			{
				return contentType;
			}

			@Override
			public String getFileName()
			{
				return fileName;
			}

			@Override
			public int getContentLength()
			{
				return contentLength;
			}

			@Override
			public void run(Context context, OutputStream out) throws IOException
			{
				exporter.run(context, out);
			}

			@Override
			public boolean isOpenWindow()
			{
				return openWindow;
			}

		};
		// Every exportFile overload stores its exporter under the same IFileExporter.class key,
		// and the container's open-window flag is set to match.
		displayContainer.setTempObject(IFileExporter.class, fileExporter);
		displayContainer.setOpenWindow(openWindow);
	}

	public void exportFile(final String fileName, final String contentType, final int contentLength, final Exporter exporter)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		// Adapter for the context-free Exporter: the Context handed to run is dropped, and this
		// form never asks for a new window.
		final IFileExporter fileExporter = new IFileExporter() {

			@Override
			public String getContentType()
			{
				return contentType;
			}

			@Override
			public String getFileName()
			{
				return fileName;
			}

			@Override
			public int getContentLength()
			{
				return contentLength;
			}

			@Override
			public void run(Context context, OutputStream out) throws IOException
			{
				exporter.run(out);
			}

			@Override
			public boolean isOpenWindow()
			{
				return false;
			}

		};
		displayContainer.setTempObject(IFileExporter.class, fileExporter);
		displayContainer.setOpenWindow(false);
	}

	/**
	 * Has no privilege check of its own; the write check happens inside openUrl. The URL is built
	 * from the PrintInfo first and opened, and only after that is the PrintInfo stored under
	 * PrintInfo.class.
	 */
	public void print(final PageConfigure pageConfigure, final PrinterWithContext[] printers)
	{
		final PrintInfo printInfo = new PrintInfo(pageConfigure, printers);
		final String url = PrintHtmlService.buildUrl(this.displayContainer, printInfo);
		openUrl(url);
		displayContainer.setTempObject(PrintInfo.class, printInfo);
	}

	public void openUrl(String url)
	{
		openUrl(url, "_blank"); //$NON-NLS-1$
	}

	public void openUrl(String url, String windowName)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		// A null or empty window name falls back to _blank, and the container gets the URL and
		// window name joined by @; for example, openUrl("a.html", null) sends a.html@_blank.
		if (StringUtils.isEmpty(windowName))
		{
			windowName = "_blank";//$NON-NLS-1$
		}
		this.displayContainer.openUrl(url + "@" + windowName); //$NON-NLS-1$
	}

	public void openEntry(String entryName, final String[] args, boolean singleton)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		displayContainer.openEntry(entryName, args, singleton);
	}

	/**
	 * Every ClientInfo getter in this class runs a read check first, except isIE, isFirefox and
	 * isChrome.
	 */
	public int getScreenWidth()
	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		return this.displayContainer.getClientInfo().getScreenWidth();
	}

	public int getScreenHeight()
	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		return this.displayContainer.getClientInfo().getScreenHeight();
	}

	public Point getDPI()
	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		final ClientInfo clientInfo = this.displayContainer.getClientInfo();
		return new Point(clientInfo.getXDPI(), clientInfo.getYDPI());
	}

	public void setExceptionHandler(ExceptionHandler exceptionHandler)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		this.displayContainer.setExceptionHandler(exceptionHandler);
	}

	public void setErrorPageHandler(ErrorPageHandler errorpageHandler)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		this.displayContainer.setErrorpageHandler(errorpageHandler);
	}

	/**
	 * The pool is a private HashMap, so null keys and values are accepted and a repeated key
	 * overwrites the earlier value.
	 */
	public void setData(Object key, Object value)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		dataPool.put(key, value);
	}

	public Object getData(Object key)
	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		return dataPool.get(key);
	}

	public Object removeData(Object key)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		return dataPool.remove(key);
	}

	public void setCookie(Cookie cookie)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		this.cookie = cookie;
		// Keeps the Cookie object and pushes its JSON to the container; cookie must not be null,
		// since getJson is called on it.
		this.displayContainer.setCookieData(cookie.getJson());
	}

	/**
	 * The cached Cookie is reused across calls, but its JSON is reloaded from the container each
	 * time, as an empty JSONObject when the container has none. Container data therefore replaces
	 * whatever JSON the object held before.
	 */
	public Cookie getCookie()
	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		if (cookie == null)
		{
			cookie = new Cookie();
		}

		JSONObject json = this.displayContainer.getCookieData();
		if (json == null)
		{
			json = new JSONObject();
		}

		cookie.setJson(json);
		return cookie;
	}

	public void clearCookie()
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		// Dropping the cached object makes the next getCookie start from a fresh Cookie.
		this.cookie = null;
		this.displayContainer.clearCookieData();
	}

	public void setFocusedWidget(Control focusElement)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		// A null or already disposed control throws IllegalArgumentException; only a live
		// control's UI element is passed to the container.
		if (focusElement == null)
		{
			throw new IllegalArgumentException("当前焦点控件不能为null......");
		}
		if (!focusElement.isDisposed())
		{
			this.displayContainer.setFocusElement(focusElement.getUIElement());
		} else
		{
			throw new IllegalArgumentException("当前焦点控件已被销毁");
		}
	}

	public Control getFocusedWidget()
	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		// The container's focus element is cast to ControlElement. A null or disposed element is
		// cleared in the container and null is returned, so a stale focus never reaches the
		// caller.
		final ControlElement focusElement = (ControlElement) this.displayContainer.getFocusElement();
		if (focusElement != null && !focusElement.isDisposed())
		{
			return (Control) focusElement.getWidget();
		} else
		{
			this.displayContainer.setFocusElement(null);
			return null;
		}
	}

	public void markCloseNotify(Widget widget, String message)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		if (widget != null && message != null)
		{
			// Any ;/ in the message becomes ; / so the message cannot hold the ;/ terminator; for
			// example, eid e1 with message Save? records e1,/Save?;/ on the container.
			message = message.replace(";/", "; /");//$NON-NLS-1$
			final String eid = widget.getUIElement().getEid();
			displayContainer.addMarkInfo(eid + ",/" + message + ";/");
		}
	}

	public void removeCloseNotify(Widget widget)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		if (widget != null)
		{
			final String eid = widget.getUIElement().getEid();
			// Records the eid followed by ,/ on the container's remove list; a null widget does
			// nothing.
			displayContainer.addRemoveInfo(eid + ",/");
		}
	}

	public Locale getLocale()
	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		// The locale is kept on the main shell's ShellElement, not on the Display.
		return ((ShellElement) ((Shell) mainShell).element).getLocale();
	}

	public void setLocale(Locale locale)
	{
		JWTUtil.checkWritePrivilege(((Shell) mainShell).element);
		((ShellElement) ((Shell) mainShell).element).setLocale(locale);
	}

	public String[] getEntryArgs()
	{
		return this.displayContainer.getUserEntryArgs();
	}

	public int getOSBit()

	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		return this.displayContainer.getClientInfo().getOSBit();
	}

	public String getOSType()
	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		return this.displayContainer.getClientInfo().getOSType();
	}

	public String getOSVersion()
	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		return this.displayContainer.getClientInfo().getOSVersion();
	}

	public int getBrowserVersion()

	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		return this.displayContainer.getClientInfo().getBrowserVersion();
	}

	public String getBrowserType()

	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		return this.displayContainer.getClientInfo().getBrowserType();
	}

	public Object getDefaultStyle(String cssPropName, String cssPseudoStyleName)
	{
		// The same lookup as getSystemStyle with the class name _system_default_; it returns null
		// when that style define or its CssStyles value is missing.
		final CssStylesDefine cssStylesDefine = getDisplayContainer().getCssStylesDefine("_system_default_");
		if (cssStylesDefine != null)
		{
			final CssStyles cssStyles = cssStylesDefine.getValue();
			if (cssStyles != null)
			{
				// The property key joins the property and pseudo-style names through
				// CssStyles.getCssStyleName.
				return cssStyles.getProperty(CssStyles.getCssStyleName(cssPropName, cssPseudoStyleName));
			}
		}
		return null;
	}

	public Object getSystemStyle(String cssClassName, String cssPropName, String cssPseudoStyleName)
	{
		final CssStylesDefine cssStylesDefine = getDisplayContainer().getCssStylesDefine(cssClassName);
		if (cssStylesDefine != null)
		{
			final CssStyles cssStyles = cssStylesDefine.getValue();
			if (cssStyles != null)
			{
				return cssStyles.getProperty(CssStyles.getCssStyleName(cssPropName, cssPseudoStyleName));
			}
		}
		return null;
	}

	public boolean isIOS()
	{
		JWTUtil.checkReadPrivilege(((Shell) mainShell).element);
		return this.displayContainer.getClientInfo().isIOS();
	}

	public void bindFileExporter(final String fileName, final String contentType, final int contentLength,
			final ExporterWithContext exporter, Widget widget)
	{
		// A null widget binds nothing, and a null exporter clears any exporter bound to the
		// widget. This method makes no privilege check.
		if (widget != null)
		{
			if (exporter == null)
			{
				widget.getUIElement().bindFileExporter(null);
			} else
			{
				widget.getUIElement().bindFileExporter(new IFileExporter() {

					@Override
					public String getContentType()
					{
						return contentType;
					}

					@Override
					public String getFileName()
					{
						return fileName;
					}

					@Override
					public int getContentLength()
					{
						return contentLength;
					}

					@Override
					public void run(Context context, OutputStream out) throws IOException
					{
						exporter.run(context, out);
					}

					// Decided at each call, not at bind time, from whatever Display is current
					// then: touch devices get a new window.
					@Override
					public boolean isOpenWindow()
					{
						/** 移动端在新窗口中打开 */
						return Display.getCurrent().isTouchDevice();
					}
				});
			}
		}
		// Runs in every case, so binding never leaves the container's open-window flag set.
		displayContainer.setOpenWindow(false);
	}

	public boolean isTouchDevice()
	{
		/** 根据移动设备类型判断是否是移动端 */
		final String osType = this.getOSType();
		// Compares getOSType case-insensitively with android, ipad and iphone; any other value,
		// null included, means not touch. The read check runs inside getOSType.
		if ("android".equalsIgnoreCase(osType) || "ipad".equalsIgnoreCase(osType) || "iphone".equalsIgnoreCase(osType))
		{
			return true;
		}
		return false;
	}

	public boolean isIE()
	{
		return this.displayContainer.getClientInfo().isIE();
	}

	public boolean isFirefox()
	{
		return this.displayContainer.getClientInfo().isFirefox();
	}

	public boolean isChrome()
	{
		return this.displayContainer.getClientInfo().isChrome();
	}

	public HttpChannel getHttpChannel()
	{
		final Channel channel = (Channel) Channel.currentChannelHolder.get();
		// Builds a new HttpChannel wrapper on each call around the Channel held by
		// Channel.currentChannelHolder.
		return new HttpChannel(channel);
	}

	public void sendRedirect(String url)
	{
		this.getDisplayContainer().sendRedirect(url);
	}

	/**
	 * Backend for most calls; assigned only in the constructor.
	 */
	private DisplayContainer displayContainer;

	private WindowManager windowManager;

	/**
	 * Null until setMainShell runs; every privilege-checked method dereferences it.
	 */
	private Shell mainShell;

	private Map<Object, Object> dataPool;

	/**
	 * Created on demand by getCookie and set to null by clearCookie; its JSON is refreshed from
	 * the container on each read.
	 */
	private Cookie cookie;

	/**
	 * Receives only the output stream, while ExporterWithContext also receives the Context.
	 */
	public interface Exporter
	{
		public void run(OutputStream out) throws IOException;
	}

	public interface ExporterWithContext
	{
		public void run(Context context, OutputStream out) throws IOException;
	}

	/**
	 * Callback type that print places in PrintInfo; it writes character output to a PrintWriter.
	 */
	public interface PrinterWithContext
	{
		public void run(Context context, PrintWriter out) throws IOException;
	}
}
