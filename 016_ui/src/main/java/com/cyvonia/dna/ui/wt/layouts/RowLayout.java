/*
 * Configures a row layout's type, wrapping, packing, justification, fill, margins and spacing, and
 * serializes them for the client as JSON with layout type 1 under "lt". Each setting is compared
 * with a freshly built instance and written under a short key only when it differs, so an omitted
 * key means the default value. UIEngineTool pairs this layout with RowData, which writes the same
 * "lt" value.
 */
package com.cyvonia.dna.ui.wt.layouts;

import com.cyvonia.dna.ui.wt.widgets.Layout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此布局将控件排列成多行或者一行.
 * 
 * @see RowData
 */
public class RowLayout extends Layout
{

	/**
	 * 是否允许控件换行,默认为true
	 */
	public boolean wrap = true;

	/**
	 * 控件是否填充整行，默认为true
	 */
	public boolean pack = true;

	/**
	 * 默认为false,与pack相反
	 */
	public boolean justify = false;

	/**
	 * 此布局的左边距,默认为3
	 */
	public int marginLeft = 3;

	/**
	 * 此布局的顶边距,默认为3
	 */
	public int marginTop = 3;

	/**
	 * 此布局的右边距,默认为3
	 * 
	 */
	public int marginRight = 3;

	/**
	 * 此布局的底边距,默认为3
	 */
	public int marginBottom = 3;

	/**
	 * 此布局类型,默认为256
	 */
	public int type = 256;

	/**
	 * fill有两个含义,如果布局是水平的,一行中的控件将填充这一行的高度;如果布局是垂直的,一列中的控件将填充这一列的宽度.
	 */
	public boolean fill = false;

	/**
	 * 控件之间的间距,默认为5
	 */
	public int spacing = 5;

	public RowLayout()
	{

	}

	/**
	 * 构造一个RowLayout对象
	 * 
	 * @param type
	 *            此布局类型
	 * 
	 */
	public RowLayout(int type)
	{
		this.type = type;
	}

	public JSONObject toClientObject() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("lt", 1);
		// For example, new RowLayout(512) with wrap turned off gives {"lt":1,"p":512,"r":false}.
		// The wrap flag goes under "r", not "w".
		RowLayout r = new RowLayout();
		if (r.type != this.type)
		{
			jsonObject.put("p", this.type);
		}
		if (r.wrap != this.wrap)
		{
			jsonObject.put("r", this.wrap);
		}
		if (r.pack != this.pack)
		{
			jsonObject.put("pa", this.pack);
		}
		if (r.justify != this.justify)
		{
			jsonObject.put("j", this.justify);
		}
		if (r.fill != this.fill)
		{
			jsonObject.put("f", this.fill);
		}
		if (r.marginBottom != this.marginBottom)
		{
			jsonObject.put("mb", this.marginBottom);
		}
		if (r.marginLeft != this.marginLeft)
		{
			jsonObject.put("ml", this.marginLeft);
		}
		if (r.marginRight != this.marginRight)
		{
			jsonObject.put("mr", this.marginRight);
		}
		if (r.marginTop != this.marginTop)
		{
			jsonObject.put("mt", this.marginTop);
		}
		if (r.spacing != this.spacing)
		{
			jsonObject.put("s", this.spacing);
		}
		return jsonObject;
	}

}
