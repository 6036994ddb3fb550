package com.cyvonia.dna.ui.wt.layouts;

import com.cyvonia.dna.ui.wt.internal.GridDataAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类阐述了控件在区域中如何布局,其增加了部分属性，比如：border等。
 *
 * @see GridData
 */
public class GridData extends LayoutData
{

	/**
	 * The horizontalAlignment is how controls will be positioned horizontally
	 * within a cell. The default is BEGINNING.
	 * <p>
	 * The possible values are: <br>
	 * code class="java"><blockquote> BEGINNING (or LEFT):<br>
	 * Position the control at the left of the cell<br>
	 * CENTER:<br>
	 * Position the control horizontally at the center of the cell<br>
	 * END (or RIGHT):<br>
	 * Position the control at the right of the cell<br>
	 * FILL:<br>
	 * Resize the control to fill the cell horizontally </blockquote></code>
	 * </p>
	 */
	public int horizontalAlignment = BEGINNING;

	/**
	 * verticalAlignment specifies how controls will be positioned vertically
	 * within a cell. The default value is AlignCenter.
	 * <p>
	 * The possible values are: <br>
	 * code class="java"><blockquote> AlignBeginning:<br>
	 * Position the control at the top of the cell<br>
	 * AlignCenter:<br>
	 * Position the control vertically at the center of the cell<br>
	 * AlignEnd:<br>
	 * Position the control at the bottom of the cell<br>
	 * AlignFill:<br>
	 * Resize the control to fill the cell vertically </blockquote></code>
	 * </p>
	 */
	public int verticalAlignment = CENTER;

	/**
	 * horizontalIndent specifies the number of pixels of indentation that will
	 * be placed along the control's left side. The default value is 0.
	 */
	public int horizontalIndent = 0;

	/**
	 * verticalIndent specifies the number of pixels of indentation that will
	 * be placed along the control's top side. The default value is 0.
	 */
	public int verticalIndent = 0;

	/**
	 * Specifies the number of column cells that the control will take up. The
	 * default value is 1.
	 */
	public int horizontalSpan = 1;

	/**
	 * Specifies the number of row cells that the control will take up. The
	 * default value is 1.
	 */
	public int verticalSpan = 1;

	/**
	 * widthHint specifies the preferred width in pixels. The default value is
	 * -1.
	 */
	public int widthHint = -1;

	/**
	 * heightHint specifies the preferred height in pixels. The default value is
	 * -1.
	 */
	public int heightHint = -1;

	/**
	 * If grabExcessHorizontalSpace is true, the width of the cell will change
	 * to occupy any extra horizontal space.
	 */
	public boolean grabExcessHorizontalSpace = false;

	/**
	 * Make any extra space to the control in the vertical direction.
	 */
	public boolean grabExcessVerticalSpace = false;

	/**
	 * Minimum width of the control. The default value is 0.
	 */
	public int minimumWidth = 0;

	/**
	 * Minimum height of the control. The default value is 0.
	 */
	public int minimumHeight = 0;

	/**
	 * During layout operation, the layout manager will ignore this control when
	 * sizing and positioning controls. The default value is false.
	 */
	public boolean exclude = false;

	/*
	 * Alignment constants
	 */
	public static final int BEGINNING = 1;
	public static final int CENTER = 16777216;
	public static final int END = 16777224;
	public static final int FILL = 4;
	/**
	 * Alignment constant (value {@value #VERTICAL_ALIGN_BEGINNING}).
	 */
	public static final int VERTICAL_ALIGN_BEGINNING = 2;

	/**
	 * Alignment constant (value {@value #VERTICAL_ALIGN_CENTER}).
	 */
	public static final int VERTICAL_ALIGN_CENTER = 4;

	/**
	 * Alignment constant (value {@value #VERTICAL_ALIGN_END}).
	 */
	public static final int VERTICAL_ALIGN_END = 8;

	/**
	 * Alignment constant (value {@value #VERTICAL_ALIGN_FILL}).
	 */
	public static final int VERTICAL_ALIGN_FILL = 16;

	/**
	 * Alignment constant (value {@value #HORIZONTAL_ALIGN_BEGINNING}).
	 */
	public static final int HORIZONTAL_ALIGN_BEGINNING = 32;

	/**
	 * Alignment constant (value {@value #HORIZONTAL_ALIGN_CENTER}).
	 */
	public static final int HORIZONTAL_ALIGN_CENTER = 64;

	/**
	 * Alignment constant (value {@value #HORIZONTAL_ALIGN_END}).
	 */
	public static final int HORIZONTAL_ALIGN_END = 128;

	/**
	 * Alignment constant (value {@value #HORIZONTAL_ALIGN_FILL}).
	 */
	public static final int HORIZONTAL_ALIGN_FILL = 256;

	/**
	 * Alignment constant (value {@value #GRAB_HORIZONTAL}).
	 */
	public static final int GRAB_HORIZONTAL = 512;

	/**
	 * Alignment constant (value {@value #GRAB_VERTICAL}).
	 */
	public static final int GRAB_VERTICAL = 1024;

