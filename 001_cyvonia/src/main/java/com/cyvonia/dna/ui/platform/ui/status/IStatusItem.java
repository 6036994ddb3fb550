/*
 * Callback that builds one status bar entry's widgets inside a given composite, with access to the
 * platform.
 */
package com.cyvonia.dna.ui.platform.ui.status;

import com.cyvonia.dna.ui.platform.IDNAPlatform;

import org.eclipse.swt.widgets.Composite;

public interface IStatusItem {
	public void createItem(Composite composite,IDNAPlatform platform);
}
