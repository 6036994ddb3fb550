/*
 * Builds the text sent to a desktop client for one channel: each message is a JSON object appended
 * to the inherited buffer and followed by CRLF. The constructor writes a header line first.
 * Adapters then call the add methods, which write records tagged with a type code from 0 to 4, the
 * element eid and its simple class name, with the adapter installed as the record's value
 * converter. renderActions appends the pending actions as one more line.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.IFileExporter;
import com.cyvonia.dna.ui.engine.RefreshDirective;
import com.cyvonia.dna.ui.engine.ServerUpdateManager;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.AbstractIOContext;
import com.cyvonia.dna.ui.wt.graphics.StyleSheetDescriptor;
import com.cyvonia.dna.ui.wt.graphics.StyleSheetRegistry;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.org.json.JSONObject;
import com.cyvonia.util.Base64;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class IOContextImpl extends AbstractIOContext {

	public IOContextImpl(final UIChannel channel) {
		super(channel);
		// Writing the header here makes it the first line in the buffer.
		this.addHeaderMessage();
	}

	/**
	 * Any exception is logged and the whole header line is skipped, because the write comes last
	 * in the try.
	 */
	private void addHeaderMessage() {
		final UIContainer uiContainer = this.channel.getUIContainer();
		final ServerUpdateManager serverUpdateManager = uiContainer.getServerUpdateManager();
		try {
			final JSONObject headerMessage = new JSONObject();
			final RefreshDirective refreshDirective = serverUpdateManager.getRefreshDirective();
			// The refresh directive is sent only on partial updates, never when everything is
			// updated.
			if (refreshDirective != null && !serverUpdateManager.isUpdateAll()) {
				final JSONObject refreshDirectiveObj = new JSONObject();
				refreshDirectiveObj.put("necessary", refreshDirective.isNecessary());
				refreshDirectiveObj.put("reset", refreshDirective.isResetSession());
				// A null message is sent as an empty string.
				refreshDirectiveObj.put("message", (refreshDirective.getMessage() == null) ? "" : refreshDirective.getMessage());
				headerMessage.put("refresh-directive", refreshDirectiveObj);
			}

			headerMessage.put("validation-code", uiContainer.generateValidationCode());
			headerMessage.put("monitor-interval", uiContainer.getMinInterval());
			final IFileExporter fileExporter = (IFileExporter) uiContainer.getTempObject(IFileExporter.class);
			if (fileExporter != null) {
				headerMessage.put("exporting-filename", fileExporter.getFileName());
			}
			String url = uiContainer.getOpeningUrl();
			final JSONArray urls = new JSONArray();
			if (url != null) {
				// UNC paths are turned into file: URLs
				if(url.startsWith("\\\\")){
					url = "file:"+url;
					url = url.replaceAll("\\\\", "/");
				}
				urls.put(url);
			}
			// The key is always present and holds an empty array when there is no opening URL.
			headerMessage.put("opening-urls", urls);
			// Stylesheets are listed only on full updates, and only when at least one is applied.
			if (serverUpdateManager.isUpdateAll()) {
				final List<String> appliedStyleSheets = this.getChannel().getUIContainer().getAppliedStyleSheets();
				if (appliedStyleSheets.size() > 0) {
					final JSONArray array = new JSONArray();
					for (int i = 0; i < appliedStyleSheets.size(); i++) {
						final JSONObject styleObject = new JSONObject();
						styleObject.setValueConvertor(WidgetAdapter.INSTANCE);
						final String id = appliedStyleSheets.get(i);
						final StyleSheetRegistry styleSheetRegistry = this.channel.getContext().find(StyleSheetRegistry.class);
						final StyleSheetDescriptor descriptor = styleSheetRegistry.getStyleSheet(id);
						// An unknown id still appends an empty object, so the array has one entry
						// per applied stylesheet.
						if (descriptor != null) {
							styleObject.put("id", descriptor.getId());
							styleObject.put("version", descriptor.getBuildVersion());
						}
						array.put(styleObject);
					}
					headerMessage.put("stylesheets", array);
				}

			}
			if (uiContainer.getFocusElement() != null) {
				headerMessage.put("focus-eid", uiContainer.getFocusElement().getEid());
			}

			// The operation is read as bit flags: bit 2 sends the current cookie data and bit 4
			// sends an empty JSON object, both base64 encoded; for operation 6 only bit 2 applies.
			final int operation = serverUpdateManager.getCookieOperation();

			if ((operation & 2) != 0) {
				// getBytes with no charset uses the platform default encoding.
				headerMessage.put("cookie-data", Base64.byteArrayToBase64(uiContainer.getCookieData().toString().getBytes()));
			} else if ((operation & 4) != 0) {
				headerMessage.put("cookie-data", Base64.byteArrayToBase64(new JSONObject().toString().getBytes()));
			}
			this.writeDataToBuffer(headerMessage);
		} catch (final Exception e) {
			LogUtil.log(e);
		}
	}

	/**
	 * Writes the type 0 record that opens an element's init data; any exception is swallowed, so a
	 * failed record is simply not written, as in the other add methods.
	 */
	public void addInitBegin(final WidgetAdapter adapter, final WidgetElement element, final JSONObject initProperties,final boolean append) {
		try {
			final JSONObject data = this.createUpdateDataObject(adapter, 0,element.getEid());
			data.put("etype", this.getEType(element));
			final UIElement parent = element.getParent();
			if (parent != null) {
				data.put("parent-eid", parent.getEid());
				// Position is sent only when the element has a parent and is not appended;
				// prev-eid is an empty string when there is no previous element.
				if(!append){
					if(element.getPrev() != null){
						data.put("prev-eid", element.getPrev().getEid());
					}else{
						data.put("prev-eid", "");
					}
					
				}
			}
			data.put("style",element.getStyle());
			data.put("init", initProperties);
			this.writeDataToBuffer(data);
		} catch (final Exception e) {
		}
	}

	/**
	 * Writes the type 1 record that closes an element's init data.
	 */
	public void addInitEnd(final WidgetAdapter adapter, final WidgetElement element) {
		try {
			final JSONObject data = this.createUpdateDataObject(adapter, 1,element.getEid());
			data.put("etype", this.getEType(element));
			this.writeDataToBuffer(data);
		} catch (final Exception e) {
		}
	}

	/**
	 * Writes a type 2 record carrying the changed properties.
	 */
	public void addUpdateProperties(final WidgetAdapter adapter, final WidgetElement element, final JSONObject updateProperties) {
		try {
			final JSONObject data = this.createUpdateDataObject(adapter, 2,element.getEid());
			data.put("etype", this.getEType(element));
			data.put("update", updateProperties);
			this.writeDataToBuffer(data);
		} catch (final Exception e) {
		}
	}

	/**
	 * Writes the type 3 record that closes an element's update.
	 */
	public void addUpdateEnd(final WidgetAdapter adapter, final WidgetElement element) {
		try {
			final JSONObject data = this.createUpdateDataObject(adapter, 3,element.getEid());
			data.put("etype", this.getEType(element));
			this.writeDataToBuffer(data);
		} catch (final Exception e) {
		}
	}

	/**
	 * Disposal is keyed by getDisposeEid, not getEid.
	 */
	public void addDispose(final WidgetAdapter adapter, final WidgetElement element) {
		try {
			final String disposeEid = element.getDisposeEid();
			final JSONObject data = this.createUpdateDataObject(adapter, 4,disposeEid);
			data.put("etype", this.getEType(element));
			this.writeDataToBuffer(data);
		} catch (final Exception e) {
		}
	}
	
	
	/**
	 * The simple class name is sent, so renaming an element class changes the etype the client
	 * sees.
	 */
	private String getEType(final WidgetElement element){
		return element.getClass().getSimpleName();
	}

	/**
	 * Type codes in use: 0 init begin, 1 init end, 2 update, 3 update end, 4 dispose.
	 */
	private JSONObject createUpdateDataObject(final WidgetAdapter adpater,final int type, final String eid) throws JSONException {
		final JSONObject dataObject = new JSONObject();
		// The converter is set before any value is put into the record.
		dataObject.setValueConvertor(adpater);
		dataObject.put("eid", eid);
		dataObject.put("type", type);
		return dataObject;
	}

	private void writeDataToBuffer(final JSONObject data) throws Exception {
		this.buffer.append(data.toString());
		// CRLF separates messages within the buffer.
		this.buffer.append("\r\n");
	}

	/**
	 * Writes one line of the form {"actions": [...]} and logs any failure.
	 */
	public void renderActions() {
		final JSONArray actions = this.getActionsJSONObject();
		final JSONObject data = new JSONObject();
		try {
			data.put("actions", actions);
			this.writeDataToBuffer(data);
		} catch (final Exception e) {
			LogUtil.log(e);
		}
	}

}
