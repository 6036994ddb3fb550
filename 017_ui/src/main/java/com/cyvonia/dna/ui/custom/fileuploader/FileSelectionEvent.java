/*
 * Parses the custom1 string of the incoming action value as a JSON array of file records and fills
 * selectedFiles with one FileReference per record. Each record's fileId, fileName, fileType,
 * fileSize and numeric state are copied, and the state is matched against UploadState ordinals. A
 * null string leaves the list empty. A JSONException is logged, and any files parsed before the
 * failure are kept.
 */
package com.cyvonia.dna.ui.custom.fileuploader;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.WTEventObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileSelectionEvent extends WTEventObject {
	
	private static final long serialVersionUID = -7781725762815997848L;
	/**
	 * Raw JSON text taken from the action value; it is only read during construction.
	 */
	private String actionValue;
	
	/**
	 * Public mutable list, filled once by the constructor.
	 */
	public List<FileReference> selectedFiles = new ArrayList<FileReference>();
	
	public FileSelectionEvent(Object source, EventActionValue inputValue) {
		super(source, inputValue);
		actionValue = inputValue.getCustom1();
		initFileReferences();
	}
	
	private void initFileReferences(){
		if (this.actionValue == null)
			return;
		
		JSONArray arr = null;
		try {
			arr = new JSONArray(actionValue);
			if (arr != null){
				for(int i = 0; i < arr.length(); i++){
					JSONObject json = arr.getJSONObject(i);
					FileReference file = new FileReference();
					file.setId(json.getString("fileId"));					
					file.setName(json.getString("fileName"));
					file.setType(json.getString("fileType"));
					file.setSize(json.getInt("fileSize"));
					int state = json.getInt("state");
					// A state number that matches none of the three ordinals leaves the upload
					// state unset.
					if (state == FileReference.UploadState.UNUPLOAD.ordinal())
						file.setUploadState(FileReference.UploadState.UNUPLOAD);
					else if (state == FileReference.UploadState.UPLOADING.ordinal())
						file.setUploadState(FileReference.UploadState.UPLOADING);
					else if (state == FileReference.UploadState.UPLOADFINISHED.ordinal())
						file.setUploadState(FileReference.UploadState.UPLOADFINISHED);
					
					this.selectedFiles.add(file);
				}
			}
		} catch (JSONException e) {
			// Parsing stops at the first bad record, and earlier records stay in selectedFiles.
			LogUtil.log(e);
		}		
	}
}
