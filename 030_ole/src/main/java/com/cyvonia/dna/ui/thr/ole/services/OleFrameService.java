/*
 * Produces the full HTML page for the frame that hosts an OLE control: it finds the element by
 * eid, works out the codebase, picks a renderer and wraps the rendered element in scripts. In
 * web-browser mode the page reports init and actions through the parent's OleFrame adapter
 * (_notifyInited and _notifyOleAction). Otherwise it signals through window.status and
 * window.oleactiondata. Both modes define the descriptor's named event handler function and
 * helpers that return the server and image URLs.
 */
package com.cyvonia.dna.ui.thr.ole.services;

import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.thr.ole.FileOleDescriptor;
import com.cyvonia.dna.ui.thr.ole.OleDescriptor;
import com.cyvonia.dna.ui.thr.ole.OleHtmlRender;
import com.cyvonia.dna.ui.thr.ole.ThrOleDescriptor;
import com.cyvonia.dna.ui.thr.ole.elements.OleFrameElement;
import com.cyvonia.dna.ui.thr.ole.util.FFSupportOle;

import java.net.URLEncoder;

/**
 * 第三方组件html服务。主要用于是拼接页面、注册内嵌frame上所触发的事件、及向内嵌frame注册方法。
 */
public class OleFrameService extends UIService {

	public static final OleFrameService INSTANCE = new OleFrameService();
	public static final String SERVICE_ID = "oleframe";

	/**
	 * Built once when the class is initialized, so every page gets the server URL that was current
	 * at that moment.
	 */
	private static final String baseURL = "function getBaseServerUrl(){"
			+ "return '" + ServerUrl.getBaseServerUrl() + "';}\r\n";

	/**
	 * The emitted function appends the given image id to the image service prefix, so
	 * getImageUrl('x') returns the prefix followed by x.
	 */
	private static final String imageURL = "function getImageUrl(imageID){"
			+ "return '" + ServerUrl.getImageServiceUrlPrefix() + "'+imageID;}\r\n";

	private static final boolean isJWT4 = true;

	/**
	 * Evaluates to the adapter lookup for OleFrame with a trailing dot, ready for a method call to
	 * be appended.
	 */
	private static final String SCRIPT_PRE = new StringBuilder()
			.append("DNADomain.DNA.adapter.adapterFactory.get('")
			.append("OleFrame")
			.append("').")
			.toString();

	public boolean canCache(final Channel channel) {
		return false;
	}

	public String getId() {
		return "oleframe";
	}

