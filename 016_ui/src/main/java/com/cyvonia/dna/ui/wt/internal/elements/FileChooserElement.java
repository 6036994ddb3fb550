/*
 * Element behind a file chooser that takes in file names, opens their temporary files on request
 * and deletes those files when it is disposed. Incoming names arrive as one CR LF separated
 * string, which is stored as a String array property, and each name is also remembered.
 * getTempFile maps a name to a data file keyed by the login ID and the name's hash, so
 * getInputStream and postDispose find the same file for the same name. Selection actions are
 * forwarded to EventUtil.fireWidgetSelected.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.wt.events.ListenerTable;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.WTEventListener;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.widgets.Widget;
import com.cyvonia.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class FileChooserElement extends ControlElement {
	/**
	 * Every name received through filechooser_filenames, kept until postDispose so each matching
	 * temporary file can be deleted; repeated names collapse to one entry.
	 */
	private Set<String> uploaedFileNames = new HashSet<String>();
	private static final String FAKEPATH = "c:\\fakepath\\";

	/**
	 * @param style 样式
	 */
	public FileChooserElement(int style) {
		super(style);
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		if ("input_selected_event".equals(inputName)) {
			SelectionEvent event = new SelectionEvent(this, inputValue);
			EventUtil.fireWidgetSelected(this, event);

		}
	}

	@Override
	public void processInput(String inputName, Object inputValue) {
		if (inputName.equals("filechooser_filenames")) {
			//如果是上传文件的，我们就加入到删除集合中
			String[] fileNames = StringUtils.split((String)inputValue, "\r\n");
			inputValue = fileNames;
			if(fileNames!=null){
				for (int i = 0; i < fileNames.length; i++) {
					uploaedFileNames.add(fileNames[i]);
				}
			}
		}
		super.processInput(inputName, inputValue);
	}

	public String[] getFileNames() {
		Object o = getProperty("filechooser_filenames");
		if (o != null) {
			return (String[]) o;
		}
		return null;
	}

	public void setRelativeTarget(Widget widget,
			Class<? extends WTEventListener> clazz) {
		setProperty("filechooser_widget", widget.getUIElement().getEid());
		setProperty("filechooser_event", ListenerTable.getEventName(clazz));
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	public InputStream getInputStream(String fileName) throws IOException {
		JWTUtil.checkReadPrivilege(this);
		// The caller owns the returned stream and should close it, because postDispose counts an
		// existing file it cannot delete as a failure.
		File file = getTempFile(fileName);
		if (file == null) {
			throw new FileNotFoundException();
		}
		return new FileInputStream(file);
	}

	public void setEditable(Boolean bool) {
		if (bool) {
			removeMode(2);
		} else {
			applyMode(2);
		}
	}

	/**
	 * 删除所有已上传的临时文件
	 */
	@Override
	public void postDispose() {
		boolean failed = false;
		for (String f : uploaedFileNames) {
			File file = getTempFile(f);
			if (file != null && file.exists() && !file.delete()) {
				failed=true;
			}
		}
		// Deletion failures throw only when JWTProperty.DEVOLOPE_MODE is set; otherwise the flag
		// is ignored.
		if(failed&&JWTProperty.DEVOLOPE_MODE){
			throw new IllegalStateException("删除临时文件失败，请检查是否正确的关闭了文件输入流");
		}
		super.postDispose();
	}

	public Integer getMaxFileCount() {
		return (Integer) getProperty("file_max_count");
	}

	public Long getMaxFileSize() {
		return (Long) getProperty("file_max_size");
	}

	public void setMaxFileCount(int fileCount) {
		setProperty("file_max_count", fileCount);
	}

	public void setMaxFileSize(long fileSize) {
		setProperty("file_max_size", fileSize);
	}

	public void open() {
		// Writing null before 1 makes every call a change from null to 1, even when the property
		// already held 1.
		setProperty("filechooser_open", null);
		setProperty("filechooser_open", 1);
	}

	private File getTempFile(String fileName) {
		// 去掉文件名前的c:\fakepath\前缀
		if (fileName.length() > FAKEPATH.length() &&
				fileName.substring(0, FAKEPATH.length()).equalsIgnoreCase(FAKEPATH)) {
			// The prefix test ignores case and needs the name to be longer than the prefix, so
			// C:\FAKEPATH\a.txt becomes a.txt, while a name equal to the bare prefix is kept
			// unchanged.
			fileName = fileName.substring(FAKEPATH.length());
		}
		File file = EngineTools.getDataFile("com.cyvonia.dna.ui.engine", String
				.valueOf(getSituation().getLogin().getID()
						+ fileName.hashCode()));
		return file;
	}
}
