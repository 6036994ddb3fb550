/*
 * Builds a complete HTML page for one iframe control, found by the "eid" request parameter, and
 * stores it in the container's request record instead of returning it. The container is activated
 * before the element lookup and deactivated in finally on every path. The page has a doctype, a
 * head with an IE compatibility meta and the stylesheet link, and a script that finds the window
 * holding DNA and reports the load to its iframe manager. The body carries the element's
 * foreground, font and cursor styles. Its content comes from the IframeHtmlInterface registered
 * for the element's class.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ClientInfo;
import com.cyvonia.dna.ui.engine.RequestRecord;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.WidgetAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.StyleBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.DefaultPageRender;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

/**
 * Singleton service; the constructor is private, so callers use INSTANCE.
 */
public class IframeHtmlRenderService extends UIService {
	
	public static final String ID = "browser-html-render2";

	private IframeHtmlRenderService() {
	}
	
	public static final IframeHtmlRenderService INSTANCE = new IframeHtmlRenderService();
	
	/**
	 * Writes into a buffered IOContextImpl, flushes it and records the HTML under the eid, so the
	 * channel itself gets no body from this method.
	 */
	@Override
	public void handle(UIChannel channel) throws Throwable {
		channel.setContentType("text/html;charset=GBK");
		UIContainer container = channel.getUIContainer();
		try {
			container.active(false);
			String eid = channel.getParameter("eid");
			ControlElement iframe = (ControlElement) container
					.getUIElementByEid(eid);
			// An unknown eid produces nothing: no HTML is written or recorded and no error is
			// raised.
			if (iframe != null) {
				IOContextImpl ioCtx = new IOContextImpl(channel, false, true);
				boolean ie = "ie".equalsIgnoreCase(channel.getUIContainer().getClientInfo()
						.getBrowserType());
				ClientInfo clientInfo = ioCtx.getChannel().getUIContainer()
						.getClientInfo();
				// The doctype choice reads the version from the "browser-version" client property,
				// while the meta choice below uses getBrowserVersion.
				if (DefaultPageRender.isStrict(clientInfo.getBrowserType(),
						clientInfo.getProperty("browser-version"))) {
					ioCtx
							.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\n");
				} else {
					ioCtx
							.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
				}
				ioCtx.write("<html");
				// Marks the whole document disabled when the element's parent chain is not
				// enabled.
				if (!iframe.isParentEnabled()) {
					ioCtx.write(" class=disabled");
				}
				ioCtx.write(">");
				ioCtx.write("<head>");
				// Only IE gets a compatibility meta: strict mode asks for the newest engine,
				// otherwise emulation modes.
				if (ie) {

					if (DefaultPageRender.isStrict(channel.getUIContainer().getClientInfo().getBrowserType(),
							String.valueOf(channel.getUIContainer().getClientInfo().getBrowserVersion()))) {
						ioCtx
								.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"/>");
					} else {
						ioCtx
								.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=EmulateIE7;IE=EmulateIE9\"/>");
					}
					
				}
				ioCtx
						.write("<link rel=\"stylesheet\" type=\"text/css\" href=\""
								+ DefaultPageRender.INSTANCE
										.getCssUrl(channel) + "\"></link>");
				

				// The adapter is used only to get the element type string passed to onIframeLoad.
				WidgetAdapter<ControlElement> adapter = (WidgetAdapter<ControlElement>) BrowserUIAdapterFactory.INSTANCE
						.getIOAdapter(iframe.getClass());
				ioCtx.write("<Script>");
				// Walks up parent windows until one defines DNA; for example, an iframe inside a
				// page that has DNA resolves to that page's window.
				ioCtx.write("function getDNADomain(w){"
						+ "if(!w) w = window;"
						+ "if(w.DNA) return w;"
						+ "else return getDNADomain(w.parent);}");
				ioCtx.write("var DNADomain = getDNADomain(window);");
				ioCtx.write("function load(){try{");
				ioCtx
						.write("DNADomain.DNA.adapter.browserPage.getIframeManager()");
				ioCtx.write(".onIframeLoad('");
				ioCtx.write(adapter.getEType(iframe));
				ioCtx.write("','");
				ioCtx.write(eid);
				// Any error in the load callback is swallowed, so the iframe's onload never
				// throws.
				ioCtx.write("');}catch(e){}}");
				ioCtx.write("</Script>");
				ioCtx.write("</head>");
				ioCtx.write("<body onload=\"load()\" style=\"");
				ioCtx.write(StyleBuilder.getForegroundStyle(CssStyleFinder
						.getForeground(iframe, true)));
				ioCtx.write(StyleBuilder.getFontStyle(CssStyleFinder.getFont(
						iframe, true)));
				ioCtx.write(StyleBuilder.getCursorStyle(CssStyleFinder
						.getCursor(iframe, true)));
				ioCtx.write("\">");
				IframeHtmlInterface handler = IframeHtmlRegistry.get(iframe
						.getClass());
				// A missing handler throws here; the outer catch logs it in develop mode and
				// rethrows it.
				if (handler == null) {
					throw new IllegalArgumentException("没有注册"
							+ iframe.getClass().getSimpleName()
							+ "类型IframeHtml处理器!");
				}
				// Handler failures are only logged, so the closing body and html tags are still
				// written and the page stays complete.
				try {
					handler.handle(ioCtx, iframe);
				} catch (Exception e) {
					LogUtil.log(e);
				}
				ioCtx.write("</body>");
				ioCtx.write("</html>");
				String html = ioCtx.flushBufferForIframe();
				// getRequestRecord(false) may return null; then the generated HTML is dropped.
				RequestRecord request = container.getRequestRecord(false);
				if (request != null) {
					request.addIframeHtml(eid, html);
				}
			}
		} catch (Exception e) {
			// Logging is limited to develop mode, but the exception is always rethrown.
			if (JWTProperty.DEVOLOPE_MODE) {
				LogUtil.log(e);
			}
			throw e;
		} finally {
			container.deactive();
		}
	}

	/**
	 * Output depends on the element's current state, so it is never cached.
	 */
	@Override
	public boolean canCache(Channel channel) {
		return false;
	}

	@Override
	public String getId() {
		return ID;
	}
}
