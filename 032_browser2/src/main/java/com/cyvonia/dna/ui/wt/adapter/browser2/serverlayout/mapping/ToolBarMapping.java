/*
 * Computes preferred sizes for a tool bar and for its items. The top-level computeSize uses the
 * horizontal and wrap style bits, and which hints are -1, to choose one of three sizes: the
 * unwrapped sum of item sizes, a wrapped height for a given width, or a wrapped width for a given
 * height. It then adds the border once to each dimension. Every item size comes from
 * computeDefaultSize, which measures image, text and padding and may then raise the height to a
 * preference. computeWrapWidthandChildPoint can also store each item's position as a "position"
 * parameter.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ToolBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.ToolItemElement;
import com.cyvonia.dna.ui.wt.internal.preference.IPreferenceValue;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;

import java.util.Iterator;
import java.util.List;

public class ToolBarMapping extends ControlMapping<ToolBarElement> {
	@Override
	public Point computeSize(ToolBarElement element, int wHint, int hHint,
			boolean flushCache) {
		Point size = new Point(0, 0);
		// 0x100: horizontal, 0x40: wrap
		boolean   isH = (element.getStyle() & 0x100) != 0;
		// For a wrapping bar, a wrapped computation runs only when the single given hint lies
		// along the bar's direction; when both hints are given they are used as is.
		if ((element.getStyle() & 0x40) != 0) {
			if (isH) {
				if (wHint == -1 && hHint == -1) {
					size = computeNOWrapSize(element);
				} else if (wHint != -1 && hHint == -1) {
					size.x = wHint;
					size.y = computeWrapHeigh(element, wHint);
				} else if (wHint != -1 && hHint != -1) {
					size.x = wHint;
					size.y = hHint;
				} else if (wHint == -1 && hHint != -1) {
					size = computeNOWrapSize(element);
					size.y = hHint;
				}
			} else {
				if (wHint == -1 && hHint == -1) {
					size = computeNOWrapSize(element);
				} else if (wHint != -1 && hHint == -1) {
					size = computeNOWrapSize(element);
					size.x = wHint;
				} else if (wHint != -1 && hHint != -1) {
					size.x = wHint;
					size.y = hHint;
				} else if (wHint == -1 && hHint != -1) {
					size.x = computeWrapWidthandChildPoint(element, hHint, false);
					size.y = hHint;
				}
			}
		} else {
			// Without wrap, each missing hint takes the matching dimension of the unwrapped size.
			if (wHint != -1 && hHint != -1) {
				size.x = wHint;
				size.y = hHint;
			} else {
				Point tmpSize = computeNOWrapSize(element);
				if (wHint == -1)
					size.x = tmpSize.x;
				else
					size.x = wHint;
				if (hHint == -1)
					size.y = tmpSize.y;
				else
					size.y = hHint;
			}
		}
		// The border is added once per dimension and also on top of given hints, so the result
		// exceeds a hint by the border width.
		int borderW = ComputerUtils.getBorderWidth2(element);
		size.y = size.y + borderW;
		size.x = size.x + borderW;
		return size;
	}

	/**
	 * Lays all items in one line: sizes add up along the bar and the largest item sets the other
	 * dimension; for example, horizontal items of 30x20 and 40x24 give 70x24. No children give
	 * 0x0, and every child is cast to ToolItemElement.
	 */
	private Point computeNOWrapSize(ToolBarElement element) {
		Point size = new Point(0, 0);
		int w=0;
		int h=0;
		boolean   isH = (element.getStyle() & 0x100) != 0;
		List<UIElement> list = element.getChildren();
		Iterator<? extends UIElement> iter;
		if (list != null) {
			iter = list.iterator();
			while (iter.hasNext()) {
				ToolItemElement item =(ToolItemElement) iter.next();
				Point p=computeDefaultSize(element, item);
				if(isH){
					w +=p.x;
					h= Math.max(h, p.y);
				}else{
					h +=p.y;
					w= Math.max(w, p.x);
				}
			}
		}
		size.y =h;
		size.x = w;
		return size;
	}

	/**
	 * Greedy row packing: an item opens a new row when it would push past wInt, except when it is
	 * the first item of a row, and the tallest item of each row is summed. For example, with wInt
	 * 60 and items 30x20, 40x24 and 20x18, the rows are [30] and [40,20], giving a height of
	 * 20+24=44.
	 */
	private int computeWrapHeigh(ToolBarElement element, int wInt) {
		int result = 0;
		int cols = 0;
		int width = 0;
		int height = 0;
		List<UIElement> list = element.getChildren();
		Iterator<? extends UIElement> iter;
		if (list != null) {
			iter = list.iterator();
			while (iter.hasNext()) {
				ToolItemElement item =(ToolItemElement) iter.next();
				Point p=computeDefaultSize(element, item);
				if (width + p.x > wInt&&cols!=0) {
					result = result +height;
					height=p.y;
					width=p.x;
					cols=1;
				} else {
					height = Math.max(height, p.y);
					width = width + p.x;
					cols++;
				}
			}
		    result = result +height;
		}
		return result;
	}
	
	/**
	 * Column counterpart of computeWrapHeigh: items stack until the next one would exceed hInt,
	 * then a new column starts, and the widest item of each column is summed. When cpChildPoint is
	 * true, each item gets its column's x offset and its y within that column; for example, with
	 * hInt 40, items 30x20 and 40x24 land at (0,0) and (30,0), and the total width is 70.
	 */
	public static int computeWrapWidthandChildPoint(ToolBarElement element, int hInt,boolean cpChildPoint) {
		int result = 0;
		int rows = 0;
		int height = 0;
		int width = 0;
		List<UIElement> list = element.getChildren();
		Iterator<? extends UIElement> iter;
		if (list != null) {
			iter = list.iterator();
			while (iter.hasNext()) {
				ToolItemElement item =(ToolItemElement) iter.next();
				Point p=computeDefaultSize(element, item);
				if (height + p.y > hInt&&rows!=0) {
					result = result +width;
					height=p.y;
					width=p.x;
					rows=1;
					if(cpChildPoint){
						item.setParameter("position", new Point(result,0));
					}
				}else{
					if(cpChildPoint){
						item.setParameter("position", new Point(result,height));
					}
					width = Math.max(width, p.x);
					height = height +p.y;
					rows++;
				}
			}
		    result = result + width;
		}
		return result;
	}
	
	/**
	 * The returned point is the one built by computeSize, with its y possibly raised in place by
	 * computeDefaultSize2.
	 */
	public static Point computeDefaultSize(ToolBarElement element, ToolItemElement item){
		Point p=computeSize(element,item);
		return computeDefaultSize2(element, p);
	}

	public static Point computeSize(ToolBarElement element, ToolItemElement item){
		int width = 0;
		int height = 0;
		// 2: separator item
		if ((item.getStyle() & 2)==0) {
			int imgWidth = 0;
			int imgHeight = 0;
			int textWidth = 0;
			int textHeight = 0;
			ImageDescriptor image =  item.getImage();
			if (image != null) {
				imgHeight = image.getHeight();
				imgWidth = image.getWidth();
			}
			String text = item.getText();
			if (text != null) {
				Font font =  ComputerUtils.getFont(element);
	            element.getDisplay().getDisplayContainer();
				textHeight = TextSizeComputer.computeTextHeight(text,font);
				textWidth = TextSizeComputer.computeSingleTextWidth(text,font);
			}
			// 0x20000: text to the right of the image
			if ((element.getStyle() & 0x20000) != 0) {
				// With text to the right, the widths add plus a 2-pixel gap and the taller part
				// sets the height; otherwise the image sits over the text, the heights add and the
				// wider part sets the width.
				width = imgWidth + textWidth;
				width += 2;
				height = Math.max(imgHeight, textHeight);
			} else {
				height = imgHeight + textHeight;
				width = Math.max(imgWidth, textWidth);
			}
			// Padding is added after the layout choice, 8 wide and 6 high here plus 6 more each
			// below, so an image-only 16x16 item without style 0x20000 measures 30x28.
			width += 8;
			height +=6;
			//添加动画图标的显示下拉图标的预留部分
			if ((item.getStyle() & 4) !=0) {
				//添加下拉三角形大小
				width +=9;
				width +=3;
				//添加分隔线与下来三角的距离
				width +=10;
				//下拉分隔线一个像素
				width ++;
			}
			//组件自带margin
			width += 6;
			height += 6;
		} else if ((element.getStyle() & 0x100) != 0) {
			// A separator is 1 pixel wide in a horizontal bar or 3 pixels high in a vertical one,
			// and its other dimension stays 0.
			width = 1;
		} else {
			height = 3;
		}
		return  new Point(width, height);
	}
	
	/**
	 * Applies only to bars with style 0x20000: the item height is raised to the
	 * "Right-Toolitem-Height-Default" preference when that is larger, and p is modified and
	 * returned. Any exception from the situation lookup falls back to a system-session context,
	 * which is disposed afterwards.
	 */
	public static Point computeDefaultSize2(ToolBarElement element,Point p){
		if ((element.getStyle() & 0x20000) !=0) {
				IPreferenceValue value=null; 
				try{
					value=element.getUIContainer().getSituation().find(IPreferenceValue.class, "Right-Toolitem-Height-Default");
				}catch (Exception e) {
	                Session session = AppUtil.getDefaultApp().getSystemSession();
	                ContextSPI context = session.newContext(false);
	                try {
	                	value=context.find(IPreferenceValue.class, "Right-Toolitem-Height-Default");
	                } finally {
	                    if (context != null) {
	                        context.dispose();
	                    }
	                }
				}
				if(value!=null&&p.y<Integer.parseInt( value.getValue()))
				   p.y=Integer.parseInt( value.getValue());
		 }
		return p;
	}
	
}
