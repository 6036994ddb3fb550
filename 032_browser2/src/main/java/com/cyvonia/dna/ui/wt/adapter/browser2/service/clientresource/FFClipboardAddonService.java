/*
 * Serves the bundled Firefox add-on ff/clipboard.xpi under the service id ffClipboardAddonInstall
 * with the XPInstall content type. The whole file is read into memory and written out, then the
 * output stream is flushed and closed; canCache always returns false.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.wt.internal.util.UIEngineTool;

import java.net.URL;

public class FFClipboardAddonService implements Service
{
	public static final FFClipboardAddonService INSTANCE = new FFClipboardAddonService ();

	@Override
	public boolean canCache (Channel channel)
	{
		return false;
	}

	@Override
	public String getId ()
	{
		return "ffClipboardAddonInstall";
	}

	@Override
	public void handle (Channel channel) throws Throwable
	{
		channel.setContentType ("application/x-xpinstall");
		URL url = EngineTools.getResource ("com.cyvonia.dna.ui.wt.adapter.browser2", "ff/clipboard.xpi");
		byte[] content = UIEngineTool.readContent (url);
		channel.getOutputStream ().write (content);
		channel.getOutputStream ().flush ();
		channel.getOutputStream ().close ();
	}
}
