/*
 * Streams update files to a client. The "type" parameter selects either a feature file or a plugin
 * file, taken from the platform core bundle or from the client's application bundle. Plugin names
 * are placed under "/plugins/" after rejecting ".." segments, and the resource is copied to the
 * channel output in 4096-byte chunks. An unregistered application type raises ServerException 551,
 * and an unrecognised type writes nothing.
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.ApplicationBean;
import com.cyvonia.dna.ui.engine.ApplicationRegister;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ServerException;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.engine.internal.EngineTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UpdateDownloadService implements Service {

	public static final String CORE_FEATURE_FILE = "coreFeature";
	public static final String APPLICATION_FEATURE_FILE = "applicationFeature";
	public static final String CORE_PLUGINS = "corePlugins";
	public static final String APPLICATION_PLUGINS = "applicationPlugins";
	
	public static final UpdateDownloadService INSTANCE = new UpdateDownloadService();
	
	public static final int BUFFER_SIZE = 4096;

	@Override
	public boolean canCache(Channel channel) {
		return false;
	}

	@Override
	public String getId() {
		return "update_download";
	}

	@Override
	public void handle(Channel service) throws Throwable {
		ApplicationBean applicationBean = ApplicationRegister.get(service.getClientDescriptor().getAppType());
		if (applicationBean != null) {
			String filename = service.getParameter("filename");
			String type = service.getParameter("type");
			if (CORE_FEATURE_FILE.equals(type)) {
				outUpdateFileStream(service, ApplicationRegister.getPlatformCore().getBundleID(), ApplicationRegister.getPlatformCore().getFeatureURL());
			} else if (APPLICATION_FEATURE_FILE.equals(type)) {
				outUpdateFileStream(service, applicationBean.getBundleID(), applicationBean.getFeatureURL());
			} else if (CORE_PLUGINS.equals(type)) {
				outUpdateFileStream(service, ApplicationRegister.getPlatformCore().getBundleID(), pluginPath(filename));
			} else if (APPLICATION_PLUGINS.equals(type)) {
				outUpdateFileStream(service, applicationBean.getBundleID(), pluginPath(filename));
			}
		} else {
			throw new ServerException(551);
		}
	}

	/**
	 * Splits on both slash and backslash so ".." cannot slip through either form. For example
	 * "a/../b.jar" throws, while "lib.jar" becomes "/plugins/lib.jar".
	 */
	private static String pluginPath(String filename) {
		if (filename != null) {
			for (String segment : filename.split("[/\\\\]")) {
				if ("..".equals(segment)) {
					throw new IllegalArgumentException("插件文件名无效【" + filename + "】");
				}
			}
		}
		return "/plugins/" + filename;
	}

	/**
	 * A missing resource raises IllegalArgumentException, which is not an IOException, so it
	 * leaves this method. Read or write IOExceptions are only logged, and errors while closing are
	 * ignored.
	 */
	private void outUpdateFileStream(Channel channel, String bundleID, String filename) {
		InputStream is = getInputStream(bundleID, filename);
		byte[] buffer = new byte[BUFFER_SIZE];
		int bytesRead = 0;
		try {
			if (is == null) {
				throw new IllegalArgumentException("未发现插件【" + bundleID + "】" + "下的【" + filename + "】文件");
			}
			do {
				bytesRead = is.read(buffer);
				if (bytesRead > 0) {
					channel.getOutputStream().write(buffer, 0, bytesRead);
				}
			} while (bytesRead > 0);

		} catch (IOException e) {
			LogUtil.log(e);
		} finally {
			if (is != null) {
				try {
					is.close();
					channel.getOutputStream().close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns null when the bundle has no resource at that path or opening it fails; in the second
	 * case the IOException is logged first.
	 */
	private InputStream getInputStream(String bundleID, String filename) {
		URL url = EngineTools.getResource(bundleID, filename);
		if (url == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = url.openStream();
			if (in == null) {
				throw new IllegalArgumentException("DNA浏览器更新文件不存在");
			}
		} catch (IOException e) {
			LogUtil.log(e);
		}
		return in;
	}

}
