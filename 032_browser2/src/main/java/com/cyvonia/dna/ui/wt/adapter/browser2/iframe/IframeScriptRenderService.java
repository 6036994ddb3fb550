/*
 * Companion to the HTML render service that produces an iframe element's script instead of a page.
 * It finds the control by "eid" and clears its "iframeRender" parameter. It then runs the handler
 * registered in IframeScriptRegistry for the control's class and stores the flushed output through
 * addIframeScript. The container is active only while this runs.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.RequestRecord;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

public class IframeScriptRenderService extends UIService {
	
	public static final String ID = "browser-script-render2";

	private IframeScriptRenderService() {
	}
	
	public static final IframeScriptRenderService INSTANCE = new IframeScriptRenderService();
	
	@Override
	public void handle(UIChannel channel) throws Throwable {
		channel.setContentType("text/html;charset=GBK");
		UIContainer container = channel.getUIContainer();
		try {
			container.active(false);
			String eid = channel.getParameter("eid");
			ControlElement iframe = (ControlElement) container
					.getUIElementByEid(eid);
			iframe.removeParameter("iframeRender");
			IOContextImpl ioCtx = new IOContextImpl(channel, false);
			IframeScriptInterface handler = IframeScriptRegistry.get(iframe
					.getClass());
			// A missing handler throws; it is logged in develop mode and rethrown.
			if (handler == null) {
				throw new IllegalArgumentException("没有注册"
						+ iframe.getClass().getSimpleName() + "类型IframeHtml处理器!");
			}
			// Handler failures are logged and whatever was buffered before the failure is still
			// recorded.
			try {
				handler.handle(ioCtx, iframe);
			} catch (Exception e) {
				LogUtil.log(e);
			}
			String html = ioCtx.flushBuffer();
			// Without a request record the script output is discarded.
			RequestRecord request = container.getRequestRecord(false);
			if (request != null) {
				request.addIframeScript(eid, html);
			}
		} catch (Exception e) {
			if (JWTProperty.DEVOLOPE_MODE) {
				LogUtil.log(e);
			}
			throw e;
		} finally {
			container.deactive();
		}
	}

	@Override
	public boolean canCache(Channel channel) {
		return false;
	}

	@Override
	public String getId() {
		return ID;
	}
}
