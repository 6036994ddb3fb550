/*
 * Sizes a panel drawn with an image border taken from the element's CSS property "style_border".
 * computeSize measures the widget's content area and adds the total border size. setBounds gives
 * child 0 a top strip sized from the border images and child 1 the full inner area. With no image
 * border, the border size is (0,0).
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.elements.StyledPanelElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;
import com.cyvonia.dna.ui.wt.widgets.StyledPanel;

public class StyledPanelMapping extends ControlMapping<StyledPanelElement> {

	@Override
	public Point computeSize(StyledPanelElement element, int wHint, int hHint, boolean changed) {
		StyledPanel sp = (StyledPanel) (Object) element.getWidget();

		// The content area gets the same hints and the border is added afterwards, so content
		// 200x100 with border (12,20) gives 212x120.
		Point size = ((CompositeElement) sp.getContentArea().getUIElement()).
				 computeSize(wHint, hHint, changed);

		final Point s = this.getBorderSize(element);
		size.x+=s.x;
		size.y+=s.y;

		return size;
	}

	@Override
	public void setBounds(StyledPanelElement element, int x, int y, int width,
			int height) {
		super.setBounds(element, x, y, width, height);
		CompositeElement topLeft = (CompositeElement) element.getChild(0);
		CompositeElement center = (CompositeElement) element.getChild(1);
		// Child sizes come from the rectangle the element reports after the base call, not from
		// the width and height arguments.
		Rectangle r = element.getRectangle();
		Point s = getBorderSize(element);

		ImageDescriptor[] images = null;
		ImageBorder imageBorder = this.getImageBorder(element);
		if ( imageBorder != null ) {
			images = imageBorder.getImages();
		}

		// With eight border images, the top strip spans the width minus images 0 and 2 and is as
		// tall as image 1; otherwise it gets zero height.
		if(images!=null&&images.length==8){
			 int w = r.width - (images[0].getWidth() + images[2]
							.getWidth());
			topLeft.setBounds(0, 0, w, images[1].getHeight());
		}else{
			topLeft.setBounds(0, 0, r.width-s.x, 0);
		}
		// The center child takes the element's size minus the total border on each axis.
		center.setBounds(0, 0, r.width-s.x, r.height-s.y);
	}

	private ImageBorder getImageBorder(ControlElement element) {
		ImageBorder imageBorder = null;
		CssStyles cssStyles = element.getCssStyles();
		if(cssStyles!=null){
			// The property must hold an ImageBorder, or the cast throws.
			imageBorder = (ImageBorder) cssStyles.getProperty("style_border");
		}
		return imageBorder;
	}

	private Point getBorderSize(ControlElement element) {
		ImageBorder imageBorder = this.getImageBorder(element);
		if( imageBorder != null) {
			return imageBorder.getBorderWidth();
		}
		return new Point(0,0);
	}

}
