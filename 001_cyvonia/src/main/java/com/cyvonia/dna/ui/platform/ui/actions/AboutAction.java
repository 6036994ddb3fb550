/*
 * Defines the about command: at level 98 it opens the about dialog over the platform UI's shell,
 * handing that UI to the dialog as well.
 */
package com.cyvonia.dna.ui.platform.ui.actions;

import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.ui.dialog.AboutDialog;

public class AboutAction extends AbstractAction {
	public AboutAction() {
		super.setText("关    于");
		super.setImageName("/icons/about.gif");
		super.setLevel(98);
	}

	@Override
	public void run(IDNAPlatform platform) {
		AboutDialog dialog = new AboutDialog(
				platform.getDNAPlatformUI().getShell(),
				platform.getDNAPlatformUI());
		dialog.open();
	}
}
