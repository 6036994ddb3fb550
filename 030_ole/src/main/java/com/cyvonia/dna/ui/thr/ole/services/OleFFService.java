/*
 * Serves a bundled executable from the ole bundle's ff folder as a download named ffocx.exe. It
 * refuses caching, so the file is read in full on every request, and the content length is set
 * from the byte count before the bytes are written.
 */
package com.cyvonia.dna.ui.thr.ole.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.wt.internal.util.UIEngineTool;

import java.net.URL;

public class OleFFService implements Service {

	public static final OleFFService INSTANCE = new OleFFService();

	public boolean canCache(Channel channel) {
		return false;
	}

	public String getId() {
		return "ffocx";
	}

	public void handle(Channel channel) throws Throwable {
		final URL url = EngineTools.getResource("com.cyvonia.dna.ui.thr.ole", "ff/FirefoxOCX.exe");
		byte[] content = UIEngineTool.readContent(url);
		channel.setContentLength(content.length);
		channel.setContentType("application/octet-stream");
		channel.setFileName("ffocx.exe");
		channel.getOutputStream().write(content);
	}

}
