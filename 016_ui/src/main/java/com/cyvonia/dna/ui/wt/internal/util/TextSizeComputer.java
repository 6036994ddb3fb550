/*
 * Estimates text sizes from font size and style alone, without measuring glyphs: characters 0–127
 * count as narrow and all others as wide, each at a fixed fraction of the font size. Multi-line
 * width is the widest line, and height is one line's height for any non-empty text.
 */
package com.cyvonia.dna.ui.wt.internal.util;

import com.cyvonia.dna.ui.wt.graphics.Font;

public final class TextSizeComputer
{

	public static int computeWrapTextWidth(String text, Font cfont)
	{
		if (text != null && text.length() > 0)
		{
			int width = 0;
			String[] lines = text.split("\n");
			for (int i = 0; i < lines.length; i++)
			{
				width = Math.max(computeSingleTextWidth(lines[i], cfont), width);
			}
			return width;
		}
		return 0;
	}

	public static int computeSingleTextWidth(String text, Font cfont)
	{
		if (text != null && text.length() > 0)
		{
			if (cfont == null)
			{
				cfont = Font.DEFAULT;
			}
			int singleCharLength = getSingleCharLength(text);
			// Example with size 12, not bold, and "ab" plus one CJK character: two narrow chars at
			// 8 make 16 and one wide char at 16 makes 16, for a total of 32.
			int singleLength = singleCharLength * getSingleCharWidth(cfont);
			int doubleLength = (text.length() - singleCharLength) * getDoubleCharWidth(cfont);
			return singleLength + doubleLength;
		}
		return 0;
	}

	/*
	 * FIXME: it should be global const setting for single line text
	 */
	public static int computeTextHeight(String text, Font cfont)
	{
		if (text != null && text.length() > 0)
		{
			return computeFontHeight(cfont);
		}
		return 0;
	}

	public static int computeFontHeight(Font cfont)
	{
		if (cfont == null)
		{
			cfont = Font.DEFAULT;
		}
		// Size 12 gives 18, and size 13 gives 19.5, which rounds up to 20.
		return (int) Math.ceil((float) cfont.getSize() * 3 / 2);
	}

	public static int getSingleCharWidth(Font cfont)
	{
		// style bit 2 marks a bold font
		boolean isBold = (cfont.getStyle() & 2) != 0;
		int fontSize = (int) Math.ceil((float) cfont.getSize() * 2 / 3);
		return isBold ? fontSize + 1 : fontSize;
	}

	public static int getDoubleCharWidth(Font cfont)
	{
		// style bit 2 marks a bold font
		boolean isBold = (cfont.getStyle() & 2) != 0;
		// Bold size 12 gives 16 + 1 = 17, which the named font below rounds up to 18.
		int fontSize = (int) Math.ceil((float) cfont.getSize() * 4 / 3);
		int w = isBold ? fontSize + 1 : fontSize;
		/* 解决2的整数倍与奇数换行处理问题，并且文本的宽度为偶数，若奇数则自增 */
		if ("楷体_GB2312".equalsIgnoreCase(cfont.getName()) && w % 2 != 0)
		{
			w++;
		}
		return w;
	}

	private static int getSingleCharLength(String text)
	{
		int length = 0;
		for (int i = 0; i < text.length(); i++)
		{
			int c = text.charAt(i);
			if (c >= 0 && c <= 127)
			{
				length++;
			}
		}
		return length;
	}

}
