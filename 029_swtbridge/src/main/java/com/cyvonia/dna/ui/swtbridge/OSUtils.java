/*
 * Hides an SWT control by passing its native window handle to the Win32 ShowWindow call with
 * SW_HIDE.
 */
package com.cyvonia.dna.ui.swtbridge;

import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.widgets.Control;

public class OSUtils
{

	public static void hideControl(Control control)
	{
		long hWnd = control.handle; 
		OS.ShowWindow(hWnd, OS.SW_HIDE);
	}

}
