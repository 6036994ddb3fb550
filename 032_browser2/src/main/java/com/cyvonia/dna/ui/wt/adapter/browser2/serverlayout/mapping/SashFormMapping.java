/*
 * Lays out a split control holding two composite children separated by a bar, split vertically
 * when style bit 0x200 is set and horizontally otherwise. The weights string "p1:p2" drives every
 * method: 0 collapses a pane, -2 means a pane takes its child's preferred size, -1 means the other
 * pane is fixed at its number in pixels, and any other pair is a ratio. getRate turns a -2 weight
 * into a pixel value for the client, computeInnerSize divides the inner area into the six sizes,
 * and setBounds applies them to both children. computeSize measures the children's preferred sizes
 * when a hint is missing.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.SashFormElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

/**
 * 计算SashForm控件的布局
 *
 */
public class SashFormMapping extends ControlMapping<SashFormElement> {

	/**
	 * 求出比率
	 *
	 * @param widgetElement
	 * @return 500:500或者-2:-1或者-1:-2 或-完成后情况
	 */
	public static String getRate(final SashFormElement widgetElement) {
		// Weights must hold a colon with a number on each side; without a colon substring throws,
		// and a non-numeric part makes parseDouble throw.
		String weights = widgetElement.getWeights();
		double p1 = Double
				.parseDouble(weights.substring(0, weights.indexOf(":")));
		double p2 = Double.parseDouble(weights
				.substring(weights.indexOf(":") + 1));
		// 0x200: vertical orientation
		if ((widgetElement.getStyle() & 0x200) != 0) {
			// Only the first -2 is resolved: a first-pane -2 becomes the child's preferred height,
			// e.g. 120 gives "120:-1", so the other pane takes the rest.
			if (p1 == -2) {
				final CompositeElement compositeElement = (CompositeElement) widgetElement
				.getChild(0);
				final Point size = compositeElement
				.computeSize(-1, -1, false);
				weights = String.valueOf(size.y) + ":-1";
			} else if (p2 == -2) {
				final CompositeElement compositeElement2 = (CompositeElement) widgetElement
				.getChild(1);
				final Point size2 = compositeElement2
				.computeSize(-1, -1, false);
				weights = "-1:" + size2.y;
			}
		} else {
			// Same rewrite along the width, e.g. a first child 150 wide gives "150:-1".
			if (p1 == -2) {
				final CompositeElement compositeElement = (CompositeElement) widgetElement
				.getChild(0);
				final Point size = compositeElement
				.computeSize(-1, -1, false);
				weights = String.valueOf(size.x) + ":-1";
			} else if (p2 == -2) {
				final CompositeElement compositeElement2 = (CompositeElement) widgetElement
				.getChild(1);
				final Point size2 = compositeElement2
				.computeSize(-1, -1, false);
				weights = "-1:" + size2.x;
			}
		}
		// Weights without a -2 are returned exactly as read.
		return weights;
	}

	/**
	 * @param widgetElement
	 * @return 取得设置分隔号的宽度
	 */
	public static int getBarSize(final SashFormElement widgetElement){
		return widgetElement.getSeparatorBarSize();
	}

