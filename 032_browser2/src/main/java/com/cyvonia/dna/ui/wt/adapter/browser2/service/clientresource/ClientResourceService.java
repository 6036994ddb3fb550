/*
 * Builds and serves the browser UI's client resources: three JavaScript bundles (engine, widget,
 * adapter) and a per-theme stylesheet. Each is concatenated from the registered
 * ControlResourceProvider objects in ascending getOrder order. initResource builds the JavaScript
 * and keeps plain text, gzip bytes and a version string for each bundle; outside developer mode
 * the text is compressed first and the version is its MD5. getCssCache builds stylesheets per
 * theme on first request. handle picks the resource by the request's type parameter and sends the
 * gzip bytes when the channel accepts them, otherwise the plain text.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource;

import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.wt.ThemeManager;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.DefaultPageRender;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor.CssDescriptor;
import com.cyvonia.dna.ui.wt.events.ListenerTable;
import com.cyvonia.dna.ui.wt.events.WTEventListener;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;
import com.cyvonia.dna.ui.wt.internal.services.ClientScriptService;
import com.cyvonia.util.StringUtils;
import com.cyvonia.util.json.JSONObject;
import com.yahoo.platform.yui.compressor.helper.CompressorHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

/**
 * 该服务负责向浏览端提供初始化的Widget资源包,主要包括如下内容：<br>
 *         1.注册<code>ControlResourceProvider</code>资源提供者<br>
 *         2.输出包含如下资源的JS引用文件：<br>
 *         a)ENGINE_JS：ENGINE端Js内容<br>
 *         b)WIDGET_JS：控件端Js内容<br>
 *         c)ADAPTER_JS：Aadapter端Js内容<br>
 *         3.输出样式文件资源 
 *
 */
public class ClientResourceService implements Service
{
	/** 服务ID **/
	public final static String SERVICE_ID = "uiresource";

	/** javascript 文件持续化压缩后的版本 **/
	private static final String VERSION_DEVELOPER = "developer";
	/**
	 * Each stays "developer" until a build outside developer mode replaces it with the MD5 of its
	 * compressed bundle.
	 */
	private String version_engineJsContent = VERSION_DEVELOPER;
	private String version_widgetJsContent = VERSION_DEVELOPER;
	private String version_adapterJsContent = VERSION_DEVELOPER;

	/**
	 * Plain bundle text, compressed outside developer mode; null until initResource has run.
	 */
	private String engineJsContent;
	private String widgetJsContent;
	private String adapterJsContent;

	/**
	 * GBK-encoded gzip of the matching text field, or null if toGZIP failed.
	 */
	private byte zipedEngineJsContent[];//gzip 压缩的内容
	private byte zipedWidgetJsContent[];//gzip 压缩的内容
	private byte zipedAdapterJsContent[];//gzip 压缩的内容

	/**
	 * Values of the type request parameter that select each bundle in handle; the same strings
	 * serve as lock objects during initialization.
	 */
	private final String ENGINE_JS = "ENGINE_JS";
	private final String WIDGET_JS = "WIDGET_JS";
	private final String ADAPTER_JS = "ADAPTER_JS";
	
	//是否已经将controlResourceProviders中的ControlResourceProvider接口对象按照其内部的getOrder方法对提供的order值先后进行了排序
	private boolean controlResourceProvidersOredered = false;

	/**
	 * Static and declared before INSTANCE, so the list already exists when the constructor
	 * registers the system provider during class initialization.
	 */
	private static final List<ControlResourceProvider> controlResourceProviders = new ArrayList<ControlResourceProvider> ();
	private static final List<String> cssProviders = new ArrayList<String> ();

	/**
	 * The built-in provider is registered first; its order of -1024 keeps it ahead of providers
	 * with higher orders once the list is sorted.
	 */
	private ClientResourceService()
	{
		registerControlResourceProvider (SystemControlResourceProvider.INSTANCE);
	}
	
	public final static ClientResourceService INSTANCE = new ClientResourceService ();

