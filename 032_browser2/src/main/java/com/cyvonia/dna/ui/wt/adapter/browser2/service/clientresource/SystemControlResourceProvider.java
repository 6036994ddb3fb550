/*
 * Supplies the built-in descriptors for each bundle: one engine script, the widget and layout
 * scripts, the client message and adapter scripts, and the system and themed stylesheets. Each
 * getter calls check, which may rebuild the descriptor arrays, and then returns the array itself.
 * getOrder returns -1024, so ClientResourceService places these files before those of providers
 * with higher orders. getImageDescriptor maps image paths into the named theme's bundle.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor.AdapterDescriptor;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor.ClientMessageDescriptor;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor.CssDescriptor;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor.EngineJSDescriptor;
//import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor.GridHTML5JsDescriptor;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor.LayoutJSDescriptor;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor.SystemCssDescriptor;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor.WidgetJSDescriptor;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;
import com.cyvonia.dna.ui.wt.internal.theme.ThemeManager;
import com.cyvonia.dna.ui.wt.internal.theme.ThemeProvider;

/**
 * 基础控件资源提供者
 *
 */
public class SystemControlResourceProvider implements ControlResourceProvider
{
	public static final SystemControlResourceProvider INSTANCE = new SystemControlResourceProvider ();

	private SystemControlResourceProvider()
	{
		this.initialize ();
	}

	private TextFileDescriptor[] JWT_ENGINE_JS_FILES;

	private TextFileDescriptor[] JWT_WIDGET_JS_FILES;

	private TextFileDescriptor[] ADAPTER_JS_FILES;

	private TextFileDescriptor[] JWT_WIDGET_CSS_FILES;

	/**
	 * The constructor fills the arrays without setting this flag, so the first getter call builds
	 * them a second time; after that they are rebuilt only in developer mode, with fresh
	 * descriptor objects each time.
	 */
	private boolean initFlag = false;

	private void check ()
	{
		if (this.initFlag)
		{
			if (JWTProperty.DEVOLOPE_MODE)
			{
				this.initialize ();
			}
		}
		else
		{
			this.initFlag = true;
			this.initialize ();
		}
	}

	private void initialize ()
	{
		JWT_ENGINE_JS_FILES = new TextFileDescriptor[]	{ new EngineJSDescriptor ()};

		JWT_WIDGET_JS_FILES = new TextFileDescriptor[]	{ new WidgetJSDescriptor (),
																						new LayoutJSDescriptor ()/*,
																						new GridHTML5JsDescriptor ()*/};

		ADAPTER_JS_FILES = new TextFileDescriptor[]	{ new ClientMessageDescriptor (),
																					new AdapterDescriptor ()};

		JWT_WIDGET_CSS_FILES = new TextFileDescriptor[]	{ new SystemCssDescriptor (),
																						 new CssDescriptor ()};
	}

	@Override
	public TextFileDescriptor[] getAdapterJSFiles ()
	{
		this.check ();
		return this.ADAPTER_JS_FILES;
	}

	/**
	 * The theme argument is not used here; ClientResourceService applies the theme through
	 * CssDescriptor.getContentWithTheme.
	 */
	@Override
	public TextFileDescriptor[] getWidgetCSSFiles (String theme)
	{
		this.check ();
		return this.JWT_WIDGET_CSS_FILES;
	}

	@Override
	public TextFileDescriptor[] getWidgetJSFiles ()
	{
		this.check ();
		return this.JWT_WIDGET_JS_FILES;
	}

	@Override
	public TextFileDescriptor[] getEngineJSFiles ()
	{
		this.check ();
		return this.JWT_ENGINE_JS_FILES;
	}

	/**
	 * Resolves imagePath under /jwt4/css/ in the theme's bundle, so "icons/a.png" becomes
	 * "/jwt4/css/icons/a.png". An unknown theme name raises IllegalAccessError with a message that
	 * names the theme.
	 */
	@Override
	public ImageDescriptor getImageDescriptor (String imagePath, String themeName)
	{
		ThemeProvider theme = ThemeManager.getInstance ().getTheme (
				themeName);
		if (theme == null)
			throw new IllegalAccessError ("加载[" + themeName + "]主题失败，请确认主题相关插件是否存在");
		return FileImageDescriptor.createImageDescriptor (
				theme.getBundleID (), "/jwt4/css/" + imagePath);
	}
	
	@Override
	public int getOrder() 
	{
		return -1024;
	}
}
