/*
 * Holds a control's size and alignment within a row layout and serializes them to JSON with layout
 * type 1. Only fields that differ from the defaults of width -1, height -1 and BEGINNING alignment
 * are written.
 */
package com.cyvonia.dna.ui.wt.layouts;

import org.json.JSONException;
import org.json.JSONObject;

public class RowData extends LayoutData
{

	/**
	 * 控件的宽度
	 */
	public int width = -1;

	/**
	 * 控件的高度
	 */
	public int height = -1;

	/**
	 * 行中的列对齐,可选的值为{@link RowData#BEGINNING} {@link RowData#CENTER}
	 * {@link RowData#END} {@link RowData#FILL}
	 */
	public int alignment = BEGINNING;

	public final static int BEGINNING = 1;
	/**
	 * This has the same value as BorderData.CENTER.
	 */
	public final static int CENTER = 16777216;
	public final static int END = 16777224;
	public final static int FILL = 4;

	public RowData()
	{

	}

	/**
	 * 构造一个RowData对象
	 * 
	 * @param width
	 *            此控件的宽度
	 * @param height
	 *            此控件的高度
	 */
	public RowData(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public JSONObject toClientObject() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		// Because of the comparison with a new instance, RowData(100, -1) yields {"lt":1,"w":100}.
		RowData r = new RowData();
		jsonObject.put("lt", 1);
		if (r.width != this.width)
		{
			jsonObject.put("w", this.width);
		}
		if (r.height != this.height)
		{
			jsonObject.put("h", this.height);
		}
		if (r.alignment != this.alignment)
		{
			jsonObject.put("a", this.alignment);
		}
		return jsonObject;
	}

}
