/*
 * Builds the inline CSS text for one item from its element content, for use by the lightweight
 * HTML creators. Each property that is set adds one declaration, and with none set the result is
 * an empty string.
 */
package com.cyvonia.dna.ui.lightweight.adapter.browser2;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.lightweight.elements.AbstractLWControlElement;
import com.cyvonia.dna.ui.lightweight.update.ElementContent;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

public abstract class AbstractLWControlHtmlCreator extends
		ControlHtmlCreator<AbstractLWControlElement> {

	public static String getItemStyle(ElementContent content){
		StringBuilder sb=new StringBuilder();
		
		Color background = content.getBackground();
		Color foreground = content.getForeground();
		Font font = content.getFont();
		Cursor cursor = content.getCursor();
		ImageDescriptor backImage = content.getBackImage();
		if(background != null){
			// The colour is written after "#" through its string form.
			sb.append("background:#"+background+";");
		}
		if(backImage != null){
			sb.append("background-image:url("+backImage.getDNAURI()+");");
		}
		if(foreground != null){
			sb.append("color:#"+foreground+";");
		}
		if(cursor != null){
			// The cursor constant is used as an index into JWT.CURSOR_ARRAY to get the CSS cursor
			// name.
			sb.append("cursor:"+(JWT.CURSOR_ARRAY[cursor.getCursor()])+";");

		}
		if(font != null){
			sb.append("font-family:"+font.getName()+";");
			sb.append("font-size:"+font.getSize()+"pt;");

			// 字体样式位值
			switch(font.getStyle()){
			// Only exact single style values match. A combined value such as 6 (2 and 4) falls
			// through and adds no font-style declaration.
			case 1:
				sb.append("font-style:plain;");
				break;
			case 2:
				sb.append("font-style:bold;");
				break;
			case 4:
				sb.append("font-style:italic;");
				break;
			case 8:
				sb.append("font-style:underline;");
				break;
			case 16:
				sb.append("font-style:inline;");
				break;
			}
		}
		return sb.toString();
		
	}
	
	
}
