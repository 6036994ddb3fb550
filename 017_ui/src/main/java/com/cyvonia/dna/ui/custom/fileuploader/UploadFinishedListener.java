/*
 * Callback that receives an UploadFinishedEvent when the uploader reports finished uploads.
 */
package com.cyvonia.dna.ui.custom.fileuploader;

import com.cyvonia.dna.ui.wt.events.WTEventListener;

/**
 * 上传完成监听
 */
public interface UploadFinishedListener extends WTEventListener {
	
	public void uploadFinished(final UploadFinishedEvent uploadFinishedEvent);
	
}
