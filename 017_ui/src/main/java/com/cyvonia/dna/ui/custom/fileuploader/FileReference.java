/*
 * Bean for one file chosen in a file uploader: its id, name, type, size and upload state. A new
 * reference starts in the UNUPLOAD state.
 */
package com.cyvonia.dna.ui.custom.fileuploader;

/**
 * 文件上传组件中选择的一个文件
 */
public class FileReference {

	/**
	 * 文件的上传状态（序号与客户端的状态值一致）
	 */
	public enum UploadState {
		/**
		 * Because these ordinals line up with the client's numbers, reordering or inserting
		 * constants would change which client state each constant stands for.
		 */
		UNUPLOAD, UPLOADING, UPLOADFINISHED, REMOVED
	}

	private String id;
	private String name;
	private String type;
	private int size;
	private UploadState uploadState = UploadState.UNUPLOAD;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public UploadState getUploadState() {
		return uploadState;
	}

	public void setUploadState(UploadState uploadState) {
		this.uploadState = uploadState;
	}
}
