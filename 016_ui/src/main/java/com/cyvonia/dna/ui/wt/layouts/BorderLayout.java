package com.cyvonia.dna.ui.wt.layouts;

import com.cyvonia.dna.ui.wt.widgets.Layout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此布局与AWT中的BorderLayout类似，不同点为其控件所能放置的区域增加了WEST，EAST。<br/>
 * NORTH<br/>
 * WEST CENTER EAST<br/>
 * SOUTH <br/>
 * 
 */
public class BorderLayout extends Layout
{

	/**
	 * 布局组件的上，下边的外边距距。<br/>
	 * Example: <tt>
	 * <font color=red>// marginHeight hgap </font><br/>
	 * layout.marginHeight = 10;<br/>
	 * </tt>
	 */
	public int marginHeight = 0;

	/**
	 * 布局组件的左，右边的外边距距。<br/>
	 * Example: <tt>
	 * <font color=red>// marginWidth hgap </font><br/>
	 * layout.marginWidth = 10;<br/>
	 * </tt>
	 */
	public int marginWidth = 0;

	/**
	 * 水平边界<br/>
	 * Example: <tt> <font color=red>// default 0 hgap pixels </font><br/>
	 * layout.hgap = 0; <br/>
	 */
	public int hgap = 0;

	/**
	 * 控件之间的垂直边界<br/>
	 * Example: <tt> <font color=red>// default 0 vgap pixels </font><br/>
	 * layout.vgap = 0; <br/>
	 */
	public int vgap = 0;

	public JSONObject toClientObject() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("lt", 3);
		BorderLayout l = new BorderLayout();
		if (l.marginWidth != this.marginWidth)
		{
			jsonObject.put("mw", this.marginWidth);
		}
		if (l.marginHeight != this.marginHeight)
		{
			jsonObject.put("mh", this.marginHeight);
		}
		if (l.hgap != this.hgap)
		{
			jsonObject.put("hg", this.hgap);
		}

		if (l.vgap != this.vgap)
		{
			jsonObject.put("vg", this.vgap);
		}

		return jsonObject;
	}
}