	/**
	 * 求出内部的大小，第一个子组织的大小，第二个子组织的大小
	 *
	 * @param widgetElement
	 * @return [0-组织的宽度，1-组织的高度，2-第一个子组织的宽度，3-第一个子组织的高度，4-第二个子组织的宽度，5-第二个子组织的高度]
	 */
	public static Object[] computeInnerSize(final SashFormElement widgetElement) {
		String weights = widgetElement.getWeights();
		// All sizes stay 0 when the element has no rectangle yet.
		int w1=0, w2=0, h1=0, h2=0, h=0, w=0;
		int barSize = getBarSize(widgetElement);
		Rectangle rec = widgetElement.getRectangle();
		double p1 = Double
		.parseDouble(weights.substring(0, weights.indexOf(":")));
		double p2 = Double.parseDouble(weights
				.substring(weights.indexOf(":") + 1));
		if(rec!=null){
			// The space left after the border is what the panes and the separator bar share.
			w = rec.width -ComputerUtils.getBorderWidth2(widgetElement);
			h = rec.height -ComputerUtils.getBorderWidth2(widgetElement);
			if ((widgetElement.getStyle() & 0x200) != 0) {
				w2=w1=w;
				// A zero weight collapses that pane and gives the other everything but the bar,
				// clamped at 0.
				if(p1==0){
					h1 = 0;
					h2 = h-barSize;
					h2 = h2>0?h2:0;
				}else if(p2==0){
					h1 = h-barSize;
					h1 = h1>0?h1:0;
					h2 = 0;
				}else if(p1 == -2){
					CompositeElement compositeElement = (CompositeElement) widgetElement
					.getChild(0);
					Point size = compositeElement
					.computeSize(-1, -1, false);
					h1 = size.y;
					h2 = h-barSize-h1>0?h-barSize-h1:0;
				}else if(p2 == -2){
					CompositeElement compositeElement2 = (CompositeElement) widgetElement
					.getChild(1);
					Point size2 = compositeElement2
					.computeSize(-1, -1, false);
					h2 = size2.y;
					h1 = h-barSize-h2>0?h-barSize-h2:0;
				}else if(p1 == -1){
					h2 = (int) (p2 > (h-barSize) ? (h-barSize) : p2);
					h1 = h-barSize-h2;
				}else if(p2 == -1){
					h1 = (int) (p1 > (h-barSize) ? (h-barSize) : p1);
					h2 = h-barSize-h1;
				}else {
					double rate = p1/(p1+p2);
					h1 = (int) ((h-barSize)*rate);
					h2 = h-barSize-h1;
				}
			} else {
				// Horizontal split mirrors the vertical rules along the width, with both panes
				// taking the full inner height.
				h2=h1=h;
				if(p1==0){
					w1 = 0;
					w2 = w-barSize;
					w2 = w2>0?w2:0;
				}else if(p2==0){
					w1 = w-barSize;
					w1 = w1>0?w1:0;
					w2 = 0;
				}else if(p1 == -2){
					CompositeElement compositeElement = (CompositeElement) widgetElement
					.getChild(0);
					Point size = compositeElement
					.computeSize(-1, -1, false);
					w1 = size.x;
					w2 = w-barSize-w1>0?w-barSize-w1:0;
				}else if(p2 == -2){
					CompositeElement compositeElement2 = (CompositeElement) widgetElement
					.getChild(1);
					Point size2 = compositeElement2
					.computeSize(-1, -1, false);
					w2 = size2.x;
					w1 = w-barSize-w2>0?w-barSize-w2:0;
				}else if(p1 == -1){
					w2 = (int) (p2 > (w-barSize) ? (w-barSize) : p2);
					w1 = w-barSize-w2>0?w-barSize-w2:0;
				}else if(p2 == -1){
					w1 = (int) (p1 > (w-barSize) ? (w-barSize) : p1);
					w2 = w-barSize-w1>0?w-barSize-w1:0;
				}else {
					double rate = p1/(p1+p2);
					w1 = (int) ((w-barSize)*rate);
					w2 = w-barSize-w1>0?w-barSize-w1:0;
				}
			}
		}
		// Order is [w, h, w1, h1, w2, h2], boxed as Integers; setBounds reads them back by these
		// indexes.
		Object[] result = {w,h,w1,h1,w2,h2};
		return result;
	}

	@Override
	public Point computeSize(final SashFormElement widgetElement, final int wHint,
			final int hHint, final boolean changed) {
		final Point size = new Point(0, 0);
		// Children are measured only when a hint is missing; vertically heights add and the wider
		// child sets the width, e.g. 100x40 and 80x60 give 100x100.
		if (wHint == -1 || hHint == -1) {
			int w1 = 0, h1 = 0;
			int w2 = 0, h2 = 0;
			{
				CompositeElement compositeElement = (CompositeElement) widgetElement
						.getChild(0);
				Point s = compositeElement.computeSize(-1, -1, changed);
				w1 = s.x;
				h1 = s.y;
			}
			{
				CompositeElement compositeElement = (CompositeElement) widgetElement
						.getChild(1);
				final Point s = compositeElement.computeSize(-1, -1, changed);
				w2 = s.x;
				h2 = s.y;
			}

			if ((widgetElement.getStyle() & 0x200) != 0) {
				size.y += h1;
				size.y += h2;
				size.x = w1 > w2 ? w1 : w2;
			} else {
				size.x += w1;
				size.x += w2;
				size.y = h1 > h2 ? h1 : h2;
			}
		}
		// An explicit hint replaces the measured value on its axis.
		if (wHint != -1)
			size.x = wHint;
		if (hHint != -1)
			size.y = hHint;

		// The border is added on both sides of each axis, after the hints are applied.
		int bw = ComputerUtils.getBorderWidth(widgetElement);
		size.x += (bw * 2);
		size.y += (bw * 2);

		return size;
	}

	@Override
	public void setBounds(final SashFormElement widgetElement, final int x, final int y,
			final int width, final int height) {
		super.setBounds(widgetElement, x, y, width, height);

		// The split is computed after the base call, from the rectangle the element then reports.
		Object[] params = computeInnerSize(widgetElement);

		CompositeElement c1 = (CompositeElement) widgetElement.getChild(0);
		CompositeElement c2 = (CompositeElement) widgetElement.getChild(1);

		int w = (Integer) params[0];
		int h =(Integer) params[1];
		int w1 = (Integer) params[2];
		int h1 = (Integer) params[3];
		int w2 = (Integer) params[4];
		int h2 = (Integer) params[5];
		// Both children are placed at 0,0; a vertical split gives each the full inner width and
		// its own pane height.
		if ((widgetElement.getStyle() & 0x200) != 0) {
			c1.setBounds(0, 0, w, h1);
			c2.setBounds(0, 0, w, h2);
		} else {
			c1.setBounds(0, 0, w1, h);
			c2.setBounds(0, 0, w2, h);
		}
	}

}