	public static final int FILL_VERTICAL = 0x400 | 0x10;

	public static final int FILL_HORIZONTAL = 0x200 | 0x100;

	public static final int FILL_BOTH = FILL_HORIZONTAL | FILL_VERTICAL;

	public GridData()
	{

	}

	/**
	 * Constructs a new instance of this class given a style value built by
	 * <em>bitwise OR</em>'ing together the alignment and grab constants of
	 * this class.
	 * 
	 * @param style
	 *            the style of control to construct
	 * 
	 */
	public GridData(int style)
	{
		if ((style & VERTICAL_ALIGN_BEGINNING) != 0)
			verticalAlignment = BEGINNING;
		if ((style & VERTICAL_ALIGN_CENTER) != 0)
			verticalAlignment = CENTER;
		if ((style & VERTICAL_ALIGN_FILL) != 0)
			verticalAlignment = FILL;
		if ((style & VERTICAL_ALIGN_END) != 0)
			verticalAlignment = END;
		if ((style & HORIZONTAL_ALIGN_BEGINNING) != 0)
			horizontalAlignment = BEGINNING;
		if ((style & HORIZONTAL_ALIGN_CENTER) != 0)
			horizontalAlignment = CENTER;
		if ((style & HORIZONTAL_ALIGN_FILL) != 0)
			horizontalAlignment = FILL;
		if ((style & HORIZONTAL_ALIGN_END) != 0)
			horizontalAlignment = END;
		grabExcessHorizontalSpace = ((style & GRAB_HORIZONTAL) != 0);
		grabExcessVerticalSpace = ((style & GRAB_VERTICAL) != 0);
	}

	/**
	 * Constructs a new instance of this class according to the parameters.
	 * 
	 * @param widthHint
	 *            a width hint
	 * @param heightHint
	 *            a height hint
	 * 
	 */
	public GridData(int widthHint, int heightHint)
	{
		this.widthHint = widthHint;
		this.heightHint = heightHint;
	}

	public static final GridData INS_FILL_BOTH = new GridDataAdapter(new GridData(FILL_BOTH));

	public static final GridData INS_FILL_HORIZONTAL = new GridDataAdapter(new GridData(FILL_HORIZONTAL));

	public static final GridData INS_FILL_VERTICAL = new GridDataAdapter(new GridData(FILL_VERTICAL));

	public static final GridData INS_CENTER_BOTH = new GridDataAdapter(new GridData(HORIZONTAL_ALIGN_CENTER | VERTICAL_ALIGN_CENTER | GRAB_HORIZONTAL | GRAB_VERTICAL));

	public static final GridData INS_CENTER_HORIZONTAL = new GridDataAdapter(new GridData(HORIZONTAL_ALIGN_CENTER | GRAB_HORIZONTAL));

	public static final GridData INS_CENTER_VERTICAL = new GridDataAdapter(new GridData(VERTICAL_ALIGN_CENTER | GRAB_VERTICAL));

	public JSONObject toClientObject() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		GridData g;
		if (this instanceof GridDataAdapter)
		{
			g = ((GridDataAdapter) this).getGridData();
		}
		else
		{
			g = this;
		}
		jsonObject.put("lt", 2);
		GridData defaultData = new GridData();
		if (defaultData.widthHint != g.widthHint)
		{
			jsonObject.put("w", g.widthHint);
		}
		if (defaultData.heightHint != g.heightHint)
		{
			jsonObject.put("h", g.heightHint);
		}
		if (defaultData.horizontalAlignment != g.horizontalAlignment)
		{
			jsonObject.put("ha", g.horizontalAlignment);
		}
		if (defaultData.horizontalIndent != g.horizontalIndent)
		{
			jsonObject.put("hi", g.horizontalIndent);
		}
		if (defaultData.horizontalSpan != g.horizontalSpan)
		{
			jsonObject.put("hs", g.horizontalSpan);
		}
		if (defaultData.verticalAlignment != g.verticalAlignment)
		{
			jsonObject.put("va", g.verticalAlignment);
		}
		if (defaultData.verticalIndent != g.verticalIndent)
		{
			jsonObject.put("vi", g.verticalIndent);
		}
		if (defaultData.verticalSpan != g.verticalSpan)
		{
			jsonObject.put("vs", g.verticalSpan);
		}
		if (defaultData.minimumWidth != g.minimumWidth)
		{
			jsonObject.put("mw", g.minimumWidth);
		}
		if (defaultData.minimumHeight != g.minimumHeight)
		{
			jsonObject.put("mh", g.minimumHeight);
		}
		if (defaultData.grabExcessHorizontalSpace != g.grabExcessHorizontalSpace)
		{
			jsonObject.put("gv", g.grabExcessHorizontalSpace);
		}
		if (defaultData.grabExcessVerticalSpace != g.grabExcessVerticalSpace)
		{
			jsonObject.put("gh", g.grabExcessVerticalSpace);
		}
		if (defaultData.exclude != g.exclude)
		{
			jsonObject.put("ex", g.exclude);
		}
		return jsonObject;
	}
}
