/*
 * Stand-in for SWT's Windows-only org.eclipse.swt.ole.win32.OLE: the variant type codes that the
 * robot application reads. OLE/ActiveX is a host these machines lack.
 */
package org.eclipse.swt.ole.win32;

public class OLE
{
	public static final short VT_EMPTY = 0;
	public static final short VT_I4 = 3;
	public static final short VT_BSTR = 8;
}
