/*
 * Renders a browser control as a zero-size, translucent, absolutely positioned div followed by an
 * iframe that fills the control. When a URL is set, it is escaped into the iframe's src, and an
 * onload handler calls the client-side Browser adapter. That handler calls onIframeLoad if the
 * element has an "init" client script, otherwise onIframeLoadForInvoke. With no URL, the iframe
 * gets neither src nor onload.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.BrowserElement;

public class BrowserHtmlCreator extends ControlHtmlCreator<BrowserElement> {

	public static final BrowserHtmlCreator INSTANCE = new BrowserHtmlCreator();

	@Override
	public void doCreateHtml(BrowserElement widgetElement, TagBuilder builder) {
		builder.write("<div style=\"position:absolute;"
				+ "width:0;height:0;background:#d0d0d0;" +
						"filter: alpha(opacity=70); " +
						"opacity: 0.7;" +
						"z-index=5;}\"></div>" +
				"<iframe allowTransparency=true frameborder=0 " +
				"style=\"width:100%;height:100%;z-index=0;\" ");
		
		if(widgetElement.getURL()!=null){
			String url = widgetElement.getURL();
			builder.write("src=\"");
			builder.write(escapeAttribute(url));
			builder.write("\"");
			if(widgetElement.getClientEventScriptManager()!=null&&widgetElement.getClientEventScriptManager().hasScriptByType("init")){
				// The handler finds the DNA object in the current window, then in the parent, and
				// falls back to parent.getDNADomain().
				builder.write(" onload=\"(function(){var e = window.event || arguments[0] || event;"
						+"var DNADomain = window.DNA?window:(parent.DNA?parent:parent.getDNADomain());"
						+"DNADomain.DNA.adapter.adapterFactory.get('Browser').onIframeLoad(e);"
						+"})();\"");
			}else{
				builder.write(" onload=\"(function(){var e = window.event || arguments[0] || event;"
						+"var DNADomain = window.DNA?window:(parent.DNA?parent:parent.getDNADomain());"
						+"DNADomain.DNA.adapter.adapterFactory.get('Browser').onIframeLoadForInvoke(e);"
						+"})();\"");
			}
		}
		builder.write("></iframe>");
	}

	/**
	 * Replaces &, double quote, single quote, < and > with entities so the URL cannot end the
	 * double-quoted src attribute early; for example, a&b"c becomes a&amp;b&quot;c.
	 */
	private static String escapeAttribute(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
