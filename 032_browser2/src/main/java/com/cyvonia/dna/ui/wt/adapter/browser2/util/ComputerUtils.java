/*
 * Estimates wrapped text height and border sizes for layout. Text is split into lines and wrapped
 * using fixed per-character widths from TextSizeComputer, and the line count times the font height
 * gives the height.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.util;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;

public class ComputerUtils {
	/**
	 * Counts lines by splitting on newlines, so two words separated by one newline give 2 times
	 * the font height; an empty string still yields one line, and text must be non-null.
	 */
	public static int getWrapTextHeight(String text, Font font, DisplayContainer displayContainer){
		String[] arr = text.split("\n");
		int counter = arr.length;
		if(counter > 0 && "\n".equals(arr[counter - 1])){
			counter--;
		}
		counter = counter >= 0 ? counter : 0;
		return counter * TextSizeComputer.computeFontHeight(font);
	}
	private static boolean isDoubleChar(char c){
		if(c > 255){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Characters above code 255 count as double width. A line whose measured width exceeds width
	 * is rebuilt character by character, breaking before the character that overflows: with width
	 * 20 and a single width of 8, abcd becomes ab, a newline, then cd.
	 */
	public static String getWrapText(String text, Font font, int width, DisplayContainer displayContainer){
		StringBuilder sb = new StringBuilder();
		String[] arr = text.replaceAll("\r", "").split("\n");
		int doubleWidth = TextSizeComputer.getDoubleCharWidth(font);
		int singleWidth = TextSizeComputer.getSingleCharWidth(font);
		for(int i = 0; i < arr.length; i++){
			String s = arr[i];
			if(i != 0){
				sb.append('\n');
			}
			int remainWidth = Math.max(width, TextSizeComputer.computeSingleTextWidth(s, font));
			if(remainWidth > width){
				int lineWidth = 0;
				for(int j = 0; j < s.length(); j++){
					char c = s.charAt(j);
					int cw;
					if(isDoubleChar(c)){
						cw = doubleWidth;
					}else{
						cw = singleWidth;
					}
					lineWidth += cw;
					if(lineWidth > width){
						sb.append('\n');
						lineWidth = cw;
					}
					sb.append(c);
				}
			}else{
				sb.append(s);
			}
		}
		return sb.toString();
	}
	/**
	 * Counts lines the same way as the two-argument variant, but over the wrapped text.
	 */
	public static int getWrapTextHeight(String text, Font font, int width, DisplayContainer displayContainer){
		String wrapText = getWrapText(text, font, width, displayContainer);
		String[] arr = wrapText.split("\n");
		int counter = arr.length;
		if("\n".equals(arr[counter - 1])){
			counter--;
		}
		counter = counter >= 0 ? counter : 0;
		return counter * TextSizeComputer.computeFontHeight(font);
	}
	public static int getBorderWidth(ControlElement element){
		CBorder border = CssStyleFinder.getBorder(element);
		if(border == null){
			return 0;
		}else{
			return border.getThick();
		}
	}
	/**
	 * Doubles the border thickness with a left shift to cover both opposite sides; a thickness of
	 * 3 gives 6.
	 */
	public static int getBorderWidth2(ControlElement element){
		return getBorderWidth(element) << 1;
	}
	/**
	 * Returns null for a null element and falls back to Font.DEFAULT when no font style is found.
	 */
	public static Font getFont(WidgetElement element){
		if(element != null){
			Font font = CssStyleFinder.getFont(element, true);
			if(font == null){
				font = Font.DEFAULT;
			}
			return font;
		}
		return null;
	}
}
