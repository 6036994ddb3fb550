/*
 * Exit command at level 99 with an exit icon; run hands control to the platform's exit.
 */
package com.cyvonia.dna.ui.platform.ui.actions;

import com.cyvonia.dna.ui.platform.IDNAPlatform;

public class ExitAction extends AbstractAction {
	public ExitAction() {
		super.setText("退    出");
		super.setImageName("/icons/exit.gif");
		super.setLevel(99);
	}

	@Override
	public void run(IDNAPlatform platform) {
		platform.exit();
	}
}
