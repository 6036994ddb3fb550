/*
 * Stand-in for SWT's Windows-only org.eclipse.swt.ole.win32.OleAutomation (the automation interface of
 * an ActiveX control, here Internet Explorer's document). OLE is a host these machines lack: no
 * browser holds one, so the code that looks for it finds none, and an automation object answers
 * every name, property and call as not found (null), as OLE does when a lookup fails.
 */
package org.eclipse.swt.ole.win32;

import java.util.EventListener;

public class OleAutomation
{
	public int[] getIDsOfNames(String[] names)
	{
		return null;
	}

	public Variant getProperty(int dispIdMember)
	{
		return null;
	}

	public Variant invoke(int dispIdMember, Variant[] rgvarg)
	{
		return null;
	}

	/** The maker's patched SWT: a listener told of script errors inside the control (none runs here). */
	public void addErrorlListener(EventListener listener)
	{
	}
}
