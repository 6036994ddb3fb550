/*
 * Holds the region where a control sits in a border layout. It serializes for the client as the
 * position under "p" with layout type 3 under "lt", and the position defaults to CENTER.
 */
package com.cyvonia.dna.ui.wt.layouts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 边界式布局的数据
 * 
 */
public class BorderData extends LayoutData
{
	public static int NORTH = 1;

	public static int SOUTH = 2;

	public static int CENTER = 0x1000000;

	public static int EAST = 4;

	public static int WEST = 8;

	/**
	 * 控件布局在BorderLayout中的位置<br/>
	 * 比如：<br/>
	 * <tt><pre>
	 * BorderData.NORTH
	 * </tt></pre>
	 * 
	 */
	public int position = CENTER;

	public BorderData()
	{

	}

	/**
	 * 构造一个BorderData
	 * 
	 * @param pos
	 *            控件放在BorderLayout中位置
	 */
	public BorderData(int pos)
	{
		this.position = pos;
	}

	public JSONObject toClientObject() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		// Unlike the other layout data classes, the position is written even when it is the
		// default.
		jsonObject.put("p", this.position);
		jsonObject.put("lt", 3);
		return jsonObject;
	}

}