	/**
	 * IE 6 responses are always cacheable; for other browsers caching is allowed only outside
	 * developer mode. getBrowserInfo is read as type at index 0 and version at index 1, e.g.
	 * {"IE","6"} returns true.
	 */
	@Override
	public boolean canCache (Channel channel)
	{
		final String[] browserInfo = DefaultPageRender.INSTANCE
		.getBrowserInfo (channel);
		final String type = browserInfo[0];
		final String version = browserInfo[1];
		if ("IE".equals (type) && "6".equals (version))
			return true;
		return ! JWTProperty.DEVOLOPE_MODE;
	}

	@Override
	public String getId ()
	{
		return SERVICE_ID;
	}

	/**
	 * Must run before handle serves any JavaScript type, because handle only reads the prepared
	 * fields. The client script service is initialized after the three bundles.
	 */
	public final void initResource ()
	{
		this.initJWT_ENGINE_JS ();
		this.initJWT_WIDGET_JS ();
		this.initJWT_ADAPTER_JS ();
		ClientScriptService.INSTANCE.init ();
	}

	public final String getJWT_CSS_Version (String theme)
	{
		CssCache css = getCssCache (theme);
		return css.version;
	}

	/**
	 * Maps a theme name to its built stylesheet; an entry is reused only outside developer mode.
	 */
	private Map<String, CssCache> cssCaches = new HashMap<String, CssCache> ();

	/**
	 * content is the plain stylesheet, zipedContent its GBK gzip and version its MD5 or
	 * "developer".
	 */
	public class CssCache
	{
		public String content;
		byte[] zipedContent;
		String version;
	}

	/**
	 * Returns the cached stylesheet for theme, building it when absent or whenever developer mode
	 * is on. Each provider's CSS files are appended in provider order. A CssDescriptor is asked
	 * for its theme-specific content and other descriptors for their plain content; a provider
	 * returning null adds nothing. For example, the first call for a theme builds and stores
	 * content, gzip and version, and later calls outside developer mode return that same object.
	 */
	public CssCache getCssCache (String theme)
	{
		CssCache cache = this.cssCaches.get (theme);
		if (cache == null || JWTProperty.DEVOLOPE_MODE)
		{
			cache = new CssCache ();
			final StringBuilder contentBuffer = new StringBuilder ();
			for (int i = 0; i < getOrderedControlResourceProviders ().size (); i++)
			{
				final TextFileDescriptor[] widgetCssFiles = getOrderedControlResourceProviders ().get (i)
						.getWidgetCSSFiles (theme);
				if (widgetCssFiles != null)
				{
					for (int j = 0; j < widgetCssFiles.length; j++)
					{
						final String tempContent = widgetCssFiles[j] instanceof CssDescriptor ? ((CssDescriptor) widgetCssFiles[j])
								.getContentWithTheme (theme)
								: widgetCssFiles[j].getContent ();
						// 解析处理css字符串
						this.processCssFile (contentBuffer, tempContent, getOrderedControlResourceProviders ().get (i));
					}

				}
			}
			cache.content = contentBuffer.toString ();

			cache.zipedContent = this.toGZIP (cache.content);

			// Unlike the JavaScript bundles, the stylesheet is not compressed before hashing, so
			// its version is the MD5 of the plain concatenated CSS.
			if (!JWTProperty.DEVOLOPE_MODE )
			{
				cache.version = GUID.MD5Of (cache.content).toString ();
			}
			else
			{
				cache.version = VERSION_DEVELOPER;
			}
			this.cssCaches.put (theme, cache);
			return cache;
		}
		else
		{
			return cache;
		}
	}

	public final String getENGINE_JS_Version ()
	{
		return version_engineJsContent;
	}

	public final String getWIDGET_JS_Version ()
	{
		return version_widgetJsContent;
	}

	public final String getADAPTER_JS_Version ()
	{
		return version_adapterJsContent;
	}

