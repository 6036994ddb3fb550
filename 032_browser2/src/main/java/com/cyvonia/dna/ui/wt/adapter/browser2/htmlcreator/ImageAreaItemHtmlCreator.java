/*
 * Writes one area tag of an image map, with href '#', the element id, an optional title and shape
 * coordinates chosen from the element's style bits.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ImageAreaItemElement;

public class ImageAreaItemHtmlCreator extends ItemHtmlCreator<ImageAreaItemElement>
{
	
	public static final ImageAreaItemHtmlCreator INSTANCE = new ImageAreaItemHtmlCreator();
	
	private ImageAreaItemHtmlCreator(){}

	 

	@Override
	public void createHtml(ImageAreaItemElement widgetElement, TagBuilder builder) {
		String text = widgetElement.getText();

		builder.beginTag("AREA").setAttribute("href", "#");		
		builder.setAttribute("id", widgetElement.getEid());
		if(text != null){
			builder.setAttribute("title",text);
		}
		// 样式位: 1 圆形, 4 多边形, 2 矩形
		if((widgetElement.getStyle() & 1) != 0)
		{
			// The circle bit is tested first, then polygon, then rectangle, so only the first set
			// bit counts; with none set, no shape or coords are written.
			builder.setAttribute("shape", "circle")
			       .setAttribute("COORDS", widgetElement.getCircleInfo());
		}else if((widgetElement.getStyle() & 4) != 0){
			StringBuilder polyInfo = new StringBuilder();
			// Points become a flat comma-separated x,y list, so (1,2),(3,4) gives 1,2,3,4; null
			// points give empty coords.
			Point[] points = widgetElement.getPointsPosition();
			if (points != null) {
				for (int i = 0; i < points.length; i++) {
					polyInfo.append(points[i].x);
					polyInfo.append(',');
					polyInfo.append(points[i].y);
					if (i < points.length - 1)
					{
						polyInfo.append(',');
				    }
				}
			}
			builder.setAttribute("shape", "poly")
	               .setAttribute("COORDS", polyInfo.toString());
		}else if((widgetElement.getStyle() & 2) != 0){
			StringBuilder rectInfo = new StringBuilder();
			// Rectangle coords are left, top, right, bottom: x 10, y 20, width 30, height 40 gives
			// 10,20,40,60; a null rectangle gives empty coords.
			Rectangle rect = widgetElement.getRectangleBounds();
			if(rect != null){
				rectInfo.append(rect.x);
				rectInfo.append(',');
				rectInfo.append(rect.y);
				rectInfo.append(',');
				rectInfo.append(rect.x+rect.width);
				rectInfo.append(',');
				rectInfo.append(rect.y+rect.height);
			}
			builder.setAttribute("shape", "rect")
        	       .setAttribute("COORDS", rectInfo.toString());
		}
		builder.v();
		builder.endTag("AREA");

	}

}
