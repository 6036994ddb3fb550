/*
 * Builds an embed element for the control, with pluginspage pointing at the given codebase.
 * OleFrameService picks this renderer for non-IE clients when FFSupportOle.containOle accepts the
 * class id. Each non-null parameter becomes a single-quoted attribute named by its key, and
 * resource descriptors become resource-service URLs. Script access and an opaque wmode are always
 * appended before the tag closes, and the descriptor's scripts follow. No event handler attributes
 * are written.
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

public class FFSupportHtmlRender extends OleHtmlRender {

	@Override
	public void renderEl(StringBuffer htmlBuffer, OleDescriptor oleDescriptor,
			String codeBase, int browserVersion) {
		htmlBuffer.append("<embed id=\"OleFrame\"\r\n");
		htmlBuffer.append("\t\t\tpluginspage=\""+codeBase+"\" style=\"border:0px solid red;width:100%;height:100%\"");;
		
		// A flash MIME type attribute is added only for the one class id compared here; every
		// other id gets no type attribute.
		if("D27CDB6E-AE6D-11cf-96B8-444553540000".equals(oleDescriptor.getClsId())){
			htmlBuffer.append("type=application/x-shockwave-flash");
		}

		Map<String, Object> params = oleDescriptor.getParams();
		if (params != null) {
			String key;
			Object value;
			String valueStr;
			Iterator<String> keys = params.keySet().iterator();
			while (keys.hasNext()) {
				key = (String) keys.next();
				value = params.get(key);
				// A null parameter value produces no attribute at all.
				if (value == null) {
					continue;
				}
				valueStr = null;
				if (value instanceof ResourceDescriptor) {
					final ResourceDescriptor resourceDescriptor = (ResourceDescriptor) value;
					valueStr = ServerUrl.getServiceUrlPrefix() + ResourceService.INSTANCE.getId() + "&resId=" + resourceDescriptor.getId();
				} else {
					valueStr = value.toString();
				}

				// For example, key quality with value high appends " quality='high'".
				htmlBuffer.append(" "+key+"='"+valueStr+"'");
			}

		}
		htmlBuffer.append(" allowScriptAccess=always wmode=Opaque");
		
		htmlBuffer.append("></" + "embed>");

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
