/*
 * Writes the HTML startup page for a browser request. It reads the browser type and major version
 * from a userAgent request parameter or header, and from them chooses the doctype, the IE
 * compatibility meta tag and whether to show an error page or an IE6 plugin page. renderPage and
 * renderMVCPage follow the same order: detect the browser, possibly divert IE6, run
 * prepareResourceUrl, print the doctype, then print the html element. prepareResourceUrl must come
 * before the head is printed, because the head reads the script URLs that it stores in this shared
 * instance's fields. The MVC variant adds its own stylesheet and scripts, and each render gives
 * them a fresh timestamp version.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service;

import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.launch.internal.channels.http.HttpChannel;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.browser.BrowserRegistry;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.browser.ExceptionPrinter;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.browser.IE6PluginDownloadConfiger;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.browser.IE6StrategyConfiger;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.ClientResourceService;
import com.cyvonia.dna.ui.wt.internal.EntryInfoUtil;
import com.cyvonia.dna.ui.wt.internal.services.ClientScriptService;
import com.cyvonia.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class DefaultPageRender {
	
	/**
	 * Shared instance used by DefaultService; its cached script URLs are computed once and then
	 * reused by every later request.
	 */
	public static DefaultPageRender INSTANCE = new DefaultPageRender();
	
	/**
	 * This field and the four below stay null until prepareResourceUrl first runs; if they are
	 * appended before then, the output contains the text "null".
	 */
	private String serviceUrlPrefix;
	private String engineJsUrl;
	private String widgetJsUrl;
	private String adapterJsUrl;
	private String clienteventJsUrl;

	/**
	 * Read once when the class loads; only the value "true", in any case, lets IE6 requests skip
	 * the plugin page.
	 */
	private static final String innerIE6Jacker = System.getProperty("com.cyvonia.dna.ui.internal.ie6");

    public void renderPage(UIChannel channel) throws Throwable{

		PrintWriter out = channel.getWriter();

		channel.setContentType("text/html; charset=utf-8");

		// getBrowserInfo always returns two elements, type then version, and never null entries,
		// so later equals and parseInt calls see strings.
		String[] browserInfo = this.getBrowserInfo(channel);
		final String type = browserInfo[0];
		final String version = browserInfo[1];
		// The plugin page is used only for exactly IE 6 with the "plugin" strategy; when the
		// class-level property is "true", IE6 falls through to the normal page instead.
		if ("IE".equals(type) && "6".equals(version) && "plugin".equals(IE6StrategyConfiger.IE6_STRATEGY)){
			if (!"true".equalsIgnoreCase(innerIE6Jacker)){
				printHtml4IE6(out, channel);
				return;
			}
		}
		
		// Must run before printHtml, since printHead writes the script URL fields that this call
		// fills.
		prepareResourceUrl();
		printDoctype(channel, type, version);
		printHtml(channel,type,version);
	}
    
    /**
     * Rebuilt on each call because the theme comes from the channel; with prefix P it yields P +
     * "uiresource&type=JWT_CSS&version=V&entryName=E&theme=T", where V is the CSS version for that
     * theme.
     */
    public String getCssUrl(UIChannel channel){
    	String resourceUrlPrefix = new StringBuilder(String.valueOf(serviceUrlPrefix)).append("uiresource").append("&type=").toString();
    	final String themeName = EntryInfoUtil.getThemeName(channel);
		return new StringBuilder(resourceUrlPrefix)
		.append("JWT_CSS").append("&version=").append(ClientResourceService.INSTANCE.getJWT_CSS_Version(themeName))
		.append("&entryName=").append(channel.getEntryName())
		.append("&theme=").append(themeName)
		.toString();
	}
    
    protected void prepareResourceUrl() {
    	// Called on every render, before the null check, so resource initialisation does not
    	// depend on whether the URLs are already cached.
    	ClientResourceService.INSTANCE.initResource();

    	// clienteventJsUrl is assigned last, so once it is non-null all five URL fields have been
    	// set and the block is skipped.
    	if(clienteventJsUrl == null){
	    	serviceUrlPrefix = ServerUrl.getServiceUrlPrefix();
	    	String resourceUrlPrefix = new StringBuilder(String.valueOf(serviceUrlPrefix)).append("uiresource").append("&type=").toString();
	    	
	    	engineJsUrl = new StringBuilder(resourceUrlPrefix)
			.append("ENGINE_JS").append("&version=").append(ClientResourceService.INSTANCE.getENGINE_JS_Version())
			.toString();
	    	
	    	widgetJsUrl = new StringBuilder(resourceUrlPrefix)
			.append("WIDGET_JS").append("&version=").append(ClientResourceService.INSTANCE.getWIDGET_JS_Version())
			.toString();
	    	
	    	adapterJsUrl = new StringBuilder(resourceUrlPrefix)
			.append("ADAPTER_JS").append("&version=").append(ClientResourceService.INSTANCE.getADAPTER_JS_Version())
			.toString();
	    	
	    	clienteventJsUrl = new StringBuilder(resourceUrlPrefix)
			.append("CLIENTEVENT_JS").append("&version=").append(ClientScriptService.INSTANCE.getVersion())
			.toString();
    	}
	}

	/**
	 * Non-IE types always give true. IE below 9 gives false; IE 9 gives false when the ie9quirks
	 * property is "true"; any IE version gives false when the quirks property is "true". Example:
	 * IE "10" with neither property set gives true. For IE the version comes from a digits-only
	 * regex group, so parseInt receives digits.
	 */
	public static boolean isStrict(String type, String version){
		if ("IE".equalsIgnoreCase(type)){
			final int v = Integer.parseInt(version);
			if (v < 9)
	    	{
	    		return false;
	    	} else if (v == 9) 
	    	{
	    		if ("true".equalsIgnoreCase(System.getProperty("com.cyvonia.dna.ui.internal.ie9quirks")))
	    		{
	    			return false;
	    		}
	    	}
			if ("true".equalsIgnoreCase(System.getProperty("com.cyvonia.dna.ui.internal.quirks")))
			{
				return false;
			}
		}
		
		return true;
	}
    
	/**
	 * In strict mode the doctype includes the DTD URL, which puts browsers in standards mode; the
	 * shorter doctype without the URL leaves them in quirks mode.
	 */
	private void printDoctype(UIChannel channel, String type, String version) throws IOException {
		PrintWriter out = channel.getWriter();
		
    	if (isStrict(type, version))
    	{
    		out.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\n");
    	} else {
    		out.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
    	}
	}

	private void printHtml(UIChannel channel, String type, String version) throws Throwable {
		
		PrintWriter out = channel.getWriter();
		
		// The operator && binds tighter than ||, so the error page is shown for every unsupported
		// browser except IE 6, and also for an unsupported IE 6 unless the class-level property is
		// "true" or the strategy is "pure".
		if (!BrowserRegistry.isSupportedBrowser(type, version)){
			if(!("IE".equals(type) && "6".equals(version)) || 
		("IE".equals(type) && "6".equals(version))&&(!"true".equalsIgnoreCase(innerIE6Jacker) && !"pure".equals(IE6StrategyConfiger.IE6_STRATEGY))){
				ExceptionPrinter.print(channel);
				return;
			}
		}
		
		// Head, body and the extra hidden elements are written in this order inside one html
		// element.
		out.println("<html>");
		
		printHead(channel, type,version);
		printBody(channel, type,version);
		printAddition(channel, type,version);
		
		out.println("</html>");
	}
	
	protected void printHead(UIChannel channel, String type, String version) throws Throwable {
		PrintWriter out = channel.getWriter();
		
		out.println("<head>");
		
    	// When a favicon URL is set, it is written twice, as an "icon" link and as a "shortcut
    	// icon" link.
    	String favicon = EntryInfoUtil.getFaviconUrl(channel);
    	
		if (StringUtils.isNotEmpty(favicon)){
			out.println(new StringBuilder("<link rel=\"icon\" href=\"").append(favicon).append("\" mce_href=\"").
					append(favicon).append("\" type=\"image/x-icon\"/>").
            append("  <link rel=\"shortcut icon\" href=\"").
            append(favicon).
            append("\" mce_href=\"").
            append(favicon).append("\" type=\"image/x-icon\"/> ").
            toString());
		}	
		// The compatibility meta tag is sent only to IE and follows the same isStrict decision as
		// the doctype, so the rendering mode and the doctype agree.
		if("IE".equalsIgnoreCase(type)){
			if (isStrict(type, version)){
				out.println("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"/>");
			} else {
				out.println("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=EmulateIE7;IE=EmulateIE9\"/>");	
			}
		}
		
		out.println("<meta content=\"width=device-width, initial-scale=1.0,minimum-scale=1.0, maximum-scale=2.0, user-scalable=yes\" name=\"viewport\" />");
		
		out.println(new StringBuilder("<link rel=\"stylesheet\" type=\"text/css\" href=\"")
				.append(getCssUrl(channel)).append("\"></link>").toString());

		// These four fields were filled by prepareResourceUrl in renderPage; the script order is
		// engine, widget, adapter, then client events.
		out.println(new StringBuilder("<script src=\"").append(engineJsUrl).append("\"></script>").toString());
		out.println(new StringBuilder("<script src=\"").append(widgetJsUrl).append("\"></script>").toString());
		out.println(new StringBuilder("<script src=\"").append(adapterJsUrl).append("\"></script>").toString());
		out.println(new StringBuilder("<script src=\"").append(clienteventJsUrl).append("\"></script>").toString());

		out.println("</head>");
	}
	 
	protected void printBody(UIChannel channel, String type, String version) throws Throwable {
		PrintWriter out = channel.getWriter();
		
		// The onload script goes inside a double-quoted attribute, so it is HTML-escaped;
		// otherwise a quote in the script would end the attribute early.
		out.print("<body scroll=\"no\" ");
		
			out.print("onload=\"");
			out.print(escapeHtmlAttribute(getOnloadScript(channel)));
			out.print("\"");
		
		out.println(">");

		if(type.equalsIgnoreCase("firefox") && Integer.parseInt(version)>14){
			out.print("<img src=\"chrome://jqclipboard-bridge/content/skin/exsit.jpg\" width=\"0\" height=\"0\" onload=\"javascript:window.JQFFClipboardBridgeAddonInstalled = true;\" style=\"display:none;\" />");
			out.println("<dnaffclipboard id=\"dnaffclipboard-bridge\"></dnaffclipboard>");
		}
		
		out.println("</body>");
	}
	
	protected void printAddition(UIChannel channel, String type, String version)throws Throwable{
		PrintWriter out = channel.getWriter();
		
		// Chrome and Safari get an empty src for the hidden action frame; every other browser gets
		// '#'.
		if ("chrome".equalsIgnoreCase(type)||"safari".equalsIgnoreCase(type)){
			out.println("<iframe src='' name=\"system_action_frame\" style=\"display:none\"></iframe>");
		} else {
			out.println("<iframe src='#' name=\"system_action_frame\" style=\"display:none\"></iframe>");
		}
		out.println("<a HREF=\"javascript:DNA.engine.application.trapProgressBar();\" id=\"TrapProgress\" style=\"display: none\"></a> ");
		
    	// The plugin embed is written only when IS_DNA_CLIENT is true.
    	if (JWTProperty.IS_DNA_CLIENT) {
    		out.println("<embed id = 'dnacltPlugin' type='application/npdnaclt-plugin' style=' width: 1px; height: 1px;'>");
    	}

	}
	
    /**
     * Produces new
     * DNA.adapter.BrowserPage('sessionId','verificationCode','validationCode','entryName','baseUrl','entryArgs',robot).open();
     * for example robotTest=true gives true as the last argument, and any other value or no value
     * gives false. The validation code is generated on the first render and reused after that. The
     * entry name is JavaScript-escaped and entryArgs is URL-encoded, so quotes in it become %27 or
     * %22; a missing entryArgs leaves ''.
     */
    private String getOnloadScript(UIChannel channel) throws IOException {
        StringBuilder buffer = new StringBuilder();
        
        buffer.append("new DNA.adapter.BrowserPage('");
        buffer.append(channel.getSession().getID());
        buffer.append("','");
        buffer.append(channel.getSession().getVerificationCode());
        buffer.append("','");        
        if (channel.getUIContainer().getCurrentValidationCode() == null){
        	channel.getUIContainer().generateValidationCode();
        }
        buffer.append(channel.getUIContainer().getCurrentValidationCode());
        buffer.append("','");
        buffer.append(escapeJsString(channel.getEntryName()));
        buffer.append("','");
        buffer.append(ServerUrl.getBaseServerUrl());
        buffer.append("','");
        if(channel.getParameter("entryArgs") != null){
        	buffer.append(URLEncoder.encode(channel.getParameter("entryArgs"), "utf-8"));
        }
        buffer.append("',");
        buffer.append("true".equals(channel.getParameter("robotTest")));

				// Only the exact text "true", in any case, passes true to open; otherwise open is
				// called with no arguments.
				if ("true".equalsIgnoreCase(System.getProperty("com.cyvonia.dna.ui.animation"))) {
					buffer.append(").open(true);");
				} else {
					buffer.append(").open();");
				}
        
        return buffer.toString();
    }

	/**
	 * A channel that is not HTTP is treated as Firefox 3. The userAgent parameter takes precedence
	 * over the header. The checks run in order: IE, then Firefox, Chrome, Safari, and a Gecko
	 * fallback. Chrome is checked before Safari because Chrome agents also contain "Safari/".
	 * Example: "...Trident/7.0; rv:11.0) like Gecko" gives {"IE","11"}. An agent that matches
	 * nothing gives two empty strings.
	 */
	public String[] getBrowserInfo(Channel channel) {
		String[] browsers = null;
		if (!(channel instanceof HttpChannel)) {
			browsers = new String[2];
			browsers[0] = "Firefox";
			browsers[1] = "3";
		} else {
			browsers = new String[2];
			String userAgent = ((HttpChannel) channel).getRequest().getParameter("userAgent");
			if(userAgent == null)
			{
				userAgent = ((HttpChannel) channel).getRequest().getHeader("user-agent");
			}
			// Matches "MSIE 8" and also the "Trident...rv:11" form; group 2 holds the major
			// version in both forms.
			Pattern iePattern = Pattern.compile("(MSIE\\s|Trident.*rv:)(\\d+)");
			Pattern ffPattern = Pattern.compile("Firefox/(\\d+)");
			Pattern crmPattern = Pattern.compile("Chrome/(\\d+)");
			Pattern sfrPattern = Pattern.compile("Safari/(\\d+)");
			Matcher matcher;
			if ((matcher = iePattern.matcher(userAgent)).find()){
				browsers[0] = "IE";
				browsers[1] = matcher.group(2);
			} else if ((matcher = ffPattern.matcher(userAgent)).find()){
				browsers[0] = "Firefox";
				browsers[1] = matcher.group(1);
			} else if ((matcher = crmPattern.matcher(userAgent)).find()){
				browsers[0] = "Chrome";
				browsers[1] = matcher.group(1);
			} else if ((matcher = sfrPattern.matcher(userAgent)).find()){
				browsers[0] = "Safari";
				// Safari's real version comes from "Version/N"; when that is absent, "4" is
				// assumed.
				Pattern vPattern = Pattern.compile("Version/(\\d+)");
				if ((matcher = vPattern.matcher(userAgent)).find()){
					browsers[1] = matcher.group(1);
				} else {
					browsers[1]= "4";
				}
			} else if (userAgent.indexOf("Gecko") >= 0 ) {
				browsers[0] = "Firefox";
				browsers[1] = "3";
			} else {
				browsers[0] = "";
				browsers[1] = "";
			}
		}
		
		return browsers;
	}

	// Escapes a value for use inside a double-quoted HTML attribute
	private static String escapeHtmlAttribute(String value) {
		// A null value becomes the text "null". Only &, ", < and > are replaced; for example a"b
		// becomes a&quot;b. & is replaced first in the switch so the entities it adds are not
		// escaped again.
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * URL-encodes a value as UTF-8, so spaces become '+'; a null value is encoded as "null". The
	 * checked exception is rethrown unchecked so callers need no throws clause.
	 */
	private static String encodeUrlParameter(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// Escapes a value for use inside a single-quoted JavaScript string within a script block
	private static String escapeJsString(String value) {
		// < and > become \x3c and \x3e, so a value containing "</script>" cannot close the script
		// element. For example, it's becomes it\'s. Backslash is handled first in the switch so
		// the escapes it adds are not doubled.
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\':
				escaped.append("\\\\");
				break;
			case '\'':
				escaped.append("\\'");
				break;
			case '"':
				escaped.append("\\\"");
				break;
			case '<':
				escaped.append("\\x3c");
				break;
			case '>':
				escaped.append("\\x3e");
				break;
			case '\r':
				escaped.append("\\r");
				break;
			case '\n':
				escaped.append("\\n");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * The cast holds because type "IE" is only detected for an HttpChannel; other channels are
	 * reported as Firefox. The page hosts an ActiveX object. If that object reports it is
	 * installed, it is resized to fill the page and loads the current URL plus entryLocale;
	 * otherwise the body is replaced with a download notice.
	 */
	private void printHtml4IE6(PrintWriter out, Channel channel) {
		
		HttpChannel hChannel = (HttpChannel)channel;
		HttpServletRequest request = hChannel.getRequest();
		
		String fullPath = new StringBuilder(request.getRequestURL().toString()).append("?").append(request.getQueryString()).toString();
				
		String browserLanguage = "";
		browserLanguage = request.getParameter("clientLanguage");
        out.println("<html>");
        out.println(" <head>"); 
        out.println("<script>");
        out.println("function titleChanged(text){"+
        		"\tdocument.title = text;"+
        		"\t}"); 
        out.println("function statusChanged(text){"+
        		"\t\twindow.status = text;"+
        		"\t}");
		out.println("function doOnLoad(){");
		out.println("\tvar ffbrowser = document.getElementById('ffbrowser');");
		out.println("\tvar allDone = false;");
		out.println("\ttry{");
		out.println("\tif(ffbrowser.jagtInstalled()){");
		out.println("\t\tallDone = true;");
		out.println("\t\tffbrowser.height = '100%';");
		out.println("\t\tffbrowser.width = '100%';");
		out.println("\t\tffbrowser.loadUrl('"+escapeJsString(fullPath)+"&entryLocale=" + escapeJsString(browserLanguage) + "');");
		out.println("\t}");
		// Any script error from the object, for example one that is missing its methods, is
		// ignored, so allDone stays false and the download notice is shown.
		out.println("\t}catch(ex){}");
        out.println("\tif(!allDone){");
        out.println("\t\tvar htmlStr = '<center>'  +");
        out.println("   \t'<div style=\"width:500px;height:200px;border:1px gray solid;margin-top:30px;background-color:white;overflow:hidden;\">' +");
        out.println("   \t'<div style=\"width:80%;height:80%;margin-top:30px; text-align:left;\">' +");
        out.println("   \t'<div style=\"color:red;\"> 您的IE6浏览器需要下载以下插件才能访问服务</div>' +");
        out.println("   \t'<hr>' +");
        out.println("   \t'<div>' +");
        out.println("   \t'<li>' +");
        out.println("   \t'DNA IE6访问插件' +");
        out.println("   \t'<a href=\""+IE6PluginDownloadConfiger.IE6_PLUGIN_URL+"\">下载</a>' +");
        out.println("   \t'</li>' +");
        out.println("   \t'</div>' +");
        out.println("   \t'</div>' +");
        out.println("   \t'</div>' +");
        out.println("   \t'</center>';");
        out.println("\t\tdocument.body.innerHTML = htmlStr;");
        out.println("\t}");
        out.println(" ffbrowser.attachEvent(\"statustext\",statusChanged); ");
        out.println(" ffbrowser.attachEvent(\"title\",titleChanged);");
        out.println("}");
        out.println("</script>");
        out.println("</head>");
        out.println(" <body padding=0 id='body01' style='margin:0px;overflow-x:hidden;background-color: rgb(204, 204, 204);' onload='doOnLoad();'>"); 
        out.println(" <object id='ffbrowser' width=0 height=0 border=0 margin=0 padding=0 classid='clsid:71EC8479-7A5F-4800-83B8-F3ECCCBBF1B0'></object>");
        out.println(" </body>");
        out.println("</html>");
	}
	
    /**
     * Follows the same flow as renderPage, including the IE6 plugin diversion and the call to
     * prepareResourceUrl before output, but builds the MVC page for pageName.
     */
    public void renderMVCPage(UIChannel channel,String pageName) throws Throwable{
		PrintWriter out = channel.getWriter();
		channel.setContentType("text/html; charset=utf-8");
		String[] browserInfo = this.getBrowserInfo(channel);
		final String type = browserInfo[0];
		final String version = browserInfo[1];
		if ("IE".equals(type) && "6".equals(version) 
				&& "plugin".equals(IE6StrategyConfiger.IE6_STRATEGY)){
			if (!"true".equalsIgnoreCase(innerIE6Jacker)){
				printHtml4IE6(out, channel);
				return;
			}
		}
		
		prepareResourceUrl();
		printDoctype(channel, type, version);
		printMVCHtml(channel,type,version,pageName);
	}
    
    /**
     * Writes the same head as printHead, then adds the MVC stylesheet, jQuery, and three MVC
     * scripts; the engine scripts are loaded before jQuery and the MVC scripts.
     */
    protected void printMVCHead(UIChannel channel, String type, String version,String pageName) throws Throwable {
		PrintWriter out = channel.getWriter();
		out.println("<head>");
    	String favicon = EntryInfoUtil.getFaviconUrl(channel);
		if (StringUtils.isNotEmpty(favicon)){
			out.println(new StringBuilder("<link rel=\"icon\" href=\"").append(favicon).append("\" mce_href=\"").
					append(favicon).append("\" type=\"image/x-icon\"/>").
            append("  <link rel=\"shortcut icon\" href=\"").
            append(favicon).
            append("\" mce_href=\"").
            append(favicon).append("\" type=\"image/x-icon\"/> ").
            toString());
		}	
		if("IE".equalsIgnoreCase(type)){
			if (isStrict(type, version)){
				out.println("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"/>");
			} else {
				out.println("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=EmulateIE7;IE=EmulateIE9\"/>");	
			}
		}
		out.println("<meta content=\"width=device-width, initial-scale=1.0,minimum-scale=1.0, maximum-scale=2.0, user-scalable=yes\" name=\"viewport\" />");
		
		out.println(new StringBuilder("<link rel=\"stylesheet\" type=\"text/css\" href=\"")
				.append(getCssUrl(channel)).append("\"></link>").toString());
		out.println(new StringBuilder("<link rel=\"stylesheet\" type=\"text/css\" href=\"")
		.append(getMVCCssUrl()).append("\"></link>").toString());
		
		out.println(new StringBuilder("<script src=\"").append(engineJsUrl).append("\"></script>").toString());
		out.println(new StringBuilder("<script src=\"").append(widgetJsUrl).append("\"></script>").toString());
		out.println(new StringBuilder("<script src=\"").append(adapterJsUrl).append("\"></script>").toString());
		out.println(new StringBuilder("<script src=\"").append(clienteventJsUrl).append("\"></script>").toString());

		out.println("<script src=\"/engine_static/js/jquery-1.11.1.min.js\"></script>");
		
		// --- MVC --- start
		out.println(new StringBuilder("<script src=\"").append(getMVCBasicJsUrl(pageName, channel)).append("\"></script>").toString());
		out.println(new StringBuilder("<script src=\"").append(getMVCJsUrl(pageName, channel)).append("\"></script>").toString());
		
		out.println(new StringBuilder("<script src=\"").append(getMVCDNAUIJsUrl(pageName)).append("\"></script>").toString());
		// --- MVC --- end
		

		out.println("</head>");
	}
    
    /**
     * The version is a timestamp, so the stylesheet URL changes on every render.
     */
    private String getMVCCssUrl(){
    	StringBuilder url = new StringBuilder(); 
		url.append("/mvc_resource?handler=engine_css");
		url.append("&version=");
		url.append(getMVCResourceVersion());
		return url.toString();
    }
    
    /**
     * The session id and verification code are appended as they are, without URL encoding.
     */
    private String getMVCBasicJsUrl(String pageName,UIChannel channel){
    	StringBuilder url = new StringBuilder(); 
		url.append("/mvc_request?handler=engine_basic_js");
		Session session = channel.getSession();
		url.append("&sessionId=");
		url.append(session.getID());
		url.append("&verificationCode=");
		url.append(session.getVerificationCode());
		return url.toString();
    }

    /**
     * The page name is URL-encoded, so characters such as & or spaces cannot break the query
     * string.
     */
    private String getMVCJsUrl(String pageName, UIChannel channel){
    	StringBuilder url = new StringBuilder(); 
		url.append("/mvc_resource?handler=engine_js");
		url.append("&pageName=");
		url.append(encodeUrlParameter(pageName));
		url.append("&version=");
		url.append(getMVCResourceVersion());
		return url.toString();
    }
    
    private String getMVCDNAUIJsUrl(String pageName){
    	StringBuilder url = new StringBuilder(); 
		url.append("/mvc_resource?handler=dnaui_js");
		url.append("&pageName=");
		url.append(encodeUrlParameter(pageName));
		url.append("&version=");
		url.append(getMVCResourceVersion());
		return url.toString();
    }
    
    /**
     * Returns the current time in milliseconds, so each render produces new MVC URLs and browsers
     * cannot reuse cached copies from earlier renders.
     */
    private String getMVCResourceVersion(){
    	StringBuilder version=new StringBuilder()
        .append(System.currentTimeMillis());
        return version.toString();
    }
    

	/**
	 * Applies the same browser support gate as printHtml, then writes the MVC head and body and
	 * the shared hidden elements.
	 */
	private void printMVCHtml(UIChannel channel,String type, String version,String pageName) throws Throwable {
		PrintWriter out = channel.getWriter();
		
		if (!BrowserRegistry.isSupportedBrowser(type, version)){
			if(!("IE".equals(type) && "6".equals(version)) || 
		("IE".equals(type) && "6".equals(version))&&(!"true".equalsIgnoreCase(innerIE6Jacker) && !"pure".equals(IE6StrategyConfiger.IE6_STRATEGY))){
				ExceptionPrinter.print(channel);
				return;
			}
		}
		
		out.println("<html>");
		
		printMVCHead(channel, type,version,pageName);
		printMVCBody(channel, type,version);
		printAddition(channel, type,version);
		
		out.println("</html>");
	}
	
	/**
	 * Same as printBody except that the onload script calls mvcopen instead of open.
	 */
	protected void printMVCBody(UIChannel channel, String type, String version) throws Throwable {
		PrintWriter out = channel.getWriter();
		
		out.print("<body scroll=\"no\" ");
		
			out.print("onload=\"");
			out.print(escapeHtmlAttribute(getMVCOnloadScript(channel)));
			out.print("\"");
		
		out.println(">");

		if(type.equalsIgnoreCase("firefox") && Integer.parseInt(version)>14){
			out.print("<img src=\"chrome://jqclipboard-bridge/content/skin/exsit.jpg\" width=\"0\" height=\"0\" onload=\"javascript:window.JQFFClipboardBridgeAddonInstalled = true;\" style=\"display:none;\" />");
			out.println("<dnaffclipboard id=\"dnaffclipboard-bridge\"></dnaffclipboard>");
		}
		
		out.println("</body>");
	}

    
    /**
     * Builds the same argument list as getOnloadScript, including lazy creation of the validation
     * code and the escaping rules, but ends with mvcopen.
     */
    private String getMVCOnloadScript(UIChannel channel) throws IOException {
        StringBuilder buffer = new StringBuilder();
        
        buffer.append("new DNA.adapter.BrowserPage('");
        buffer.append(channel.getSession().getID());
        buffer.append("','");
        buffer.append(channel.getSession().getVerificationCode());
        buffer.append("','");        
        if (channel.getUIContainer().getCurrentValidationCode() == null){
        	channel.getUIContainer().generateValidationCode();
        }
        buffer.append(channel.getUIContainer().getCurrentValidationCode());
        buffer.append("','");
        buffer.append(escapeJsString(channel.getEntryName()));
        buffer.append("','");
        buffer.append(ServerUrl.getBaseServerUrl());
        buffer.append("','");
        if(channel.getParameter("entryArgs") != null){
        	buffer.append(URLEncoder.encode(channel.getParameter("entryArgs"), "utf-8"));
        }
        buffer.append("',");
        buffer.append("true".equals(channel.getParameter("robotTest")));

				if ("true".equalsIgnoreCase(System.getProperty("com.cyvonia.dna.ui.animation"))) {
					buffer.append(").mvcopen(true);");
				} else {
					buffer.append(").mvcopen();");
				}
        
        return buffer.toString();
    }
}
