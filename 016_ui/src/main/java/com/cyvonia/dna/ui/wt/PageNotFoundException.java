/*
 * Thrown when a page looked up by name is absent; the message embeds the name, and getPageName
 * returns it unchanged, null included.
 */
package com.cyvonia.dna.ui.wt;

public class PageNotFoundException extends JWTException {
	private static final long serialVersionUID = 1L;
	private String pageName;
	public PageNotFoundException(String pageName) {
		super("找不到名为["+pageName+"]的页面");
		this.pageName = pageName;
	}
	public String getPageName() {
		return pageName;
	}
}
