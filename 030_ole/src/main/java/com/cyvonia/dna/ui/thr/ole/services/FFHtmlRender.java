/*
 * Builds markup for an OLE control on non-IE browsers as one object element of the plugin MIME
 * type set at 27. Every descriptor parameter is written as a param_-prefixed attribute and every
 * event handler as an event_-prefixed attribute on that same tag. Resource values in either map
 * become service URLs made from the server prefix, the resource service id and the resource id.
 * The tag is closed after a fixed wmode attribute, and the descriptor's own scripts follow in a
 * script block.
 */
package com.cyvonia.dna.ui.thr.ole.services;

import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.thr.ole.FileOleDescriptor;
import com.cyvonia.dna.ui.thr.ole.OleDescriptor;
import com.cyvonia.dna.ui.thr.ole.OleHtmlRender;
import com.cyvonia.dna.ui.thr.ole.ThrOleDescriptor;
import com.cyvonia.dna.ui.thr.ole.res.ResourceDescriptor;

import java.util.Iterator;
import java.util.Map;

public class FFHtmlRender extends OleHtmlRender {

	@Override
	public void renderEl(StringBuffer htmlBuffer, OleDescriptor oleDescriptor,
			String codeBase, int browserVersion) {
		if (codeBase.startsWith("/")) {
			codeBase = codeBase.substring(1);
		}

		// The opening tag is left open so that the parameter and handler attributes below land
		// inside it; the closing '>' comes at 77.
		htmlBuffer.append("<" + "object id=\"OleFrame\"");

		htmlBuffer.append("  pluginspage=\"" + "/" + "\"");
		htmlBuffer.append("\t\t\tclsid=\"{" + oleDescriptor.getClsId() + "}\"\r\n");
		htmlBuffer.append(" TYPE=\"application/x-itst-activex\"\t width=200 height=200");
		htmlBuffer.append(" style=\"border:0px solid red;width:100%;height:100%\"");

		Map<String, Object> params = oleDescriptor.getParams();
		if (params != null) {
			String key;
			Object value;
			String valueStr = null;
			Iterator<String> keys = params.keySet().iterator();
			while (keys.hasNext()) {
				key = keys.next();
				value = params.get(key);

				valueStr = null;
				if (value instanceof ResourceDescriptor) {
					final ResourceDescriptor resourceDescriptor = (ResourceDescriptor) value;
					// For example, a resource with id r1 gives the service prefix, then the
					// resource service id, then "&resId=r1".
					valueStr = ServerUrl.getServiceUrlPrefix() + ResourceService.INSTANCE.getId() + "&resId=" + resourceDescriptor.getId();
				} else {
					valueStr = value.toString();
				}
				// For example, key src with value a.swf appends param_src="a.swf" and a line break
				// inside the tag.
				htmlBuffer.append("  param_" + key + "=\"" + valueStr + "\"\r\n");
			}
		}

		Map<String, String> eventHandlers = null;
		// Only file and third-party descriptors carry event handlers; for any other descriptor
		// type the handler loop is skipped.
		if (oleDescriptor instanceof FileOleDescriptor) {
			eventHandlers = ((FileOleDescriptor) oleDescriptor).getEventHandlers();
		} else if (oleDescriptor instanceof ThrOleDescriptor) {
			eventHandlers = ((ThrOleDescriptor) oleDescriptor).getEventHandlers();
		}

		if (eventHandlers != null) {
			String key;
			String valueStr = null;
			Object value;
			Iterator<String> keys = eventHandlers.keySet().iterator();
			while (keys.hasNext()) {
				key = keys.next();
				value = eventHandlers.get(key);
				valueStr = null;
				if (value instanceof ResourceDescriptor) {
					final ResourceDescriptor resourceDescriptor = (ResourceDescriptor) value;
					valueStr = ServerUrl.getServiceUrlPrefix() + ResourceService.INSTANCE.getId() + "&resId=" + resourceDescriptor.getId();
				} else {
					valueStr = value.toString();
				}

				htmlBuffer.append("  event_" + key + "=\"" + valueStr + "\"\r\n");
			}
		}
		// The wmode setting is always the last attribute, and it also closes the opening tag.
		htmlBuffer.append("  param_wmode=\"opaque\">\r\n");
		htmlBuffer.append("</" + "object>\r\n");

		// The script text is inserted as it is inside the script element, so it must already be
		// valid script content.
		if (oleDescriptor instanceof FileOleDescriptor) {
			htmlBuffer.append("<script>");
			htmlBuffer.append(((FileOleDescriptor) oleDescriptor).getScripts());

			htmlBuffer.append("</" + "script>");
		} else if (oleDescriptor instanceof ThrOleDescriptor) {
			htmlBuffer.append("<script>");
			htmlBuffer.append(((ThrOleDescriptor) oleDescriptor).getScripts());

			htmlBuffer.append("</" + "script>");
		}
	}

	@Override
	public void renderScript(StringBuffer htmlBuffer) {
	}
}
