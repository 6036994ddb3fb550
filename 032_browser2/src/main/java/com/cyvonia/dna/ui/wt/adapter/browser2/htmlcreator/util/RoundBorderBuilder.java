/*
 * Writes a three-by-three HTML table into a TagBuilder to frame a widget's content with a border,
 * giving each cell one of nine class names. A call to build or build(style) writes the whole table
 * in one pass. Callbacks and the center alignment must be set before that call. The middle cell
 * runs the style callbacks inside its style attribute and then the content callbacks inside the
 * cell, each group in the order it was added.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util;

import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import java.util.ArrayList;
import java.util.List;

public class RoundBorderBuilder<TWidgetElement extends WidgetElement>
{
	private TWidgetElement widgetElement;
	private TagBuilder builder;
	private List<CallBackListener<TWidgetElement>> listeners;
	private List<CallBackListener<TWidgetElement>> styleListeners;
	/**
	 * Size in pixels of the top-left and bottom-right corner cells. A value of 0 also hides the
	 * top and bottom rows when the builder reports IE.
	 */
	private int borderWidth;
	// 9个单元格样式：0左上 1上 2右上 3右 4右下 5下 6左下 7左 8中
	private String[] classNames;
	/**
	 * text-align value for the center cell; it is omitted when null or empty.
	 */
	private String centerAlian;

	public RoundBorderBuilder(final TWidgetElement element, final TagBuilder creator, final int borderWidth,
			final String[] classNames)
	{
		this.widgetElement = element;
		this.builder = creator;
		this.borderWidth = borderWidth;
		this.classNames = classNames;
		this.listeners = new ArrayList<CallBackListener<TWidgetElement>>();
		this.styleListeners = new ArrayList<CallBackListener<TWidgetElement>>();
	}

	public void build()
	{
		this.createTable(null);
	}

	public void build(final String style)
	{
		this.createTable(style);
	}

	protected void createTable(final String style)
	{
		// The nine-class rule is checked when build runs, not in the constructor. A wrong array
		// therefore throws IllegalArgumentException only then, before anything is written.
		if (this.classNames == null || this.classNames.length != 9)
		{
			throw new IllegalArgumentException("classNames数组必须为9长度");
		}
		this.builder.write("<table cellspacing=0 cellpadding=0 class=fill ");
		if (style != null)
		{
			this.builder.write("style=\"");
			this.builder.write(style);
			this.builder.write("\"");
		}
		this.builder.write(">");
		this.createTopTR();
		this.createMiddleTR();
		this.createBottomTR();
		this.builder.write("</table>");
	}

	protected void createTopTR()
	{
		this.builder.write("<tr");
		// The row is hidden with display:none rather than left out, so the table always keeps
		// three rows.
		if (this.borderWidth == 0 && this.builder.isIE())
		{
			this.builder.write(" style=\"display:none;\"");
		}
		this.builder.write(">");
		// Only the top-left corner carries width and height; for example, borderWidth 3 writes
		// width=3px height=3px.
		this.builder.write("<td class=" + this.classNames[0]+" width="+this.borderWidth+"px height="+this.borderWidth+"px></td>");
		this.builder.write("<td class=" + this.classNames[1] + "></td>");
		this.builder.write("<td class=" + this.classNames[2] + "></td>");
		this.builder.write("</tr>");
	}

	protected void createMiddleTR()
	{
		this.builder.write("<tr>");
		// Middle row order is left edge (index 7), center (8), then right edge (3).
		this.builder.write("<td class=" + this.classNames[7] + "></td>");
		this.builder.write("<td valign=middle class=\"");
		this.builder.write(this.classNames[8]);
		// The style attribute is always opened, even when it ends up empty, so style callbacks can
		// append declarations. They must write only CSS text, since the quote is closed right
		// after them.
		this.builder.write("\" style=\"");
		if (this.centerAlian != null && this.centerAlian.length() > 0)
		{
			this.builder.write("text-align:");
			this.builder.write(this.centerAlian);
			this.builder.write(";");
		}
		for (CallBackListener<TWidgetElement> listener : this.styleListeners)
		{
			listener.callBack(this.widgetElement, this.builder);
		}
		this.builder.write("\"");
		this.builder.write(">");
		// Content callbacks write the cell's inner HTML in the order they were added; with none,
		// the center cell stays empty.
		for (CallBackListener<TWidgetElement> listener : this.listeners)
		{
			listener.callBack(this.widgetElement, this.builder);
		}
		this.builder.write("</td>");
		this.builder.write("<td class=" + this.classNames[3] + "></td>");
		this.builder.write("</tr>");
	}

	protected void createBottomTR()
	{
		this.builder.write("<tr");
		if (this.borderWidth == 0 && this.builder.isIE())
		{
			this.builder.write(" style=\"display:none;\"");
		}
		this.builder.write(">");
		// Bottom row order is bottom-left (6), bottom (5), then bottom-right (4), which mirrors
		// the top-left corner's size.
		this.builder.write("<td class=" + this.classNames[6] + "></td>");
		this.builder.write("<td class=" + this.classNames[5] + "></td>");
		this.builder.write("<td class=" + this.classNames[4] + " width="+this.borderWidth+"px height="+this.borderWidth+"px></td>");
		this.builder.write("</tr>");
	}

	/**
	 * 添加回调处理器
	 * @param listener
	 */
	public void addCallBackListener(final CallBackListener<TWidgetElement> listener)
	{
		// Must be called before build, since the listener lists are read only while the table is
		// written.
		this.listeners.add(listener);
	}

	/**
	 * 添加回调处理器
	 * @param listener
	 */
	public void addStyleCallBackListener(final CallBackListener<TWidgetElement> listener)
	{
		this.styleListeners.add(listener);
	}

	public void setCenterAlian(final String centerAlian)
	{
		this.centerAlian = centerAlian;
	}

}