	public void handle(final UIChannel channel) throws Throwable {
		final java.lang.String oleId = channel.getParameter("oleId");
		final java.lang.String eid = channel.getParameter("eid");
		final boolean isWebBrowser = "true".equals(channel.getParameter("isWebBrowser"));

		// The eid must name an existing OleFrameElement in this container.
		final OleFrameElement oleElement = (OleFrameElement) channel.getUIContainer().getUIElementByEid(eid);
		final OleDescriptor oleDescriptor = oleElement.getOleInfo();

		String codeBase = null;
		final boolean isIE = "ie".equalsIgnoreCase(channel.getUIContainer().getClientInfo().getBrowserType());
		// Third-party descriptors supply their own codebase; all others load from
		// OleFrameCodeService, so oleId abc gives the prefix, then
		// "oleframe-codebase&oleId=abc#version=", then the descriptor version.
		if (oleDescriptor instanceof ThrOleDescriptor) {
			codeBase = ((ThrOleDescriptor) oleDescriptor).getCodeBase();
		} else {
			// the request parameter ends up inside an HTML attribute, so it is URL-encoded
			final String encodedOleId = oleId == null ? null : URLEncoder.encode(oleId, "UTF-8");
			codeBase = ServerUrl.getServiceUrlPrefix() + OleFrameCodeService.INSTANCE.getId() + "&oleId=" + encodedOleId + "#version="
					+ oleDescriptor.getVersion();
		}

		final StringBuffer htmlBuffer = new StringBuffer();
		OleHtmlRender render = null;
		boolean isNotifyInited = false;
		if (oleDescriptor instanceof FileOleDescriptor) {
			render = ((FileOleDescriptor) oleDescriptor).getOleHtmlRender();
		} else if (oleDescriptor instanceof ThrOleDescriptor) {
			render = ((ThrOleDescriptor) oleDescriptor).getOleHtmlRender();
		}

		
		// A renderer supplied by the descriptor takes precedence, and then no notifyInited call is
		// emitted; only the built-in renderers trigger it, chosen in this order: IE, then
		// Firefox-supported class ids, then the generic plugin object.
		if (render == null) {
			isNotifyInited = true;
			if (isIE) {
				render = new IEHtmelRender();
			} else if (FFSupportOle.containOle(oleDescriptor.getClsId())) {

				render = new FFSupportHtmlRender();
			} else {
				render = new FFHtmlRender();
			}
		}

		int browserVersion = oleElement.getUIContainer().getClientInfo().getBrowserVersion();
		htmlBuffer.append("<html>\r\n");
		htmlBuffer.append("<body topMargin=\"0\" leftMargin=\"0\" rightMargin=\"0\" bottomMargin=\"0\" scroll=\"no\">\r\n");
		
		// Defined ahead of the element markup, this forwards the eid (escaped by jsString) and the
		// failure flag to the adapter's _notifyInited.
		if (isWebBrowser) {
			htmlBuffer.append("<script>\r\n");


			htmlBuffer.append("  function notifyInited(failed){\r\n");
			htmlBuffer.append("     " + SCRIPT_PRE);
			htmlBuffer.append("_notifyInited('" + jsString(eid) + "',failed);\r\n");
			htmlBuffer.append("  }\r\n");

			htmlBuffer.append("</script>\r\n");
		}

		render.renderEl(htmlBuffer, oleDescriptor, codeBase, browserVersion);

		if (isWebBrowser) {
			htmlBuffer.append("<script>\r\n");
			// Resolves the DNA scope from this window, the parent, or the parent's getDNADomain,
			// so the page works whether or not it loaded DNA itself.
			htmlBuffer.append("var DNADomain = window.DNA?window:(parent.DNA?parent:parent.getDNADomain());");
			// For class ids outside the supported list, a Firefox client counts as ready only if a
			// plugin is enabled for the MIME type that FFHtmlRender uses.
			if(FFSupportOle.containOle(oleDescriptor.getClsId())){
				htmlBuffer.append("var ffPluinInstalled = true;\r\n");
			}else{
				htmlBuffer.append("var ffPluinInstalled = false;\r\n");

				htmlBuffer.append("if(DNADomain.DNA.engine.Client.isFF()){\r\n");
				htmlBuffer.append("var mimetype = navigator.mimeTypes[\"application/x-itst-activex\"];\r\n");
				htmlBuffer.append("if (mimetype) {\r\n");
				htmlBuffer.append("   var plugin = mimetype.enabledPlugin;\r\n");
				htmlBuffer.append("  if (plugin) {\r\n");
				htmlBuffer.append("    ffPluinInstalled = true; } } }   \r\n");
			}
			htmlBuffer.append("	window.objectEl = document.getElementById('OleFrame');\r\n");
			if (isIE) {
				// IE reports failure when the object element exposes no object; below version 11,
				// attachEvents is called only if the object exists.
				if (isNotifyInited) {
					htmlBuffer.append("notifyInited(window.objectEl.object == null);\r\n");
				}
				if (browserVersion < 11) {
					htmlBuffer.append("if(window.objectEl.object != null){\r\n");
					htmlBuffer.append(" attachEvents();}\r\n");
				}
			} else {
				if (isNotifyInited) {
					htmlBuffer.append("notifyInited(!ffPluinInstalled);\r\n");
				}
			}

			// Joins all arguments with commas, so arguments 3 and 'on' become data "3,on", which
			// is passed with the escaped eid to _notifyOleAction.
			htmlBuffer.append("	function " + oleDescriptor.getEventHandlerName() + "() {\r\n");
			htmlBuffer.append("		var data = '';\r\n");
			htmlBuffer.append("		for(var i = 0; i < arguments.length; i++) {\r\n");
			htmlBuffer.append("			if(i > 0) data = data + ',';\r\n");
			htmlBuffer.append("			data = data + arguments[i];\r\n");
			htmlBuffer.append("		}\r\n");
			htmlBuffer.append("DNADomain.DNA.adapter.adapterFactory.get('OleFrame').");
			htmlBuffer.append("_notifyOleAction('" + jsString(eid) + "',data);\r\n");
			htmlBuffer.append("	}\r\n");

			htmlBuffer.append(baseURL);
			htmlBuffer.append(imageURL);

			htmlBuffer.append("</script>\r\n");
		} else {
			htmlBuffer.append("<script>\r\n");
			// Without the web-browser flag, state is signalled through window.status: 'oleinited'
			// once the page runs, then 'oleactiondata' after each event, with the joined arguments
			// left in window.oleactiondata.
			htmlBuffer.append("	window.status = 'oleinited';\r\n");
			htmlBuffer.append("	function " + oleDescriptor.getEventHandlerName() + "() {\r\n");
			htmlBuffer.append("		var data = '';\r\n");
			htmlBuffer.append("		for(var i = 0; i < arguments.length; i++) {\r\n");
			htmlBuffer.append("			if(i > 0) data = data + ',';\r\n");
			htmlBuffer.append("			data = data + arguments[i];\r\n");
			htmlBuffer.append("		}\r\n");
			htmlBuffer.append("		window.oleactiondata = data;\r\n");
			htmlBuffer.append("		window.status = 'oleactiondata';\r\n");
			htmlBuffer.append("	}\r\n");

			htmlBuffer.append(baseURL);

			htmlBuffer.append(imageURL);

			htmlBuffer.append("</script>\r\n");
		}
		htmlBuffer.append("</body>\r\n");
		htmlBuffer.append("</html>\r\n");
		channel.setContentType("text/html");
		channel.getWriter().write(htmlBuffer.toString());
	}

	private static String jsString(final String value) {
		if (value == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '_' || c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
