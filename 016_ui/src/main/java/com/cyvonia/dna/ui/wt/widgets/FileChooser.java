package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.events.WTEventListener;
import com.cyvonia.dna.ui.wt.internal.elements.FileChooserElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import java.io.IOException;
import java.io.InputStream;

public class FileChooser extends Control
{

	public FileChooser(Composite parent)
	{
		this(parent, 0);
	}

	public FileChooser(Composite parent, int style)
	{
		super(parent, checkStyle(style));
	}

	static int checkStyle(int style)
	{
		// single (4) or multi (2) selection
		return checkBits(style, 4, 2, 0, 0, 0, 0);
	}

	@Override
	protected WidgetElement createUIElement(int style)
	{
		return new FileChooserElement(style);
	}

	public void setRelativeTarget(Widget widget, Class<? extends WTEventListener> eventType)
	{
		fce.setRelativeTarget(widget, eventType);
	}

	public String[] getFileNames()
	{
		return fce.getFileNames();
	}

	public String getFileName()
	{
		final String[] fileNames = getFileNames();
		// A null or empty name array yields null; otherwise only the first name is returned, even
		// with multiple selection.
		if (fileNames == null || fileNames.length == 0)
		{
			return null;
		}
		return fileNames[0];
	}

	public InputStream getInputStream(String fileName) throws IOException
	{
		return fce.getInputStream(fileName);
	}

	public void setEditable(Boolean editable)
	{
		// Null is treated as editable.
		if (editable == null)
		{
			editable = Boolean.TRUE;
		}
		fce.setEditable(editable);
	}

	public void setMaxFileSize(long size)
	{
		fce.setMaxFileSize(size);
	}

	public void open()
	{
		fce.open();
	}

	public void addSelectionListener(SelectionListener listener)
	{
		fce.addListener(SelectionListener.class, listener);
	}

	/**
	 * Field initializers run after the Control constructor returns, so fce is null during that
	 * constructor; it holds the getUIElement() result cast to FileChooserElement.
	 */
	private FileChooserElement fce = (FileChooserElement) getUIElement();
}
