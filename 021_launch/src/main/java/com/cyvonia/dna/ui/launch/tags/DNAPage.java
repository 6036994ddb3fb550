/*
 * A JSP tag nested inside a DNAShell tag: it builds a UI Page under the current display's main
 * shell and writes an iframe whose source points at the page service for that page. doStartTag
 * takes the session id and verification code from the parent tag and runs createPage inside the
 * session's context through ChannelServerUtil.execContextRunnable. It then prints the opening
 * iframe, includes the body, and doEndTag closes the element. The name, id, size and location set
 * through the setters are read inside the runnable when the page is built.
 */
package com.cyvonia.dna.ui.launch.tags;

import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.launch.internal.channels.ChannelServerUtil;
import com.cyvonia.dna.ui.wt.internal.PageFactory;
import com.cyvonia.dna.ui.wt.internal.elements.ShellElement;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.Page;
import com.cyvonia.dna.ui.wt.widgets.Shell;

import java.io.IOException;

import javax.servlet.jsp.tagext.TagSupport;

public class DNAPage extends TagSupport{

	private static final long serialVersionUID = 8606472616892216213L;

	private String id;
	private String name;
	private String param;
	private int width;
	private int height;
	private int x;
	private int y;



	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	private boolean visible = true;

	public DNAPage() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getParam() {
		return this.param;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return this.width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	private Page createPage (long sessionId, long verificationCode) throws Throwable{
		return (Page) ChannelServerUtil.execContextRunnable(sessionId, verificationCode, new ChannelServerUtil.ContextRunnable() {

			@Override
			public Object runWidthContext(ContextSPI context, String serviceId) throws Throwable {
				Shell shell = Display.getCurrent().getMainShell();

				//在这个位置做标记，是要此时，shell肯定存在
				ShellElement shellElement = (ShellElement)shell.getUIElement();
				shellElement.getParameter("url_dna_page_num");
				// The counter parameter must already exist on the shell element, because its value
				// is unboxed to an int; each tag adds one, e.g. 2 becomes 3.
				int num = (Integer)shellElement.getParameter("url_dna_page_num");
				num++;
				shellElement.setParameter("url_dna_page_num", num);

				// The page is created in the shell element's situation, using the tag's name
				// attribute and the shell as its only argument.
				Page page = PageFactory.newPage(shell.getUIElement().getSituation(), name, new Object[]{shell});

				page.setSize( width, height);
				page.setLocation( x, y);
				page.setID(id);

				// Layout runs only after the size, location and id have been applied, so it works
				// with the tag's values.
				page.layout();
				return page;
			}
		}, null, false);


	}

	@Override
	public int doStartTag() {
		try {
			// A parent that is not a DNAShell, or any failure while building the page, is caught
			// below and logged, and the tag still returns EVAL_BODY_INCLUDE without the opening
			// iframe.
			DNAShell ptag = (DNAShell)this.getParent();

			long sessionId = ptag.getSessionId();
			long verificationCode = ptag.getVerificationCode();

			Page page = createPage (sessionId, verificationCode);

			pageContext.getOut().print("<iframe allowTransparency=true src='");
			pageContext.getOut().print(ServerUrl.getServiceUrlPrefix());
			pageContext.getOut().print("PageService&eid=");
			pageContext.getOut().print(page.getUIElement().getEid());
			pageContext.getOut().print("&verificationCode=");
			pageContext.getOut().print(verificationCode);
			pageContext.getOut().print("&sessionId=");
			pageContext.getOut().print(sessionId);
			// A fresh GUID is used as an extra parameter name set to 1, so each rendering produces
			// a different URL.
			pageContext.getOut().print("&");
			pageContext.getOut().print(GUID.randomID());
			pageContext.getOut().print("=1");
			pageContext.getOut().print("'");

			pageContext.getOut().print(" id='");
			// The iframe id is the page element's eid, the same value passed to the page service
			// in the URL.
			pageContext.getOut().print(page.getUIElement().getEid());
			pageContext.getOut().print("'");

			pageContext.getOut().print(" frameborder=0 style='");
			pageContext.getOut().print("width:100%;");
			pageContext.getOut().print("height:100%;");
			pageContext.getOut().print("'>");

		} catch (Throwable e) {
			LogUtil.log(e);
		}

		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() {
		try {
			pageContext.getOut().print("</iframe>");
		} catch (IOException e) {
			LogUtil.log(e);
		}
		return EVAL_PAGE;
	}
}
