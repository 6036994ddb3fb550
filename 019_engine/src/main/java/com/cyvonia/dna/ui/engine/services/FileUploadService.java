/*
 * Stores uploaded files for the current login. When the channel carries an exception under the
 * system exception attribute, it prints a GBK HTML failure message instead and stores nothing.
 * Otherwise it copies each uploaded file into an engine data file whose name is built from the
 * login ID and the file name's hash code.
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUploadService extends UIService {

	public static final FileUploadService INSTANCE = new FileUploadService();
	
	@Override
	public boolean canCache(Channel channel) {
		return false;
	}

	@Override
	public String getId() {
		return "file_upload";
	}

	private static final int BUFFER_SIZE = 4096;

	@Override
	public void handle(UIChannel ch) throws Throwable {
		// Set first so the failure message is also sent as GBK HTML.
		ch.setContentType("text/html;charset=GBK");
		Object o = ch.getAttribute("_system_attribute_key_exception_");
		if (o != null && o instanceof Throwable) {
			Throwable e = (Throwable) o;
			String msg = "";
			// The match is made on the class name suffix. The limit comes from the maxSize
			// parameter, which must be present and numeric, and is shown in whole kilobytes: 10240
			// becomes 10, and 1500 becomes 1.
			if (e.getClass().getName().endsWith("SizeLimitExceededException")) {//$NON-NLS-1$
				int maxSize = Integer.parseInt(ch.getParameter("maxSize"));//$NON-NLS-1$
				msg = "文件大小超出" + (maxSize / 1024) + "k的限制";//$NON-NLS-1$//$NON-NLS-2$
			}else{
				msg = e.getMessage();
			}
			// A null or empty exception message is replaced by the generic unknown-error text.
			if(StringUtils.isEmpty(msg)){
				msg ="未知错误";//$NON-NLS-1$
			}
			ch.getWriter().print("上传文件失败：" + msg);//$NON-NLS-1$
			return;
		}
		final String[] fileNames = ch.getFileNames();
		if (fileNames != null) {
			for (int i = 0; i < fileNames.length; i++) {
				// The same login and file name always map to the same data file, and
				// FileOutputStream truncates it, so uploading again overwrites the earlier
				// content.
				final File file = EngineTools.getDataFile("com.cyvonia.dna.ui.engine", String.valueOf(ch.getContext().getLogin().getID() + fileNames[i].hashCode()));//$NON-NLS-1$
				final FileOutputStream fos = new FileOutputStream(file);
				final InputStream is = ch.getFileContent(fileNames[i]);
				final byte[] buffer = new byte[BUFFER_SIZE];
				int bytesRead = 0;
				try {
					// Copies in chunks of BUFFER_SIZE bytes and stops at the first read that
					// returns zero or less.
					do {
						bytesRead = is.read(buffer);
						if (bytesRead > 0) {
							fos.write(buffer, 0, bytesRead);
						}
					} while (bytesRead > 0);
				} finally {
					// Errors on closing the input are ignored, while errors on closing the output
					// are logged.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					try {
						fos.close();
					} catch (IOException e) {
						LogUtil.log(e);
					}

				}
			}
		}
	}

}
