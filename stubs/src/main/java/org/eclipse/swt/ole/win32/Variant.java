/*
 * Stand-in for SWT's Windows-only org.eclipse.swt.ole.win32.Variant: a typed value handed to and
 * from an OLE automation object (Internet Explorer's page). OLE is a host these machines lack; the
 * value holder itself works as SWT's does for the types the robot application passes.
 */
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.SWT;

public final class Variant
{
	private final short type;
	private final Object value;

	public Variant(String string)
	{
		this.type = OLE.VT_BSTR;
		this.value = string;
	}

	public Variant(int intValue)
	{
		this.type = OLE.VT_I4;
		this.value = Integer.valueOf(intValue);
	}

	public short getType()
	{
		return type;
	}

	public String getString()
	{
		return String.valueOf(value);
	}

	public boolean getBoolean()
	{
		if (type == OLE.VT_I4)
			return ((Integer) value).intValue() != 0;
		return Boolean.parseBoolean((String) value);
	}

	public OleAutomation getAutomation()
	{
		if (!(value instanceof OleAutomation))
			SWT.error(SWT.ERROR_INVALID_ARGUMENT);
		return (OleAutomation) value;
	}
}
