/*
 * Reads the OLE automation object behind an SWT Browser by reflection: first the browser's private
 * "webBrowser" field, then that object's "auto" field. Null comes back when either value is
 * missing or is not an OleAutomation. Both reflected Field objects are looked up once and cached
 * in static fields for later calls.
 */
package com.cyvonia.dna.ui.swtbridge;

import java.lang.reflect.Field;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.ole.win32.OleAutomation;

public class BrowserUtils
{
	public static OleAutomation getBrowserRoot(Browser browser)
	{
		try
		{
			Field webBrowserField = BrowserUtils.getWebBrowserField();
			Object webBrowser = webBrowserField.get(browser);
			if (webBrowser == null)
				return null;
				
			Field autoField = BrowserUtils.getAutoField(webBrowser);
			Object value = autoField.get(webBrowser);			
			if(!(value instanceof OleAutomation))
				return null;
			
			return (OleAutomation)value;
		}
		catch (Exception e)
		{
			// Any reflection failure is printed and then falls through to the null return.
			e.printStackTrace();
		}
		
		return null;
	}
	
	private static Field webBrowserField;
	
	private static Field getWebBrowserField() throws SecurityException, NoSuchFieldException
	{
		if (BrowserUtils.webBrowserField == null)
		{
			Class<?> browserClass = Browser.class;			
            
            BrowserUtils.webBrowserField = browserClass.getDeclaredField("webBrowser");
            BrowserUtils.webBrowserField.setAccessible(true);
		}
		
		return BrowserUtils.webBrowserField;
	}
	
	private static Field autoField;
	
	/**
	 * The Field is taken from the runtime class of the first webBrowser object seen and is reused
	 * for every later call.
	 */
	private static Field getAutoField(Object webBrowser) throws NoSuchFieldException
	{
		if (BrowserUtils.autoField == null)
		{
			Class<?> webBroswerClass = webBrowser.getClass();
			
            BrowserUtils.autoField = webBroswerClass.getDeclaredField("auto");
            BrowserUtils.autoField.setAccessible(true);
		}
		
		return BrowserUtils.autoField;
	}
}
