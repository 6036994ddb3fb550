/*
 * Lets the user pick a file as an editor value and, when a stored resource already exists, shows
 * it as a button that exports its bytes, with a fresh chooser below it. The constructor looks up
 * the first resource id from the initer in the context and builds the panel in one of two forms
 * depending on whether that lookup found anything. getValue turns the chosen path, or the initer's
 * first resource name, into a bare file name. getResources reads the chosen file fully into a new
 * ResourceItem, or falls back to the stored resource when nothing was chosen.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.custom.CustomInfoGroup;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.custom.configure.MsgGetSaveWidget;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.FileChooser;
import com.cyvonia.dna.ui.wt.widgets.Label;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileEditorInstance
		extends Composite
		implements IDataEditorInstance
{

	private FileUploadPanel panel;

	private IDataEditorInstanceIniter initer;

	/**
	 * Stored item found in the constructor; stays null when no id is given or the lookup fails,
	 * and getResources returns it whenever no new file is chosen.
	 */
	private ResourceItem resource;

	public FileEditorInstance(
			final Composite parent,
			final IDataEditorInstanceIniter initer)
	{
		super(parent);
		this.initer = initer;
		this.setLayout(new FillLayout());
		// Only the first id is used; any further ids in the array are ignored.
		if (initer.getResourceIds() != null && initer.getResourceIds()[0] != null)
		{
			this.resource =
					this.getContext().find(ResourceItem.class, GUID.valueOf(initer.getResourceIds()[0]));
			if (this.resource != null)
				this.panel = new FileUploadPanel(this, this.resource.name, this.resource.data);
		}
		// Covers both a missing id and a failed lookup, so the panel always exists after
		// construction.
		if (this.panel == null)
			this.panel = new FileUploadPanel(this);
	}

	/**
	 * Returns null when the chooser holds no file name, so callers must check before reading.
	 */
	public InputStream getInputStream() throws IOException
	{
		final FileChooser fc = this.panel.getFileChooser();
		return fc.getFileName() != null && fc.getFileName().length() != 0 ? fc
				.getInputStream(fc.getFileName()) : null;
	}

	@Override
	public String getValue()
	{
		// The chooser's name takes precedence; the initer's first resource name is used only when
		// the chooser name is null or empty.
		String name = this.panel.getFileChooser().getFileName();
		if (name == null || name.length() == 0)
			if (this.initer.getResourceNames() != null)
				name = this.initer.getResourceNames()[0];
		// Strips any directory part: "C:\docs\a.txt" gives "a.txt" and "dir/b.pdf" gives "b.pdf".
		// Backslash is tested first, so a name containing both separators is cut only after its
		// last backslash.
		if (name != null)
			if (name.lastIndexOf('\\') > -1)
			{
				name = name.substring(name.lastIndexOf('\\') + 1);
			} else if (name.lastIndexOf('/') > -1) name =
					name.substring(name.lastIndexOf('/') + 1);
		// "Noname" appears only when neither source gave a name; an empty chooser name with no
		// resource names comes back as the empty string.
		if (name == null) name = "Noname";
		return name;
	}

	@Override
	public ResourceItem[] getResources()
	{
		// Three outcomes: a freshly read file when one is chosen, the stored resource otherwise,
		// or null when neither exists.
		if (this.panel.getFileChooser().getFileName() != null
				&& this.panel.getFileChooser().getFileName().length() != 0)
		{
			final ResourceItem item = new ResourceItem();
			final String name = this.getValue();
			item.name = name;
			InputStream is = null;
			ByteArrayOutputStream baos = null;
			try
			{
				is = this.getInputStream();
				baos = new ByteArrayOutputStream();
				// Copies in 2048-byte chunks, stopping as soon as read returns 0 or -1.
				final byte[] data = new byte[2048];
				int read = 0;
				while ((read = is.read(data, 0, 2048)) > 0)
					baos.write(data, 0, read);
				item.data = baos.toByteArray();
			} catch (final IOException e)
			{
				// On a read error the item is still returned, with its name set but its data left
				// as it was.
				LogUtil.log(e);
			} finally
			{
				// Both streams are closed here even if reading failed; the bytes already copied
				// into item.data are unaffected.
				try
				{
					if (is != null) is.close();
					if (baos != null) baos.close();
				} catch (final IOException e)
				{
					LogUtil.log(e);
				}
			}
			return new ResourceItem[] { item };
		} else if (this.resource == null)
			return null;
		else
			return new ResourceItem[] { this.resource };
	}

	/**
	 * Has two forms: a bare chooser, or a row naming the stored file above a chooser for replacing
	 * it.
	 */
	public static class FileUploadPanel
			extends Composite
	{

		private FileChooser fc;

		public FileUploadPanel(final Composite parent)
		{
			this(parent, null, null);
		}

		public FileUploadPanel(
				final Composite parent,
				final String fileName,
				final byte[] data)
		{
			super(parent);
			// If either the name or the data is missing, the stored file cannot be shown, so only
			// the chooser is built.
			if (fileName == null || data == null)
			{
				this.setLayout(new FillLayout());
				this.fc = new FileChooser(this);
				// The message is bubbled up through the context; only when something above
				// supplies a widget is the chooser tied to it as a relative target for
				// ActionListener.
				final MsgGetSaveWidget message = new MsgGetSaveWidget();
				this.getContext().bubbleMessage(message);
				if (message.getWidget() != null)
					this.fc.setRelativeTarget(message.getWidget(), ActionListener.class);
			} else
			{
				this.setLayout(new GridLayout());
				final Composite uploadRow = new Composite(this);
				uploadRow.setLayoutData(GridData.INS_FILL_HORIZONTAL);
				RowLayout layout;
				(layout = new RowLayout()).marginLeft = 0;
				uploadRow.setLayout(layout);
				final Label label = new Label(uploadRow);
				label.setText(this.getContext().localize(
						this.getContext().find(CustomInfoGroup.class).FILE_UPLOADED));
				// Clicking the button exports the stored bytes under the stored name as
				// "text/plain", declaring data.length as the size and writing the whole array in
				// one call.
				final Button button = new Button(uploadRow, 128);
				button.setText(fileName);
				button.addActionListener(new ActionListener()
				{

					public void actionPerformed(final ActionEvent e)
					{
						Display.getCurrent().exportFile(fileName, "text/plain", data.length,
								new Display.Exporter()
								{
									public void run(final OutputStream outputStream) throws IOException
									{
										outputStream.write(data);
									}
								});
					}
				});
				// The chooser sits below the row and spans the panel's width; getResources reads
				// from it, so a chosen file replaces the stored one.
				this.fc = new FileChooser(this);
				this.fc.setLayoutData(GridData.INS_FILL_HORIZONTAL);
				final MsgGetSaveWidget message = new MsgGetSaveWidget();
				this.getContext().bubbleMessage(message);
				if (message.getWidget() != null)
					this.fc.setRelativeTarget(message.getWidget(), ActionListener.class);
			}
		}

		public FileChooser getFileChooser()
		{
			return this.fc;
		}
	}
}
