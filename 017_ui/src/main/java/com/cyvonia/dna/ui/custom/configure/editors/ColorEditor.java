/*
 * Chooser editor for colours stored as hex text with a 0x prefix. Its window creator seeds a
 * ColorDialog from the current text. When the dialog's return code is 256, it writes the picked
 * colour back and also uses it as the foreground.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.widgets.ColorDialog;
import com.cyvonia.util.StringUtils;

public class ColorEditor extends ChooserEditor {

	public ColorEditor() {
		this.creator = new ChooserEditor.WindowCreator() {
			@Override
			public void createWindow(final ChooserEditorInstance owner) {
				final ColorDialog dialog = new ColorDialog();
				if (StringUtils.isNotEmpty(owner.getValue())) {
					String v = owner.getValue();
					// Either prefix is stripped, so "0xff0000" and "ff0000" both parse to
					// 16711680. Text that is not hex makes parseInt throw.
					if (v.startsWith("0x") || v.startsWith("0X"))
						v = owner.getValue().substring(2);
					dialog.setColor(new Color(Integer.parseInt(v, 16)));
				}
				dialog.addSelectionListener(new SelectionListener() {
					@Override
					public void widgetSelected(final SelectionEvent e) {
						if (dialog.getReturnCode() == 256) {
							owner.setValue("0x" + Integer.toHexString(dialog.getColor().getColor()));
							owner.setForeground(dialog.getColor());
						}
					}
				});
			}
		};
	}
}
