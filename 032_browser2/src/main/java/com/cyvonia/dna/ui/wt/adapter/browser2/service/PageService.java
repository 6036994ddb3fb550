/*
 * Serves the iframe page for one page element, picked by the "eid" request parameter, and counts
 * down how many such pages are still to be rendered. The counter is the "url_dna_page_count"
 * parameter on the main shell's element, which every request reads and each render updates. handle
 * writes a script that reloads the parent document once the counter holds -1, and otherwise hands
 * the request to the PageRender singleton. Its head script defines init(), which passes session
 * codes, page data and, on the last page, the whole shell state to parent.DNA._renderPage, and
 * printAddition emits the call to init().
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service;

import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.engine.adapter.VirtualRootIOAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.iframe.IframeHtmlInterface;
import com.cyvonia.dna.ui.wt.adapter.browser2.iframe.IframeHtmlRegistry;
import com.cyvonia.dna.ui.wt.adapter.browser2.iframe.IframeScriptInterface;
import com.cyvonia.dna.ui.wt.adapter.browser2.iframe.IframeScriptRegistry;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.elements.PageElement;
import com.cyvonia.dna.ui.wt.internal.elements.ShellElement;
import com.cyvonia.dna.ui.wt.widgets.Display;

import java.io.PrintWriter;

public class PageService extends UIService {
	public static PageService INSTANCE = new PageService();
	
	public void handle(UIChannel channel) throws Throwable{
		final UIContainer container = channel.getUIContainer();
		// The container is switched on for this request and switched off after the response has
		// been written.
		container.active(false);
		ShellElement shellElement = (ShellElement)Display.getCurrent().getMainShell().getUIElement();
		
		// all pages already rendered: reload the parent document
		int count=(Integer)shellElement.getParameter("url_dna_page_count");
		// -1 is stored by printHead when the countdown reaches zero, so any later page request
		// only reloads the parent.
		if(count==-1){
			PrintWriter out = channel.getWriter();
			out.print("<script>parent.document.location.href=parent.document.location.href;</script>");
		}
		else
			PageRender.INSTANCE.renderPage(channel);
		container.deactive();
	}
	
	

	/**
	 * Singleton renderer that fills in the head, body and trailing script for this page type.
	 */
	private static class PageRender extends DefaultPageRender{
		static final PageRender INSTANCE = new PageRender();
		
		protected void printHead(UIChannel channel,String type,String version) throws Throwable {
			PrintWriter out = channel.getWriter();
			out.println("<head>");
			out.println("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + getCssUrl(channel) + "\"></link>");
			ShellElement shellElement = (ShellElement)Display.getCurrent().getMainShell().getUIElement();
			int c=1;
			// The lock makes validation-code creation and the read-decrement-write of the counter
			// atomic across concurrent page requests. With a counter of 3, the three requests
			// store 2, 1 and then -1, and only the third sees c == 0.
			synchronized(INSTANCE){
				if (channel.getUIContainer().getCurrentValidationCode()==null) {
					channel.getUIContainer().generateValidationCode();
				}
				c=(Integer)shellElement.getParameter("url_dna_page_count");
				c--;
				int count=c;
				if(c==0)
					count=-1;
				shellElement.setParameter("url_dna_page_count",count);
			}
			out.print("<script>");
			out.print("function getDNADomain(w){if(!w) w = window;if(w.DNA) return w;else return getDNADomain(w.parent);}");
			out.print("function init(){parent.Object.override(Array.prototype,parent.Array.prototype);");
			out.print("var pageData=");
			// Page data is built by the script handler registered for PageElement, from the
			// element named by "eid", and pending server updates are appended after it.
			IOContextImpl pageIoContext = new IOContextImpl(channel, false);
			IframeScriptInterface iframeScript = IframeScriptRegistry.get(PageElement.class);
			iframeScript.handle(pageIoContext, (PageElement)channel.getUIContainer().getUIElementByEid(channel.getParameter("eid")));
			int num=(Integer)shellElement.getParameter("url_dna_page_num");
			pageIoContext.appendServerUpdate();
			out.print(pageIoContext.getStringBuilder().toString());
			out.println(";");
			out.print("var shellData=");
			// Only the request that brought the counter to zero writes a full refresh of the root
			// element as shellData. After that it resets the container's server update manager;
			// every other page sends null.
			if(c==0){
				IOContextImpl ioContext = new IOContextImpl(channel, true,true);
				VirtualRootIOAdapter.INSTANCE.processRefresh(ioContext, channel.getUIContainer().getMainRootElement());
				ioContext.appendServerUpdate();
				out.print(ioContext.getStringBuilder().toString());
				UIContainer container=channel.getUIContainer();
				
				container.getServerUpdateManager().reset();
			}
			else
				out.print("null");
			out.println(";");
			// Arguments are spliced into a JavaScript call. The eid goes through
			// escapeScriptString because it sits inside a single-quoted string, and num is the
			// value of "url_dna_page_num".
			out.println("parent.DNA._renderPage('" + channel.getSession().getID() +
					"','" + channel.getSession().getVerificationCode() +
					"','" + channel.getUIContainer().getCurrentValidationCode() +
					"','" + channel.getEntryName() + "','" +
					ServerUrl.getBaseServerUrl() + "',shellData,pageData,'" + escapeScriptString(channel.getParameter("eid")) + "',"+num+");");

			out.print("}</script>");

			out.println("</head>");
			
		}

		private static String escapeScriptString(String value) {
			String s = String.valueOf(value);
			StringBuilder sb = new StringBuilder(s.length());
			for (int i = 0; i < s.length(); i++) {
				char ch = s.charAt(i);
				if (Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '.') {
					sb.append(ch);
				} else {
					sb.append(String.format("\\u%04x", (int) ch));
				}
			}
			return sb.toString();
		}

		protected void printBody(UIChannel channel,String type,String version) throws Throwable {
			String elementId = channel.getParameter("eid");
			final UIContainer container = channel.getUIContainer();
			
			// The element must be a ControlElement, and its HTML handler is looked up by its exact
			// runtime class.
			ControlElement element = (ControlElement)container.getUIElementByEid(elementId);
			PrintWriter out = channel.getWriter();
			out.println("<body scroll=\"no\">");
			IframeHtmlInterface iframeHtml = IframeHtmlRegistry.get(element.getClass());
			IOContextImpl ioContext = new IOContextImpl(channel, false);
			iframeHtml.handle(ioContext, element);
			out.print(ioContext.getStringBuilder());
			out.println("</body>");
		}

		
		protected void printAddition(UIChannel channel) throws Throwable {
			PrintWriter out = channel.getWriter();
			// Runs the init function defined in the head script.
			out.println("<script>init();</script>");
		}
	}

	@Override
	public boolean canCache(Channel channel) {
		// Each response reads and changes the shared page counter, so none can be reused.
		return false;
	}

	@Override
	public String getId() {
		return "PageService";
	}

}
