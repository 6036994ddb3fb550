/*
 * Handles the client's synchronize request. It parses the body as JSON, checks the validation code
 * when the secure level is above zero, and dispatches on message-type. Type 0 initializes the
 * container and builds the main UI, type 1 applies the client's update message, and type 2 only
 * takes in client info. After dispatch, it renders pending changes through an IOContext inside a
 * PageRenderEvent tied to the acting element's layer, and stores the request and response strings
 * in the container's request record. The container is active from dispatch to the end, and the
 * final block resets server updates and deactivates it on every exit.
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.core.spi.diag.event.ClientActionEvent;
import com.cyvonia.dna.core.spi.diag.event.DiagEventManager;
import com.cyvonia.dna.core.spi.diag.event.PageRenderEvent;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.RequestRecord;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.engine.adapter.IOContext;

import org.json.JSONObject;

public class SynchronizeUIService extends UIService {

	public static final SynchronizeUIService INSTANCE = new SynchronizeUIService();
	private static final int MESSAGE_TYPE_INIT = 0;
	private static final int MESSAGE_TYPE_UPDATE = 1;
	private static final int MESSAGE_TYPE_MVC_INIT = 2;
	private SynchronizeUIService(){}
	@Override
	public String getId() {
		return "synchronize";
	}

	@Override
	public void handle(final UIChannel channel) throws Throwable {
		channel.setContentType("text/plain;charset=GBK");
		UIContainer uiContainer = channel.getUIContainer();
		final String content;
		{
			// A null or empty body becomes {}, so message-type defaults to 0 (init). Init then
			// needs a client-info object that {} lacks, so getJSONObject throws.
			String c = channel.getRequestContent();
			if (c == null || c.length() == 0) {
				c = "{}";//$NON-NLS-1$
			}
			content = c;
		}
		final JSONObject clientMessage = new JSONObject(content);
		int messageType = MESSAGE_TYPE_INIT;
		String currentValidationCode = channel.getUIContainer().getCurrentValidationCode();
		// A missing or differing validation-code rejects the request before any container state is
		// touched.
		if (JWTProperty.SECURE_LEVEL > 0) {
			if (!clientMessage.has("validation-code")//$NON-NLS-1$
					|| !currentValidationCode.equals(clientMessage.getString("validation-code"))) {//$NON-NLS-1$
				throw new IllegalArgumentException("illegal access");//$NON-NLS-1$
			}
		}
		if (clientMessage.has("message-type")) {//$NON-NLS-1$
			messageType = clientMessage.getInt("message-type");//$NON-NLS-1$
		}
		// Types 0 and 2 take in client info before activation, and type 0 also calls init() on the
		// container first.
		if (messageType == MESSAGE_TYPE_INIT) {
			initContainer(uiContainer, clientMessage);
		}
		if (messageType == MESSAGE_TYPE_MVC_INIT) {
			JSONObject clientInfoMessage = clientMessage.getJSONObject("client-info");//$NON-NLS-1$
			uiContainer.initClientInfo(clientInfoMessage);
		}
		try {

			// Paired with deactive() in the outer finally block, which runs even when dispatch or
			// rendering throws.
			uiContainer.active(true);
			switch (messageType) {
			case MESSAGE_TYPE_INIT: {
				// 初始化
				ClientActionEvent event = (ClientActionEvent) DiagEventManager.createEventInstance(ClientActionEvent.class);
				event.start();
				try {
					uiContainer.createMain();
					// A null main root element after createMain counts as a failed initialization.
					if (uiContainer.getMainRootElement() == null) {
						throw new Throwable("初始化界面发生异常");
					}
				} finally {
					// The focused element, if any, becomes the action element for rendering below.
					// The client action event only finishes when that element's layer is
					// non-empty.
					if (uiContainer.getFocusElement() != null) {
						SynchronizeUtil.actionElementHolder.set(uiContainer.getFocusElement());
						String layer = uiContainer.getFocusElement().getSituation().getLayer();
						if(!layer.isEmpty()){
							event.setLayer(layer);
							event.finish();
						}
					}
				}
			}
				break;
			case MESSAGE_TYPE_UPDATE: {
				// Temporary objects, the opening URL and the opening entries left from the
				// previous round are dropped before the update runs. This includes any
				// IFileExporter stored for FileExportService.
				uiContainer.clearTempObjects();
				uiContainer.clearOpeningUrl();
				uiContainer.getOpeningEntryList().clear();
				SynchronizeUtil.processUpdateMessage(channel,
						clientMessage);
			}
				break;
			case MESSAGE_TYPE_MVC_INIT: {

			}

				break;
			// Any other type throws before rendering, but the finally block still resets and
			// deactivates the container.
			default:
				throw new Throwable();
			}

			// The IOContext is picked by the client descriptor's UI type. The string that
			// flushBuffer returns from it later becomes the recorded response.
			final IOContext ioContext = uiContainer.getUIAdapterFactory(channel.getClientDescriptor().getUIType()).createIOContext(channel);
			PageRenderEvent event = null;
			// The holder was set during init above or by earlier processing. A render event is
			// timed only when its element has a non-empty layer.
			UIElement actionElement = SynchronizeUtil.actionElementHolder.get();
			if(actionElement != null){
				String layer = actionElement.getSituation().getLayer();
				if(layer != null && !layer.isEmpty()){
					event = (PageRenderEvent) DiagEventManager.createEventInstance(PageRenderEvent.class);
					event.setLayer(layer);
					event.start();
				}
			}
			try{
				SynchronizeUtil.renderUpdateToClient(channel, ioContext);
			}finally{
				// Cleared after every render, even a failed one, so the element does not carry
				// over into a later request.
				SynchronizeUtil.actionElementHolder.remove();
				if(event != null){
					event.finish();
				}
			}
			final String response = ioContext.flushBuffer();
			// getRequestRecord(true) may return null, and then nothing is recorded for
			// RecordListService to list.
			final RequestRecord requestRecord = uiContainer.getRequestRecord(true);
			if (requestRecord != null) {
				requestRecord.setRequestData(content);
				requestRecord.setResponseData(response);
			}
		} finally {
			uiContainer.getServerUpdateManager().reset();
			uiContainer.deactive();
		}
	}

	/**
	 * init() runs before client-info is read, so a message without client-info throws only after
	 * the container has been initialized.
	 */
	private void initContainer(UIContainer uiContainer, JSONObject clientMessage) throws Throwable {
		uiContainer.init();
		JSONObject clientInfoMessage = clientMessage.getJSONObject("client-info");//$NON-NLS-1$
		uiContainer.initClientInfo(clientInfoMessage);
	}

	@Override
	public boolean canCache(Channel channel) {
		return false;
	}
}
