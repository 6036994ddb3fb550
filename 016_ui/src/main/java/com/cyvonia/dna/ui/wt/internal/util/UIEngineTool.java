/*
 * Gathers static helpers for the UI layer: building an eight-image border from a zip stream,
 * reading a URL's bytes, adding a listener to a control and all its descendant elements, passing
 * log calls and stack traces to EngineTools, and checking that a layout's data object has the type
 * that layout expects. The layout check rests on one static map from layout class to data class,
 * filled once at class load. isLayoutDataMatch, getExpectedLayoutData and checkLayoutData all read
 * that map, and checkLayoutData builds its exception message from the other two.
 */
package com.cyvonia.dna.ui.wt.internal.util;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.wt.events.WTEventListener;
import com.cyvonia.dna.ui.wt.graphics.DataImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.layouts.BorderData;
import com.cyvonia.dna.ui.wt.layouts.BorderLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.LayoutData;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.layouts.TableData;
import com.cyvonia.dna.ui.wt.layouts.TableLayout;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Layout;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UIEngineTool
{

	private static final int BUFFER_SIZE = 4096;

	public static ImageBorder createImageBorder(InputStream inputStream) throws Exception
	{
		// Slots 0–7 are filled by the number in each entry's name, not by the entry's position, so
		// entries may appear in any order in the archive.
		ImageDescriptor[] images = new ImageDescriptor[8];
		ZipInputStream zipInput = new ZipInputStream(inputStream);
		int count = 0;
		ByteArrayOutputStream output;
		ZipEntry zipEntry;
		byte[] buffer = new byte[BUFFER_SIZE / 2];
		int length;
		boolean exit = false;
		try
		{
			zipEntry = null;
			// At most eight entries are read and any later ones are ignored. A zip with fewer
			// entries reaches the count check below.
			while ((zipEntry = zipInput.getNextEntry()) != null && count < 8)
			{
				output = new ByteArrayOutputStream();
				while ((length = zipInput.read(buffer)) > 0)
				{
					output.write(buffer, 0, length);
				}
				// entry names are "<index>.<ext>"
				String name = zipEntry.getName();
				// The name "3.png" gives index 3. A name with no dot, a non-numeric prefix or an
				// index outside 0–7 throws and goes to the catch.
				int index = Integer.parseInt(name.substring(0, name.lastIndexOf('.')));
				images[index] = DataImageDescriptor.createImageDescriptor(output.toByteArray());
				output.close();
				count++;
				zipInput.closeEntry();
			}
			if (count != 8)
			{
				exit = true;
				throw new Exception("没有足够的图片文件");
			}
		}
		catch (Exception e)
		{
			// The shortage exception is rethrown unchanged. Any other failure disposes the images
			// built so far and is replaced by a generic read-failure exception.
			if (exit)
			{
				throw e;
			}
			for (int i = 0; i < images.length; i++)
			{
				if (images[i] != null)
				{
					images[i].dispose();
				}
			}
			throw new Exception("不能读取图片边框压缩文件");
		}
		finally
		{
			// Closing the zip stream also closes the caller's input stream, and a failure to close
			// is ignored.
			try
			{
				zipInput.close();
			}
			catch (IOException e)
			{

			}
		}

		return new ImageBorder(images);
	}

	public final static byte[] readContent(URL url) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream in = null;
		byte[] buffer = new byte[BUFFER_SIZE];
		int bytesRead = 0;
		try
		{
			in = url.openStream();
			if (in == null)
			{
				throw new IllegalArgumentException("指定的资源不存在");
			}
			do
			{
				bytesRead = in.read(buffer);
				if (bytesRead > 0)
				{
					baos.write(buffer, 0, bytesRead);
				}
			}
			while (bytesRead > 0);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return baos.toByteArray();
	}

	public final static <T extends WTEventListener> void addListenerRecursively(
			Control c, Class<T> clazz,
			T l)
	{
		addListenerRecursively(c.getUIElement(), clazz, l);
	}

	private final static <T extends WTEventListener> void addListenerRecursively(
			WidgetElement e,
			Class<T> clazz, T l)
	{
		// The listener is added to each element before its children, depth first. Every child must
		// be a WidgetElement, or the cast fails.
		e.addListener(clazz, l);
		List<UIElement> children = e.getChildren();
		if (children != null)
		{
			for (int k = 0; k < children.size(); k++)
			{
				addListenerRecursively(((WidgetElement) children.get(k)), clazz, l);
			}
		}
	}

	public static void debug(String info)
	{
		EngineTools.debug(info);
	}

	public static void info(String info)
	{
		EngineTools.info(info);
	}

	public static void warn(String info)
	{
		EngineTools.warn(info);
	}

	public static void error(String info)
	{
		EngineTools.error(info);
	}

	public static String toString(Throwable t)
	{
		return EngineTools.getStackTrace(t);
	}

	public final static Object getProperty(Widget widget,
			String name)
	{
		return widget.getUIElement().getProperty(name);
	}

	public final static String[] getBundleNames()
	{
		return EngineTools.getBundleNames();
	}

	/**
	 * Lookup is by exact layout class, so a subclass of RowLayout, or a layout with no entry such
	 * as FillLayout, finds nothing and matches no data.
	 */
	private final static Map<Class<? extends Layout>, Class<? extends LayoutData>> layoutDataMap =
			new HashMap<Class<? extends Layout>, Class<? extends LayoutData>>();

	static
	{
		layoutDataMap.put(RowLayout.class, RowData.class);
		layoutDataMap.put(GridLayout.class, GridData.class);
		layoutDataMap.put(BorderLayout.class, BorderData.class);
		layoutDataMap.put(TableLayout.class, TableData.class);
	}

	public final static boolean isLayoutDataMatch(Layout layout,
			LayoutData layoutData)
	{
		Class<?> dataClass = layoutDataMap.get(layout.getClass());
		if (dataClass == null)
		{
			return false;
		}
		else
		{
			// The data may be the mapped class or any subclass of it.
			if (dataClass.isAssignableFrom(layoutData.getClass()))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * Returns null for unmapped layout classes, which checkLayoutData turns into its "no matching
	 * data type" wording.
	 */
	public final static Class<? extends LayoutData> getExpectedLayoutData(Class<? extends Layout> layoutClass)
	{
		return layoutDataMap.get(layoutClass);
	}

	public final static void checkLayoutData(Layout layout, LayoutData layoutData)
	{
		// A GridLayout given RowData yields a message naming GridLayout and RowData, then GridData
		// as the expected type.
		if (!isLayoutDataMatch(layout, layoutData))
		{
			StringBuilder sb = new StringBuilder();
			sb.append("布局类型[").append(layout.getClass().getSimpleName()).append("]");
			sb.append("与布局数据类型[").append(layoutData.getClass().getSimpleName()).append("]不匹配，");
			sb.append("布局类型[").append(layout.getClass().getSimpleName()).append("]");
			Class<? extends LayoutData> expected = getExpectedLayoutData(layout.getClass());
			if (expected != null)
			{
				sb.append("期望的布局数据类型为[").append(expected.getSimpleName()).append("]");
			}
			else
			{
				sb.append("没有相应的布局数据类型");
			}

			throw new IllegalArgumentException(sb.toString());
		}
	}
}
