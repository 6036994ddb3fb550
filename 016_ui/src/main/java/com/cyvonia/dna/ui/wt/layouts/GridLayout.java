package com.cyvonia.dna.ui.wt.layouts;

import com.cyvonia.dna.ui.wt.widgets.Layout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此布局排列具有相同宽或高的多行控件
 * 
 * @see GridLayout
 * @see GridData
 */
public class GridLayout extends Layout
{

	/**
	 * 设置此布局的列数,默认为1.
	 * <p>
	 * 例如: <tt><font color=red>// set numColumn to 3 </font><br/>
	 * layout.numColumns = 3;</tt>
	 */
	public int numColumns = 1;

	/**
	 * 设置此布局的列是否相等.默认是false
	 * <p>
	 * 例如：<tt><font color=red>// 在同一个网格布局中,使列等宽 </font><br/>
	 * layout.makeColumnsEqualWidth = true;</tt>
	 */
	public boolean makeColumnsEqualWidth = false;

	/**
	 * 此布局顶部的边距,默认为0
	 */
	public int marginTop = 0;

	/**
	 * 此布局右边的边距,默认为0
	 */
	public int marginRight = 0;

	/**
	 * 此布局底部的边距,默认为0
	 */
	public int marginBottom = 0;

	/**
	 * 此布局左边的边距,默认为0
	 */
	public int marginLeft = 0;

	/**
	 * 控件的水平间距,默认为5.
	 * <p>
	 * 例如：<tt><font color=red>//控件的水平空间 </font><br/>
	 * layout.horizontalSpacing = 10; </tt>
	 */
	public int horizontalSpacing = 5;

	/**
	 * 控件的垂直间距,默认为5.
	 * <p>
	 * 例如：<tt><font color=red>//控件的垂直空间 </font><br/>
	 * layout.verticalSpacing = 10; </tt>
	 */
	public int verticalSpacing = 5;

	/**
	 * 构造函数.
	 */
	public GridLayout()
	{
	}

	/**
	 * 构造函数
	 * 
	 * @param numColumns
	 *            此布局的列数
	 */
	public GridLayout(int numColumns)
	{
		this.numColumns = numColumns;
	}

	public JSONObject toClientObject() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("lt", 2);
		GridLayout l = new GridLayout();
		if (l.numColumns != this.numColumns)
		{
			jsonObject.put("n", this.numColumns);
		}
		if (l.makeColumnsEqualWidth != this.makeColumnsEqualWidth)
		{
			jsonObject.put("e", this.makeColumnsEqualWidth);
		}
		if (l.horizontalSpacing != this.horizontalSpacing)
		{
			jsonObject.put("hs", this.horizontalSpacing);
		}
		if (l.verticalSpacing != this.verticalSpacing)
		{
			jsonObject.put("vs", this.verticalSpacing);
		}
		if (l.marginBottom != this.marginBottom)
		{
			jsonObject.put("mb", this.marginBottom);
		}
		if (l.marginLeft != this.marginLeft)
		{
			jsonObject.put("ml", this.marginLeft);
		}
		if (l.marginRight != this.marginRight)
		{
			jsonObject.put("mr", this.marginRight);
		}
		if (l.marginTop != this.marginTop)
		{
			jsonObject.put("mt", this.marginTop);
		}
		return jsonObject;
	}
}
