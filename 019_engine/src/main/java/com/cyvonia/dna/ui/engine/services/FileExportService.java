/*
 * Streams an exported file to the client. It finds an IFileExporter either on the UI element named
 * by the "eid" parameter or among the container's temporary objects. It then copies the exporter's
 * content type, length and file name onto the channel and lets the exporter write into the
 * channel's output stream, all while the container is active.
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.IFileExporter;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.UIService;

public class FileExportService extends UIService {

	public static final FileExportService INSTANCE = new FileExportService();
	
	@Override
	public boolean canCache(Channel channel) {
		return false;
	}

	@Override
	public String getId() {
		return "file_export";
	}

	@Override
	public void handle(UIChannel channel) throws Throwable {
		IFileExporter exporter = null;
		String eid = channel.getParameter("eid");
		UIContainer container = channel.getUIContainer();
		// Failures inside run are caught below, so deactive() is still reached for them.
		container.active(false);
		if (eid != null) {
			UIElement element = container.getUIElementByEid(eid);
			// A missing or disposed element leaves the exporter null, so nothing is written.
			if (element == null || element.isDisposed()) {
				exporter = null;
			} else {
				exporter = (IFileExporter) element.getProperty("file_exporer");
			}
		} else {
			// Without an eid, the exporter is the temporary object stored under the IFileExporter
			// class key.
			exporter = (IFileExporter) channel.getUIContainer().getTempObject(IFileExporter.class);
		}
		if (exporter != null) {
			channel.setContentType(exporter.getContentType());
			// A length of zero or less counts as unknown, so no content length is set.
			if (exporter.getContentLength() > 0) {
				channel.setContentLength(exporter.getContentLength());
			}
			channel.setFileName(exporter.getFileName(), exporter.isOpenWindow());
			try {
				exporter.run(channel.getContext(), channel.getOutputStream());
			} catch (Throwable t) {
				LogUtil.log(t);
			}
		}
		container.deactive();
	}

}
