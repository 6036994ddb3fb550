/*
 * Sets up a ChooserEditor whose window is a font dialog, pre-filled from the owner's current text,
 * which writes the chosen font's string form back to the owner.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.widgets.FontDialog;
import com.cyvonia.util.StringUtils;

public class FontEditor
		extends ChooserEditor
{
	public FontEditor()
	{
		this.creator = new WindowCreator()
		{
			@Override
			public void createWindow(final ChooserEditorInstance owner)
			{
				final FontDialog dialog = new FontDialog();
				if (StringUtils.isNotEmpty(owner.getValue()))
				{
					// The value is split on spaces into name, then two integers passed as
					// Font(parts[1], parts[0], parts[2]); for example, "Arial 12 1" gives Font(12,
					// "Arial", 1). A non-numeric part leaves the dialog's font unset.
					final String[] parts = owner.getValue().split(" ");
					try
					{
						final Font font =
								new Font(Integer.parseInt(parts[1]), parts[0], Integer.parseInt(parts[2]));
						dialog.setFont(font);
					} catch (final NumberFormatException e1)
					{
					}
				}
				dialog.addSelectionListener(new SelectionListener()
				{
					@Override
					public void widgetSelected(final SelectionEvent e)
					{
						// Only return code 256 updates the owner; any other close leaves the value
						// unchanged.
						if (dialog.getReturnCode() == 256) owner.setValue(dialog.getFont().toString());
					}
				});
			}
		};
	}
}
