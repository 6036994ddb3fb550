/*
 * Writes out the bytes stored in FileOleContentCache under the oleId request parameter.
 * OleFrameService points the object codebase here for descriptors that are not third-party ones,
 * and caching is allowed.
 */
package com.cyvonia.dna.ui.thr.ole.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;

public class OleFrameCodeService implements Service{

	public static final OleFrameCodeService INSTANCE = new OleFrameCodeService();
	
	public boolean canCache(Channel channel) {
		return true;
	}

	public String getId() {
		return "oleframe-codebase";
	}

	public void handle(Channel channel) throws Throwable {
		final java.lang.String id = channel.getParameter("oleId");
		channel.getOutputStream().write(FileOleContentCache.get(id));
	}

}
