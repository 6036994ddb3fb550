/*
 * Options command at level 97; run opens the modal options dialog on the platform shell and
 * returns only once that dialog's event loop ends.
 */
package com.cyvonia.dna.ui.platform.ui.actions;

import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.ui.config.ConfigDialog;

/**
 * 用于系统配置的Action
 */
public class SystemConfigAction extends AbstractAction {

	public SystemConfigAction() {
		super.setText("选    项");
		super.setImageName("/icons/setting/settings.gif");
		super.setLevel(97);
	}

	@Override
	public void run(IDNAPlatform platform) {
		ConfigDialog configDialog = new ConfigDialog(platform
				.getDNAPlatformUI().getShell(), platform);
		configDialog.open();
	}
}
