/*
 * Server-side element for an OLE-framed file uploader. It turns client actions into selection and
 * upload-finished events for registered listeners, and sends the control its setup once the frame
 * is initialised. It keeps a "selectedFiles" property, a list of FileReference, in step with JSON
 * input from the client. Uploads and removals are requested by calling client methods with file
 * IDs joined by "|". Disposing the host widget disposes this element's widget.
 */
package com.cyvonia.dna.ui.custom.internal.fileuploader.elements;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.custom.fileuploader.FileReference;
import com.cyvonia.dna.ui.custom.fileuploader.FileSelectionEvent;
import com.cyvonia.dna.ui.custom.fileuploader.FileSelectionListener;
import com.cyvonia.dna.ui.custom.fileuploader.UploadFinishedEvent;
import com.cyvonia.dna.ui.custom.fileuploader.UploadFinishedListener;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.engine.services.FileUploadService;
import com.cyvonia.dna.ui.thr.ole.Variant;
import com.cyvonia.dna.ui.thr.ole.elements.OleFrameElement;
import com.cyvonia.dna.ui.wt.events.ListenerTable;
import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.events.WidgetListener;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploaderElement extends OleFrameElement {

	public static final String CHARSET = "utf-8";
	/**
	 * Holds a file filter set before initialisation, which initialize applies later. It is cleared
	 * once the filter has been sent.
	 */
	private String[] types;
	/**
	 * Kept so postDispose can detach hostWidgetListener from the host.
	 */
	private Widget hostWidget;

	static {
		// Links each listener class to the action names that processAction checks.
		ListenerTable.register(FileSelectionListener.class,
				"uploader_fileSelection_listener", "fileSelection");
		ListenerTable.register(UploadFinishedListener.class,
				"uploader_uploadFinished_listener", "uploadFinished");
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		// The superclass handles the action first. "setParameterToFlash" runs initialize again, so
		// the whole setup is re-sent.
		if ("fileSelection".equals(inputName)) {
			this.fireFileSelected(new FileSelectionEvent(this, inputValue));
		} else if ("uploadFinished".equals(inputName)) {
			this.fireUploadFinished(new UploadFinishedEvent(this, inputValue));
		} else if ("setParameterToFlash".equals(inputName)) {
			initialize();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processInput(String inputName, Object inputValue) {
		super.processInput(inputName, inputValue);
		// Each JSON object supplies fileId, fileName, fileType and fileSize and becomes an
		// UNUPLOAD reference. When style bit 4 is set, the list is cleared before every add, so a
		// batch of three files leaves only the third.
		if ("appendSelected".equals(inputName)) {
			JSONArray appendFiles = null;
			List<FileReference> selectedFiles = (List<FileReference>) this
					.getProperty("selectedFiles");
			if (selectedFiles == null) {
				selectedFiles = new ArrayList<FileReference>();
			}
			try {
				appendFiles = new JSONArray((String) inputValue);
				if (appendFiles != null) {
					for (int i = 0; i < appendFiles.length(); i++) {
						JSONObject json = appendFiles.getJSONObject(i);
						FileReference file = new FileReference();
						file.setId(json.getString("fileId"));
						file.setName(json.getString("fileName"));
						file.setType(json.getString("fileType"));
						file.setSize(json.getInt("fileSize"));
						file.setUploadState(FileReference.UploadState.UNUPLOAD);
						if ((this.getStyle() & 4) != 0) {
							selectedFiles.clear();
						}
						selectedFiles.add(file);
					}
				}
			} catch (JSONException e) {
				LogUtil.log(e);
			}
			setProperty("selectedFiles",
					selectedFiles);
		}
		// Each state object has a fileId and a state, compared with UploadState ordinals. The "-1"
		// check sits inside the loop over files, so it acts only when the list is non-empty.
		if ("filesState".equals(inputName)) {
			JSONArray statesJson = null;
			List<FileReference> selectedFiles = (List<FileReference>) this
					.getProperty("selectedFiles");
			try {
				statesJson = new JSONArray((String) inputValue);
				if (statesJson != null) {
					for (int i = 0; i < statesJson.length(); i++) {
						JSONObject stateJson = statesJson.getJSONObject(i);
						for (int j = 0; j < selectedFiles.size(); j++) {
							// "-1" addresses all files at once
							if ("-1".equals(stateJson
									.getString("fileId"))) {
								if (stateJson
										.getInt("state") == FileReference.UploadState.REMOVED
										.ordinal()) {
									// A "-1" REMOVED state clears the whole property and returns,
									// skipping any later state objects.
									setProperty(
											"selectedFiles",
											null);
									return;
								} else if (stateJson
										.getInt("state") == FileReference.UploadState.UPLOADING
										.ordinal()) {
									// A "-1" UPLOADING state moves every file still UNUPLOAD to
									// UPLOADING. Repeating this for each j changes nothing
									// further.
									for (FileReference file : selectedFiles) {
										if (file.getUploadState().equals(
												FileReference.UploadState.UNUPLOAD)) {
											file.setUploadState(FileReference.UploadState.UPLOADING);
										}
									}
								}
							}
							if (selectedFiles.get(j).getId()
									.equals(stateJson.getString("fileId"))) {
								int state = stateJson.getInt("state");
								if (state == FileReference.UploadState.UPLOADING.ordinal()) {
									selectedFiles.get(j).setUploadState(
											FileReference.UploadState.UPLOADING);
								}
								if (state == FileReference.UploadState.UPLOADFINISHED
										.ordinal()) {
									selectedFiles.get(j).setUploadState(
											FileReference.UploadState.UPLOADFINISHED);
								}
								if (state == FileReference.UploadState.REMOVED.ordinal()) {
									selectedFiles.remove(j);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				LogUtil.log(e);
			}
			setProperty("selectedFiles",
					selectedFiles);
		}
	}

	/**
	 * Sets the frame's "filter" parameter to zero opacity when the element is built.
	 */
	public FileUploaderElement(int style) {
		super(style);
		this.setParameter(
				"filter",
				"alpha(opacity=0);");
	}

	/**
	 * Sends the style, element ID, upload URL and the three handler names to the client. A pending
	 * filter is applied last through setFileFilter.
	 */
	private void initialize() {
		this.invoke("initStyle", new Variant[] { new Variant(this.style + "") },
				null);

		this.invoke("setEid", new Variant[] { new Variant(this.getEid()) },
				null);

		String url = getUploadServiceUrl();
		this.invoke("setUploadURL", new Variant[] { new Variant(url) }, null);
		this.invoke("addFileSelectedHandler",
				new Variant[] { new Variant("fileSelected") }, null);
		this.invoke("addProgressChangedHandler",
				new Variant[] { new Variant("progressChanged") }, null);
		this.invoke("addUploadFinishHandler",
				new Variant[] { new Variant("uploadFinished") }, null);
		if (types != null && types.length != 0) {
			this.setFileFilter(types);
		}
	}

	/**
	 * Before initialisation the types are only stored. After it, null or empty clears them, and
	 * other types are joined with a trailing ";". For example, {"*.jpg", "", "*.png"} gives
	 * "*.jpg;*.png;". No call is made when every entry is empty.
	 */
	public void setFileFilter(String[] types) {

		if (!this.inited()) {
			this.types = types;
			return;
		}
		if (types == null || types.length == 0) {
			this.types = null;
			return;
		}
		StringBuffer fileTypes = new StringBuffer();
		for (int i = 0; i < types.length; i++) {
			String type = types[i];
			if (!"".equals(type)) {
				fileTypes.append(types[i]).append(";");
			}
		}
		if (fileTypes.length() != 0) {
			this.invoke("setFileFilter",
					new Variant[] { new Variant(fileTypes.toString()) }, null);
		}
		this.types = null;
	}
	/**
	 * The superclass init runs before the control receives its setup.
	 */
	public void fireOleInit() {
		super.fireOleInit();
		initialize();
	}

	private void fireFileSelected(final FileSelectionEvent e) {

		// The listener array is read before fireEvent is called, and the Runnable loops over that
		// array. A null result means none are registered, and no event is fired.
		final FileSelectionListener[] listeners = (FileSelectionListener[]) this
				.getListeners(FileSelectionListener.class);
		if (listeners == null) {
			return;
		}
		this.fireEvent(new Runnable() {
			public void run() {
				for (FileSelectionListener l : listeners) {
					l.fileSelected(e);
				}
			}
		}, e);
	}

	private void fireUploadFinished(final UploadFinishedEvent e) {
		final UploadFinishedListener[] listeners = (UploadFinishedListener[]) this
				.getListeners(UploadFinishedListener.class);
		if (listeners == null) {
			return;
		}
		this.fireEvent(new Runnable() {
			public void run() {
				for (UploadFinishedListener l : listeners) {
					l.uploadFinished(e);
				}
			}
		}, e);
	}
	/**
	 * 获得File Uploader的文件上传URL。
	 * <p>
	 * 此URL是一个DNA的UI View Service，所以，这个URL提供出来，以便于客户端能知道上传文件的地址。
	 */
	private String getUploadServiceUrl() {

		// eid and charset are appended with "&", so they follow whatever query the service base
		// URL already carries.
		final String actionUrl =
				new StringBuilder(String.valueOf(this.getUIContainer()
						.buildUIServiceBaseUrl(FileUploadService.INSTANCE.getId())))
						.append("&eid=").append(this.getEid())
						.append("&charset=").append(CHARSET)
						.toString();

		return actionUrl;
	}


	/**
	 * Listeners are stored by class, which is the key the fire methods pass to getListeners.
	 */
	public void addFileSelectComplete(FileSelectionListener l) {

		this.addListener(FileSelectionListener.class, l);
	}

	public void removeFileSelectCompleteListener(FileSelectionListener l){
		this.removeListener(FileSelectionListener.class, l);
	}

	public void addUploadCompleteListener(UploadFinishedListener l) {

		this.addListener(UploadFinishedListener.class, l);
	}

	public void removeUploadCompleteListener(UploadFinishedListener l) {

		this.removeListener(UploadFinishedListener.class, l);
	}

	@SuppressWarnings("unchecked")
	public List<FileReference> getSelectedFiles() {

		return (List<FileReference>) this.getProperty("selectedFiles");
	}

	/**
	 * Only files present in the list are removed. Their IDs are joined with a trailing "|", so a
	 * and b give "a|b|". The property is updated before the client call, and the client is called
	 * even when nothing matched, with an empty string.
	 */
	@SuppressWarnings("unchecked")
	public void removeSelectedFiles(FileReference... files) {

		if (files == null || files.length == 0) {
			return;
		}
		List<FileReference> selectedFiles = (List<FileReference>) this
				.getProperty("selectedFiles");
		if (selectedFiles == null || selectedFiles.size() == 0) {
			return;
		}
		StringBuffer removeSelectedIds = new StringBuffer();
		for (FileReference file : files) {
			if (selectedFiles.contains(file)) {
				selectedFiles.remove(file);
				removeSelectedIds.append(file.getId()).append("|");
			}
		}
		this.setProperty("selectedFiles", selectedFiles);
		this.invoke("removeSelectedFiles",
			new Variant[] { new Variant(removeSelectedIds.toString())}, null);
	}

	/**
	 * IDs are joined without a trailing separator, so a, b and c give "a|b|c". A null array
	 * returns without calling the client, and an empty array sends "".
	 */
	public void upload(FileReference... files) {
		StringBuffer fileIds = new StringBuffer();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				fileIds.append(files[i].getId());
				if (i != files.length - 1) {
					fileIds.append("|");
				}
			}
		} else {
			return;
		}

		this.invoke("uploadFiles", new Variant[] { new Variant(
				fileIds.toString()) }, null);

	}

	public void uploadAll() {

		this.invoke("uploadAllFiles", null, null);
	}

	public String getHandle() {

		return (String) this.getProperty("handle");
	}
	public void setHandle(String value) {

		this.setProperty("handle", value);
	}

	/**
	 * Stores the host's element ID under "menu_host" and listens for the host's disposal.
	 * postDispose removes that listener again.
	 */
	public void setHostControl(Widget widget) {

		this.setProperty("menu_host", widget.getUIElement().getEid());
		widget.addWidgetListener(hostWidgetListener);
		hostWidget = widget;
	}

	@Override
	public void postDispose() {

		if (hostWidget != null) {
			hostWidget.removeWidgetListener(hostWidgetListener);
			hostWidget = null;
		}
		super.postDispose();
	}

	/**
	 * When the host widget is disposed, this element's own widget is disposed as well.
	 */
	private WidgetListener hostWidgetListener = new WidgetAdapter() {

		@Override
		public void widgetDisposed(WidgetEvent e) {

			FileUploaderElement.this.getWidget().dispose();
		}
	};

}
