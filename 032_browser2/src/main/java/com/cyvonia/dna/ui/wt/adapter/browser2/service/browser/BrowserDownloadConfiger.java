/*
 * Reads "browser" elements of the browser2-downloads configuration group into the shared
 * BrowserRegistry. Each element's type and version are compared, ignoring case, with every
 * registered browser. All matches get the element's download URL and notice flag. If nothing
 * matches and both attributes are present, a new entry is registered instead, and elements lacking
 * type or version are ignored.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.browser;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.ui.engine.config.UICongifGather;

public class BrowserDownloadConfiger implements UICongifGather{

	@Override
	public String getGroupName() {
		return "browser2-downloads";
	}

	@Override
	public String getElementName() {
		return "browser";
	}

	@Override
	public void parseElement(SXElement element) {
		BrowserRegistry br=BrowserRegistry.getInstance();
		boolean match=false;
		for(int i=0;i<br.length();i++){
			SupportableBrowser sb=br.get(i);
			// The loop does not stop at the first match, so duplicate registry entries are all
			// updated.
			if((sb.getType()!=null&&sb.getVersion()!=null)&&element.getAttribute("type")!=null&&element.getAttribute("version")!=null){
				if(sb.getType().toUpperCase().equals(element.getAttribute("type").toUpperCase())&&sb.getVersion().toUpperCase().equals(element.getAttribute("version").toUpperCase())){
					match=true;
					sb.setDownloadURL(element.getAttribute("url"));
					String visible=element.getAttribute("visible");
					// Only "false", in any case, hides the notice, while a missing attribute or
					// any other value shows it.
					if(visible!=null&&"false".equals(visible.toLowerCase())){
						sb.setNoticeEffective(false);
					}
					else{
						sb.setNoticeEffective(true);
					}
				}
			}
		}
		if(!match&&(element.getAttribute("type") != null&&element.getAttribute("version") != null)){
			SupportableBrowser newSb=new SupportableBrowser();
			newSb.setVersion(element.getAttribute("version"));
			newSb.setType(element.getAttribute("type"));
			newSb.setDownloadURL(element.getAttribute("url"));
			String visible=element.getAttribute("visible");
			if(visible!=null&&"false".equals(visible.toLowerCase())){
				newSb.setNoticeEffective(false);
			}
			else{
				newSb.setNoticeEffective(true);
			}
			br.set(newSb);
		}
	}

	@Override
	public String getGroupAlias() {
		return "browser-downloads";
	}

}
