/*
 * Receives the client's init report for the OLE frame element named by the eid parameter and
 * records success unless the failed parameter is "true". It then hands the container's sycnExec a
 * task that calls fireOleInit. Unknown or already disposed elements are ignored.
 */
package com.cyvonia.dna.ui.thr.ole.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.thr.ole.elements.OleFrameElement;

public class OleFrameInitService extends UIService {

	public static final OleFrameInitService INSTANCE = new OleFrameInitService();

	public boolean canCache(Channel channel) {
		return false;
	}

	public String getId() {
		return "oleframe-init";
	}

	public void handle(final UIChannel channel) throws Throwable {

		final UIContainer container = channel.getUIContainer();
		final java.lang.String eid = channel.getParameter("eid");
		final boolean failed = "true".equals(channel.getParameter("failed"));
		final OleFrameElement element = (OleFrameElement)container.getUIElementByEid(eid);
		if((element != null) && !element.isDisposed()){
			element.setInited(!failed);
			container.sycnExec(new Runnable(){

				@Override
				public void run() {
					// Disposal is checked again inside the task in case the element was disposed
					// by the time it runs.
					if(!element.isDisposed()){
						element.fireOleInit();
					}
				}
			});
		}
		
	}

}