	/**
	 * Double-checked lazy init. The unsynchronized null test skips the lock once the bundle is
	 * built, and the second test inside the lock stops two threads from both building it. In
	 * developer mode an already built bundle is rebuilt on every call, outside the lock.
	 */
	private final void initJWT_ENGINE_JS ()
	{
		if (this.engineJsContent == null)
		{
			synchronized (ENGINE_JS)
			{
				if (this.engineJsContent == null)
				{
					this.doInitEngineJs ();
				}
			}
		}
		else if (JWTProperty.DEVOLOPE_MODE)
		{
			this.doInitEngineJs ();
		}
	}

	/**
	 * Concatenates each provider's engine files in provider order, then compresses the text
	 * (outside developer mode), gzips it and hashes it. Compression comes first, so both the
	 * served bytes and the version reflect the compressed text.
	 */
	private void doInitEngineJs ()
	{
		final StringBuilder contentBuffer = new StringBuilder ();
		for (int i = 0; i < getOrderedControlResourceProviders ().size (); i++)
		{
			final TextFileDescriptor[] engineJsFiles = getOrderedControlResourceProviders ().get (i)
					.getEngineJSFiles ();
			if (engineJsFiles != null)
			{
				for (int j = 0; j < engineJsFiles.length; j++)
				{
					contentBuffer.append (engineJsFiles[j].getContent ());
				}
			}
		}
		this.engineJsContent = contentBuffer.toString ();
		if (!JWTProperty.DEVOLOPE_MODE)
		{
			this.engineJsContent = CompressorHelper.compressJS (this.engineJsContent);
		}
		this.zipedEngineJsContent = this.toGZIP (this.engineJsContent);
		if (!JWTProperty.DEVOLOPE_MODE)
		{
			this.version_engineJsContent = GUID.MD5Of (this.engineJsContent).toString ();
		}
	}

	private final void initJWT_WIDGET_JS ()
	{
		if (this.widgetJsContent == null)
		{
			synchronized (WIDGET_JS)
			{
				if (this.widgetJsContent == null)
				{
					this.doInitWidgetJs ();
				}
			}
		}
		else if (JWTProperty.DEVOLOPE_MODE)
		{
			this.doInitWidgetJs ();
		}
	}

	/**
	 * Follows the same pipeline as the engine bundle, with two differences: null file entries are
	 * skipped, and the JWTProperty and default-value objects from getStaticContent are appended
	 * after all provider files.
	 */
	private void doInitWidgetJs ()
	{
		final StringBuilder contentBuffer = new StringBuilder ();
		for (int i = 0; i < getOrderedControlResourceProviders ().size (); i++)
		{
			final TextFileDescriptor[] widgetJsFiles = getOrderedControlResourceProviders ().get (i).getWidgetJSFiles ();
			if (widgetJsFiles != null)
			{
				for (int j = 0; j < widgetJsFiles.length; j++)
				{

					if (widgetJsFiles[j] != null)
					{
						contentBuffer.append (widgetJsFiles[j].getContent ());
					}
				}
			}
		}
		contentBuffer.append (this.getStaticContent ());
		this.widgetJsContent = contentBuffer.toString ();
		if (!JWTProperty.DEVOLOPE_MODE)
		{
			this.widgetJsContent = CompressorHelper.compressJS (this.widgetJsContent);
		}
		this.zipedWidgetJsContent = this.toGZIP (this.widgetJsContent);
		if (!JWTProperty.DEVOLOPE_MODE)
		{
			this.version_widgetJsContent = GUID.MD5Of (this.widgetJsContent).toString ();
		}
	}

	private final void initJWT_ADAPTER_JS ()
	{
		if (this.adapterJsContent == null)
		{
			synchronized (ADAPTER_JS)
			{
				if (this.adapterJsContent == null)
				{
					this.doInitAdapterJs ();
				}
			}
		}
		else if (JWTProperty.DEVOLOPE_MODE)
		{
			this.doInitAdapterJs ();
		}
	}

