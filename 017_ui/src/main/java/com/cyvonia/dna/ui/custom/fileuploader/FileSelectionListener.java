/*
 * Callback that receives a FileSelectionEvent when files are selected in the uploader.
 */
package com.cyvonia.dna.ui.custom.fileuploader;

import com.cyvonia.dna.ui.wt.events.WTEventListener;

/**
 * 文件选择监听
 */
public interface FileSelectionListener extends WTEventListener {
	
	public void fileSelected(final FileSelectionEvent fileSelectionEvent);
	
}
