/*
 * Help command that sets only its label; image stays null, hot key -1, level 0.
 */
package com.cyvonia.dna.ui.platform.ui.actions;

import com.cyvonia.dna.ui.platform.IDNAPlatform;

public class HelpAction extends AbstractAction {
	public HelpAction() {
		super.setText("帮    助");
	}

	@Override
	public void run(IDNAPlatform platform) {

	}
}
