/*
 * Stand-in for SWT's Windows-only org.eclipse.swt.ole.win32.OleAutomation (the automation interface of
 * an ActiveX control, here Internet Explorer's document). OLE is a host these machines lack: no
 * browser holds one, so the code that looks for it finds none.
 */
package org.eclipse.swt.ole.win32;

public class OleAutomation
{
}