	/**
	 * Follows the same pipeline as the engine bundle, except that the listener table assignment
	 * comes first, before any provider's adapter files.
	 */
	private void doInitAdapterJs ()
	{
		final StringBuilder contentBuffer = new StringBuilder ();
		contentBuffer.append (this.getListenerTable ());
		for (int i = 0; i < getOrderedControlResourceProviders ().size (); i++)
		{
			final TextFileDescriptor[] adapterJsFiles = getOrderedControlResourceProviders ().get (i)
					.getAdapterJSFiles ();
			if (adapterJsFiles != null)
			{
				for (int j = 0; j < adapterJsFiles.length; j++)
				{
					contentBuffer.append (adapterJsFiles[j].getContent ());
				}
			}
		}
		this.adapterJsContent = contentBuffer.toString ();
		if (!JWTProperty.DEVOLOPE_MODE)
		{
			this.adapterJsContent = CompressorHelper.compressJS (adapterJsContent);
		}
		this.zipedAdapterJsContent = this.toGZIP (this.adapterJsContent);
		if (!JWTProperty.DEVOLOPE_MODE)
		{
			this.version_adapterJsContent = GUID.MD5Of (this.adapterJsContent).toString ();
		}
	}

	/**
	 * 注册控件资源提供者
	 * @param controlResourceProvider 控件资源提供者对象
	 */
	public static void registerControlResourceProvider (ControlResourceProvider controlResourceProvider)
	{
		// There is no duplicate check, so a provider registered twice contributes its files twice.
		// Collections.sort is stable, so registration order only decides the order among providers
		// with equal getOrder.
		controlResourceProviders.add (controlResourceProvider);

	}

	/**
	 * 注册自定义控件css路径信息
	 * @param cssPath 包含完整路径的css文件信息
	 */
	public static void registerCssProvider (String cssPath)
	{
		cssProviders.add (cssPath);
	}

	/**
	 * Dispatches on the type parameter. "JWT_CSS" exactly or "css" in any case serves the
	 * stylesheet for theme, using the default theme when the parameter is missing or empty.
	 * ENGINE_JS, WIDGET_JS and ADAPTER_JS serve the prepared bundles, and CLIENTEVENT_JS is passed
	 * to ClientScriptService. Any other type writes nothing.
	 */
	public void handle (Channel channel) throws Throwable
	{
		final String type = channel.getParameter ("type");
		String theme = channel.getParameter ("theme");
		if (StringUtils.isEmpty (theme))
		{
			theme = ThemeManager.getDefaultTheme ();
		}
		if ("JWT_CSS".equals (type)||"css".equalsIgnoreCase (type))
		{
			// The GBK charset matches the encoding toGZIP uses when producing the compressed
			// bytes.
			channel.setContentType ("text/css; charset=GBK");
			try
			{
				CssCache css = this.getCssCache (theme);
				// The gzip bytes are sent when trySetGzipContent accepts them; otherwise the plain
				// text goes through the writer.
				if (!channel.trySetGzipContent (css.zipedContent))
				{
					channel.getWriter ().write (css.content);
				}
			}
			catch (Throwable e)
			{

			}
		}
		else if (ENGINE_JS.equals (type))
		{
			channel.setContentType ("text/js; charset=GBK");
			if (!channel.trySetGzipContent (this.zipedEngineJsContent))
			{
				channel.getWriter ().write (this.engineJsContent);
			}
		}
		else if (WIDGET_JS.equals (type))
		{
			channel.setContentType ("text/js; charset=GBK");
			if (!channel.trySetGzipContent (this.zipedWidgetJsContent))
			{
				channel.getWriter ().write (this.widgetJsContent);
			}
		}
		else if (ADAPTER_JS.equals (type))
		{
			channel.setContentType ("text/js; charset=GBK");
			if (!channel.trySetGzipContent (this.zipedAdapterJsContent))
			{
				channel.getWriter ().write (this.adapterJsContent);
			}
		}
		else if("CLIENTEVENT_JS".equals (type))
		{
			ClientScriptService.INSTANCE.handle (channel);
		}
	}

