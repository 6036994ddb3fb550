/*
 * A file upload window with a description label and a file chooser that hands the chosen files to
 * a FileReader supplied by the caller. When the button with id 256 is pressed, it requires at
 * least one chosen file, opens one input stream per file, and passes the names and streams
 * together to the reader. It closes every stream it opened, whatever the outcome. The multi flag
 * changes the chooser style and makes the window taller.
 */
package com.cyvonia.dna.ui.custom;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.customs.StyledWindow;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.FileChooser;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.MessageDialog;

import java.io.IOException;
import java.io.InputStream;

public class FileUploadDialog extends StyledWindow {
	private FileReader fileReader;
	private FileChooser fileChooser;

	public FileUploadDialog(String parentHandle, String description,
			FileReader fileReader) {
		this(parentHandle, description, fileReader, false);
	}

	public FileUploadDialog(String parentHandle, String description,
			FileReader fileReader, boolean isMulti) {
		super(parentHandle, 131136, 768);
		setSize(400, isMulti ? 200 : 122);
		setTitle(getContext().localize(
				getContext().find(CustomInfoGroup.class).FILE_UPLOAD));
		Composite contentArea = getContentArea();
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginBottom = 8;
		gridLayout.marginTop = 12;
		gridLayout.marginRight = 8;
		gridLayout.marginLeft = 8;
		gridLayout.verticalSpacing = 8;
		contentArea.setLayout(gridLayout);
		Label label = new Label(contentArea, 64);
		label.setText(description);
		label.setLayoutData(new GridData(768));
		fileChooser = new FileChooser(contentArea, isMulti ? 2 : 4);
		fileChooser.setLayoutData(new GridData(768));
		fileChooser.setRelativeTarget(okButton, ActionListener.class);
		this.fileReader = fileReader;
	}

	@Override
	protected int handleButtonPressed(int buttonId) {
		if (buttonId == 256) {
			String[] fileNames = fileChooser.getFileNames();
			if (fileNames == null || fileNames.length == 0) {
				MessageDialog.alert(getContext().localize(
						getContext().find(CustomInfoGroup.class).TIPS),
						getContext().localize(
								getContext().find(CustomInfoGroup.class).PLEASE_SELECT_FILE));
				return 0;
			}
			if (fileReader != null) {
				// Streams line up with fileNames by index. A file whose stream fails to open
				// leaves a null slot, and the reader is still called with that slot.
				InputStream[] inputStreams = new InputStream[fileNames.length];
				try {
					for (int i = 0; i < inputStreams.length; i++) {
						try {
							inputStreams[i] = fileChooser.getInputStream(fileNames[i]);
						} catch (IOException e) {
							LogUtil.log(e);
						}
					}
					try {
						// Any failure from the reader, checked or unchecked, is shown as an alert
						// with its message and 0 is returned; the finally block still closes the
						// streams.
						fileReader.read(fileNames, inputStreams);
					} catch (Throwable e) {
						MessageDialog.alert(getContext().localize(
								getContext().find(CustomInfoGroup.class).TIPS), e.getMessage());
						return 0;
					}
				} finally {
					// The dialog closes the streams rather than the reader, and it logs each close
					// error separately so one failure does not stop the remaining closes.
					for (int i = 0; i < inputStreams.length; i++) {
						try {
							if (inputStreams[i] != null) {
								inputStreams[i].close();
							}
						} catch (Throwable e) {
							LogUtil.log(e);
						}
					}
				}
			}
		}
		// Also returned when no FileReader was given; in that case the chosen files are never
		// opened.
		return 64;
	}

	public interface FileReader {
		void read(String[] fileNames, InputStream[] inputStreams)
				throws Exception;
	}
}
