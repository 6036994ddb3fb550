/*
 * Holds a control's size, alignment, indents and exclusion flag within a table layout and
 * serializes them to JSON with layout type 4. Both alignments default to FILL and both sizes to
 * -1, and only fields that differ from those defaults are written.
 */
package com.cyvonia.dna.ui.wt.layouts;

import org.json.JSONException;
import org.json.JSONObject;

public class TableData extends LayoutData
{
	public int width = -1;
	public int height = -1;
	public int horizontalAlignment = FILL;
	public int verticalAlignment = FILL;
	public int horizontalIndent = 0;
	public int verticalIndent = 0;
	/**
	 * This is written under "ex" only when it is true, the one value that differs from the
	 * default.
	 */
	public boolean exclude = false;

	public final static int BEGINNING = 1;
	public final static int CENTER = 16777216;
	public final static int END = 16777224;
	public final static int FILL = 4;

	public JSONObject toClientObject() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		// For example, width 100 with everything else at its default gives {"lt":4,"w":100}.
		TableData t = new TableData();
		jsonObject.put("lt", 4);
		if (t.width != this.width)
		{
			jsonObject.put("w", this.width);
		}
		if (t.height != this.height)
		{
			jsonObject.put("h", this.height);
		}
		if (t.horizontalAlignment != this.horizontalAlignment)
		{
			jsonObject.put("ha", this.horizontalAlignment);
		}
		if (t.horizontalIndent != this.horizontalIndent)
		{
			jsonObject.put("hi", this.horizontalIndent);
		}
		if (t.verticalAlignment != this.verticalAlignment)
		{
			jsonObject.put("va", this.verticalAlignment);
		}
		if (t.verticalIndent != this.verticalIndent)
		{
			jsonObject.put("vi", this.verticalIndent);
		}
		if (t.exclude != this.exclude)
		{
			jsonObject.put("ex", this.exclude);
		}
		return jsonObject;
	}
}
