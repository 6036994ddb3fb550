/*
 * Resource loaded from a file inside a plugin. The factory resolves the URL, builds an id from
 * plugin, version and path, and reuses any registered descriptor with that id. Content is read on
 * first request and cached.
 */
package com.cyvonia.dna.ui.thr.ole.res;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.thr.ole.services.ResourceRegistry;
import com.cyvonia.dna.ui.wt.internal.util.UIEngineTool;

import java.io.IOException;
import java.net.URL;

public class FileResourceDescriptor extends AbstractResourceDescriptor {

	private String flashId;
	private URL url;
	private byte[] content;

	private FileResourceDescriptor(String flashId, URL url) {
		this.flashId = flashId;
		this.url = url;
	}

	public static synchronized FileResourceDescriptor createResourceDescriptor(
			String pluginId, String path) {
		URL url = EngineTools.getResource(pluginId, path);
		if (url == null) {
			return null;
		}
		
		// The bundle version is only a fallback, since the file's last-modified time replaces it.
		// For example, plugin "p", time 1700 and path "a.swf" give the id "p_1700_a.swf".
		String version = EngineTools.getBundleVersion(pluginId);
		try {
			version = String.valueOf(url.openConnection().getLastModified());
		} catch (IOException e) {
			LogUtil.log(e);
		}
		
		String resId = pluginId + '_' + version + '_' + path;
		FileResourceDescriptor flashDescriptor = (FileResourceDescriptor) ResourceRegistry.get(resId);
		if (flashDescriptor == null) {
			flashDescriptor = new FileResourceDescriptor(resId, url);
			ResourceRegistry.put(flashDescriptor);
		}else{
			flashDescriptor.url = url;
		}
		return flashDescriptor;
	}

	@Override
	public byte[] getContent() {
		// In develop mode the file is reread on every call. A failed read is logged and the
		// previous content is returned, which is null if nothing was read before.
		if (content == null||JWTProperty.DEVOLOPE_MODE) {
			try {
				content = UIEngineTool.readContent(url);
			} catch (IOException e) {
				LogUtil.log(e);
			}
		}
		return content;
	}

	@Override
	public String getId() {
		return flashId;
	}
}
