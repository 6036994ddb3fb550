/*
 * Describes a fill layout by its type, spacing and margins and sends it to the client as JSON with
 * layout type 0 under "lt". Only fields that differ from their defaults are written, so an
 * unchanged layout becomes just {"lt":0}.
 */
package com.cyvonia.dna.ui.wt.layouts;

import com.cyvonia.dna.ui.wt.widgets.Layout;

import org.json.JSONException;
import org.json.JSONObject;

public class FillLayout extends Layout
{

	/**
	 * 设置Composite控件的上,下边的边距
	 */
	public int marginHeight = 0;

	/**
	 * 设置Composite控件的左,右边的边距
	 */
	public int marginWidth = 0;

	/**
	 * 控件之间的边距
	 */
	public int spacing = 0;

	/**
	 * 此布局的方式，默认为256
	 */
	public int type = 256;

	public FillLayout()
	{

	}

	public FillLayout(int type)
	{
		this.type = type;
	}

	/**
	 * 构造一个FillLayout对象
	 * 
	 * @param type
	 *            此布局的方式
	 * @param spacing
	 *            控件之间的间距
	 * @param marginWidth
	 *            设置Composite控件的左,右边的边距
	 * @param marginHeight
	 *            设置Composite控件的上,下边的边距
	 */
	public FillLayout(int type, int spacing, int marginWidth, int marginHeight)
	{
		this.type = type;
		this.spacing = spacing;
		this.marginWidth = marginWidth;
		this.marginHeight = marginHeight;
	}

	public JSONObject toClientObject() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		// A fresh instance supplies the defaults to compare against. For example, type 512 with
		// spacing 4 yields {"lt":0,"p":512,"s":4}.
		FillLayout l = new FillLayout();
		jsonObject.put("lt", 0);
		if (l.type != this.type)
		{
			jsonObject.put("p", this.type);
		}
		if (l.spacing != this.spacing)
		{
			jsonObject.put("s", this.spacing);
		}
		if (l.marginWidth != this.marginWidth)
		{
			jsonObject.put("mw", this.marginWidth);
		}
		if (l.marginHeight != this.marginHeight)
		{
			jsonObject.put("mh", this.marginHeight);
		}
		return jsonObject;
	}
}
