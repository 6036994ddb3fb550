/*
 * Contract for a platform command: label, tooltip, image path, hot key, level, and run.
 */
package com.cyvonia.dna.ui.platform.ui.actions;

import com.cyvonia.dna.ui.platform.IDNAPlatform;

public interface IAction {
	String getText();

	String getToolTipText();

	String getImageName();

	int getHotKey();

	int getLevel();

	void run(IDNAPlatform platform);
}
