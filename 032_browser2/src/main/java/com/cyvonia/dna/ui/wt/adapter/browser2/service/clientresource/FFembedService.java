/*
 * Serves the bundled ff/ffembed2.CAB file under the id ffembed-codebase by reading it fully into
 * memory and writing it to the channel. No content type is set, and canCache always returns false.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.wt.internal.util.UIEngineTool;

import java.net.URL;

public class FFembedService implements Service
{

	public static final FFembedService INSTANCE = new FFembedService ();

	@Override
	public boolean canCache (Channel channel)
	{
		return false;
	}

	@Override
	public String getId ()
	{
		return "ffembed-codebase";
	}

	@Override
	public void handle (Channel channel) throws Throwable
	{
		URL url = EngineTools.getResource ("com.cyvonia.dna.ui.wt.adapter.browser2", "ff/ffembed2.CAB");
		byte[] content = UIEngineTool.readContent (url);
		channel.getOutputStream ().write (content);
	}
}
