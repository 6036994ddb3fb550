/*
 * Renders a progress bar inside a rounded border. doCreateHtml sets up a RoundBorderBuilder with
 * nine border and centre classes, registers this creator as its listener, and builds; callBack
 * then fills in the inner content. That content is a fill div sized to the completion percentage,
 * holding twenty coloured segment divs, followed by a text span that shows the same percentage.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CallBackListener;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.RoundBorderBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ProgressBarElement;

/**
 * 进度条
 */
public class ProgressBarHtmlCreator extends ControlHtmlCreator<ProgressBarElement>
		implements CallBackListener<ProgressBarElement> {
	public static final ProgressBarHtmlCreator INSTANCE = new ProgressBarHtmlCreator();

	@Override
	protected void doCreateHtml(ProgressBarElement we, TagBuilder builder) {
		RoundBorderBuilder<ProgressBarElement> b = new RoundBorderBuilder<ProgressBarElement>(we, builder, 2,
				new String[] { "progressbar-lt", "progressbar-t",
						"progressbar-rt", "progressbar-r", "progressbar-rb",
						"progressbar-b", "progressbar-lb", "progressbar-l",
						"progressbar-center" });
		b.addCallBackListener(this);
		b.build();
	}

	/**
	 * Called back by the border builder to write the bar's inner content.
	 */
	public void callBack(ProgressBarElement we, TagBuilder builder) {
		Rectangle r = we.getRectangle();
		boolean vertical = (we.getStyle() & 0x200) != 0;
		builder.beginDiv().setClasses("progressbar-main");
		builder.v();
		builder.beginDiv();
		// Defaults used when the element's values are null: selection 0, minimum 0, maximum 100.
		int selection = 0;
		int min = 0;
		int max = 100;
		if (we.getSelection() != null) {
			selection = we.getSelection();
		}
		if (we.getMinimum() != null) {
			min = we.getMinimum();
		}
		if (we.getMaximum() != null) {
			max = we.getMaximum();
		}
		// Integer percentage of the range, truncated. Example: selection 30, min 10, max 60 gives
		// (20*100)/50 = "40%".
		String heightOrWidth = (((selection - min) * 100) / (max - min)) + "%";
		if (vertical) {
			builder.setClasses("progressbar-vertical-main");
			// In IE without strict mode the cross dimension is "100%". Otherwise it is the
			// rectangle's width or height minus 4, or 0 when there is no rectangle.
			if (((builder.isIE()) && !builder.isStrict())) {
				builder.beginStyle().getStyleCreator().setWidth("100%").setHeight(heightOrWidth).getTagBuilder();
			} else {
				builder.beginStyle().getStyleCreator().setWidth(r != null ? r.width - 4 : 0).setHeight(heightOrWidth)
								.getTagBuilder();
			}
		} else {
			builder.setClasses("progressbar-horizontal-main");
			if (((builder.isIE()) && !builder.isStrict())) {
				builder.beginStyle().getStyleCreator().setWidth(heightOrWidth).setHeight("100%").getTagBuilder();
			} else {
				builder.beginStyle().getStyleCreator().setWidth(heightOrWidth).setHeight(r != null ? r.height - 4 : 0)
							.getTagBuilder();
			}
		}
		// At selection 0 the fill div is hidden entirely.
		if (selection == 0) {
			builder.getStyleCreator().setDisplay("none");
		}

		builder.endStyle();
		builder.v();
		// Always twenty segment divs, classed progressbar-color0 through progressbar-color19.
		for (int i = 0; i < 20; i++) {
			createDiv(builder, vertical, i);
		}
		builder.endDiv();
		builder.endDiv();
		int h = -1;
		if (r != null) {
			h = r.height;
		}
		// With a rectangle of height 20, h becomes 21 and the text line height is 21px. Without a
		// rectangle, h is 0 and no line height is set.
		h = h + 1;
		builder.beginSpan().setClasses("progressbar-text");
		// Style bit 2 hides the percentage text.
		boolean smooth = (we.getStyle() & 2) != 0;
		if (smooth || h > 0) {
			builder.beginStyle();
			if (smooth) {
				builder.getStyleCreator().setDisplay("none");
			}
			if (h > 0) {
				builder.getStyleCreator().setLineHeight(new StringBuilder().append(h).append("px").toString());
			}
			builder.endStyle();
		}
		builder.v();
		builder.write(heightOrWidth);
		builder.endSpan();
		if (((builder.isIE()) && !builder.isStrict())) {
			builder.write("<li style=\"float:left;\">&nbsp;</li>");
		}
	}

	private void createDiv(TagBuilder builder, boolean vertical, int i) {
		String c = "progressbar-horizontal";
		if (vertical) {
			c = "progressbar-vertical";
		}
		builder.beginDiv().setClasses(c, new StringBuilder().append("progressbar-color").append(i).toString());
		builder.v();
		builder.endDiv();
	}

}