	/**
	 * Concatenates the three bundles as prepared by initResource, followed by the client script
	 * content; a field that is still null is appended as the text "null".
	 */
	public String getAllJSContent ()
	{
		final StringBuilder buffer = new StringBuilder ();
		buffer.append (this.engineJsContent);
		buffer.append (this.widgetJsContent);
		buffer.append (this.adapterJsContent);
		buffer.append (ClientScriptService.INSTANCE.getContent());
		return buffer.toString ();
	}

	/**
	 * Encodes input as GBK into a gzip stream with a 64 KB buffer. Closing the writer writes the
	 * gzip trailer before the bytes are read out. Returns null if writing fails.
	 */
	private byte[] toGZIP (String input)
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream ();
			Writer writer = new OutputStreamWriter (
					new GZIPOutputStream (baos, 1024 * 64), "GBK");
			try
			{
				writer.write (input);
			}
			finally
			{
				writer.close ();
			}
			return baos.toByteArray ();
		}
		catch (IOException e)
		{
		}
		return null;
	}
	
	private void processCssFile (StringBuilder contentBuffer, String content,
			ControlResourceProvider controlResourceProvider)
	{
		contentBuffer.append (content);
	}

	/**
	 * Produces two assignments, DNA.JWTProperty=<object> and DNA.PropertyDefaultValue=<object>,
	 * each wrapped in newlines so that each starts on its own line after the widget files.
	 */
	private StringBuilder getStaticContent ()
	{
		final StringBuilder sb = new StringBuilder ();
		sb.append ("\n").append ("DNA.JWTProperty=").append (
				ClassFieldsPumper.getJWTProperty ()).append ("\n");

		sb.append ("\n").append ("DNA.PropertyDefaultValue=").append (
				ClassFieldsPumper.getPropertyDefaultValue ()).append ("\n");
		return sb;
	}

	/**
	 * Maps each listener class's event name to its listener name and emits
	 * DNA.adapter.ListenerTable=<json>. A TreeMap sorts the entries by event name, so the JSON
	 * text, and with it the adapter bundle's MD5 version, does not depend on hash map iteration
	 * order. When two classes share an event name, only one entry is kept.
	 */
	private StringBuilder getListenerTable ()
	{
		final Map<Class<? extends WTEventListener>, String> eventTable = ListenerTable
		.getEventNameTable ();
		final Map<Class<? extends WTEventListener>, String> listenerTable = ListenerTable
		.getListenerNameTable ();
		final Iterator<Class<? extends WTEventListener>> it = eventTable.keySet ()
		.iterator ();
		final TreeMap<String, String> treeMap = new TreeMap<String, String>();
		while (it.hasNext ())
		{
			Class<? extends WTEventListener> key = it.next ();
			String eventName = eventTable.get (key);
			String listenerName = listenerTable.get (key);
			treeMap.put (eventName, listenerName);
		}
		StringBuilder sb = new StringBuilder ();
		sb.append ("\n").append ("DNA.adapter.ListenerTable=");
		sb.append (new JSONObject (treeMap).toString ());
		sb.append ("\n");
		return sb;
	}
	
	/**
	 * 基于实现接口ControlResourceProvider中的getOrder方法返回的值对注册到系统中的ControlResourceProvider进行排序。
	 * ControlResourceProvider的getOrder方法返回的值越小，排序顺序越靠前。
	 * 
	 * @return 按照getOrder的值进行排序后的ControlResourceProvider列表
	 */
	private List<ControlResourceProvider> getOrderedControlResourceProviders() 
	{
		// Sorts the shared list in place, smallest getOrder first. For example, the system
		// provider's -1024 minus 0 is negative, so it comes before a provider of order 0.
		if (!controlResourceProvidersOredered) {
		    Comparator<ControlResourceProvider> c = new Comparator<ControlResourceProvider>() 
			{
				public int compare(ControlResourceProvider o1, ControlResourceProvider o2) 
				{
					return o1.getOrder() - o2.getOrder();
				}
			};
			
			Collections.sort(controlResourceProviders, c);
		}
		
		return controlResourceProviders;
	}
}
