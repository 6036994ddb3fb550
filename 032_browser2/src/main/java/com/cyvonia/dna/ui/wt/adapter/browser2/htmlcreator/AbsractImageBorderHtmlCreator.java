/*
 * Renders a control as a nine-part, absolutely positioned layout. A center area holds the
 * subclass's content, and eight border divs take their backgrounds from the ImageBorder stored
 * under the element's "style_border" CSS property. doCreateHtml measures the eight images, shrinks
 * the element's rectangle by the border trim, then emits the center first and the border pieces
 * clockwise from top-left. Subclasses supply the top edge through doCreateTopBody and the inner
 * content through doCreateMainContainerBody. The shared sizes array is indexed 0 top-left, 1 top,
 * 2 top-right, 3 right, 4 bottom-right, 5 bottom, 6 bottom-left, 7 left, and each pair holds width
 * then height.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.StyleBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

public abstract class AbsractImageBorderHtmlCreator<TControlElement extends ControlElement> extends
		ControlHtmlCreator<TControlElement> {

	/**
	 * Used when the element has no rectangle, so layout still proceeds as a 100x100 box.
	 */
	final private static Rectangle DEFAULT_BOUNDS = new Rectangle(0,0,100,100);
	@Override
	protected final void doCreateHtml(TControlElement widgetElement,
			TagBuilder builder) {
		
		// sizes stays null unless an image border with exactly eight images is found; otherwise
		// the all-zero fallback below applies, and every piece is laid out with zero-size edges.
		int[][] sizes = null;
		ImageBorder imageBorder = null;
		if(widgetElement.getCssStyles()!=null){
			imageBorder = (ImageBorder) widgetElement.getCssStyles().getProperty("style_border");
		}
		ImageDescriptor[] images = null;
		if(imageBorder != null){
			images = imageBorder.getImages();
			if(images != null && images.length == 8)
				sizes = initImagesSize(images);
		}
		
		if(sizes==null){
			sizes = new int[8][2];
		}
		
		Rectangle bounds = widgetElement.getRectangle();
		if(bounds==null){
			bounds = DEFAULT_BOUNDS;
		}
		
		// Inner size is the rectangle minus the border trim, clamped at zero; for example, width
		// 100 with trim 4 gives 96, and width 2 with trim 4 gives 0.
		int trim = ComputerUtils.getBorderWidth2(widgetElement);
		int w = bounds.width - trim ;
		w = (w<0)?0:w;
		int h = bounds.height  - trim;
		h = (h<0)?0:h;
		
		// The center div is written before the eight border divs, so it comes first in document
		// order.
		createCenterBody(widgetElement, builder,w,h,sizes);
		createLeftTopBody(widgetElement, builder,w,h,images==null?null:images[0],sizes);
		doCreateTopBody(widgetElement, builder,w,h,images==null?null:images[1],sizes);
		createRightTopBody(widgetElement, builder,w,h,images==null?null:images[2],sizes);
		createRightBody(widgetElement, builder,w,h,images==null?null:images[3],sizes);
		createRightBottomBody(widgetElement, builder,w,h,images==null?null:images[4],sizes);
		createBottomBody(widgetElement, builder,w,h,images==null?null:images[5],sizes);
		createLeftBottomBody(widgetElement, builder,w,h,images==null?null:images[6],sizes);
		createLeftBody(widgetElement, builder,w,h,images==null?null:images[7],sizes);
		
	}

	/**
	 * Copies each image's width and height into a pair, in the same index order as the border
	 * pieces; all eight images are dereferenced.
	 */
	private int[][] initImagesSize(ImageDescriptor[] images) {
		int[][] size = new int[8][2];
		for(int i=0;i<8;i++){
			size[i][0] = images[i].getWidth();
			size[i][1] = images[i].getHeight();
		}
		return size;
	}

	private void createLeftTopBody(TControlElement widgetElement,
			TagBuilder builder,int w,int h,ImageDescriptor image,int[][] sizes) {
		createImageBorder(builder, image,0,0,sizes[0][0],sizes[0][1]);
	}
	
	protected abstract void doCreateTopBody(TControlElement widgetElement,
			TagBuilder builder,int w,int h,ImageDescriptor image,int[][] sizes);
	
	private void createRightTopBody(TControlElement widgetElement,
			TagBuilder builder,int w,int h,ImageDescriptor image,int[][] sizes) {
		// The right-top corner is placed flush with the right edge; with w=96 and a corner 8 wide,
		// x=88.
		createImageBorder(builder, image, w-sizes[2][0], 0, sizes[2][0], sizes[2][1]);

	}

	private void createLeftBody(TControlElement widgetElement,
			TagBuilder builder,int w,int h,ImageDescriptor image,int[][] sizes) {
		int width = sizes[7][0];
		// The left strip fills the gap between the top-left and bottom-left corners; with h=96 and
		// both corners 8 high, it is 80 high and starts at y=8.
		int height = h-sizes[0][1]-sizes[6][1];
		createImageBorder(builder, image, 0, sizes[0][1], width, height);
	}

	private void createCenterBody(TControlElement widgetElement,
			TagBuilder builder,int w,int h,int[][] sizes) {
		StyleBuilder styleBuilder = builder.getStyleCreator();
		// The center spans between the left and right strip widths and between the top and bottom
		// strip heights, and is positioned at the left strip's width and the top strip's height.
		int width = w-sizes[7][0]-sizes[3][0];
		int height = h-sizes[1][1]-sizes[5][1];
		builder.beginDiv();
		builder.beginStyle();
		builder.getStyleCreator().setPosition("absolute");
		styleBuilder.setLeft(sizes[7][0]);
		styleBuilder.setTop(sizes[1][1]);
		styleBuilder.setWidth(width);
		styleBuilder.setHeight(height);
		// A background image takes precedence; the plain background color is used only when no
		// image is found.
		ImageDescriptor backImage  = CssStyleFinder.getBackgroundImage(widgetElement);
		if(backImage!=null){
			builder.getStyleCreator().setBackimage(backImage);
		}else{
			builder.getStyleCreator().setBackground(CssStyleFinder.getBackground(widgetElement));
		}
		builder.endStyle();
		builder.v();
		
		// Subclass content is written inside the center div, before it is closed.
		doCreateMainContainerBody(widgetElement, builder);
		
		builder.endDiv();
	}

	private void createRightBody(TControlElement widgetElement,
			TagBuilder builder,int w,int h,ImageDescriptor image,int[][] sizes) {
		int width = sizes[3][0];
		// The right strip spans between the right-top and right-bottom corners and sits at w minus
		// its own width.
		int height = h-sizes[2][1]-sizes[4][1];
		createImageBorder(builder, image, w-sizes[3][0], sizes[2][1], width, height);
	}

	private void createLeftBottomBody(TControlElement widgetElement,
			TagBuilder builder,int w,int h,ImageDescriptor image,int[][] sizes) {
		createImageBorder(builder, image, 0, h-sizes[6][1], sizes[6][0], sizes[6][1]);
	}

	private void createBottomBody(TControlElement widgetElement,
			TagBuilder builder,int w,int h,ImageDescriptor image,int[][] sizes) {
		// The bottom strip starts after the bottom-left corner and stops before the bottom-right
		// one, at y = h minus its height.
		int width = w-sizes[6][0]-sizes[4][0];
		int height = sizes[5][1];
		createImageBorder(builder, image, sizes[6][0], h-sizes[5][1],width,height);
	}

	private void createRightBottomBody(TControlElement widgetElement,
			TagBuilder builder,int w,int h,ImageDescriptor image,int[][] sizes) {
		createImageBorder(builder, image,  w-sizes[4][0], h-sizes[4][1], sizes[4][0], sizes[4][1]);
	}

	/**
	 * Each border piece is a div with class border-area, the image as its background, and explicit
	 * left, top, width and height, holding a paragraph with a single space.
	 */
	private void createImageBorder(TagBuilder builder, ImageDescriptor image,
			int x, int y, int width, int height) {
		StyleBuilder styleBuilder = builder.getStyleCreator();
		builder.beginDiv().setClasses("border-area");
		builder.beginStyle();
		styleBuilder.setBackimage(image);
		styleBuilder.setLeft(x);
		styleBuilder.setTop(y);
		styleBuilder.setWidth(width);
		styleBuilder.setHeight(height);
		builder.endStyle();
		builder.v();
		builder.write("<p> </p>");
		builder.endDiv();
	}
	
	protected abstract void doCreateMainContainerBody(TControlElement widgetElement,
			TagBuilder builder);
	

	/**
	 * Only border, cursor and foreground are written on the outer element; background is handled
	 * on the center div instead.
	 */
	@Override
	protected void renderCssStyles(TControlElement widgetElement,
			TagBuilder builder) {
		builder.getStyleCreator().setBorder(CssStyleFinder.getBorder(widgetElement));
		builder.getStyleCreator().setCursor(CssStyleFinder.getCursor(widgetElement));
		builder.getStyleCreator().setForeground(CssStyleFinder.getForeground(widgetElement));
	}
 
}
