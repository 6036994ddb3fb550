/*
 * Writes the drop-down button of a text or combo control as a right-floated div framed by a
 * RoundBorderBuilder, with this object registered as the content callback. Callers set
 * widgetElement and state, and optionally className and trim, before calling createButtonHtml.
 * State 0 selects the "text-n-*" frame classes and any other value the "text-h-*" ones. The
 * callback writes the inner button div, sized from the control height less trim, and then one img
 * tag each for the "image" and "arrowImage" properties.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text;

import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CallBackListener;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.RoundBorderBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ComboPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.elements.TextElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class ComboButtonCreator implements CallBackListener<WidgetElement> {

	/**
	 * Default classes; callBack removes the word "down" when an arrow image or icon is present.
	 */
	private String className = "text-btn-base down";
	private WidgetElement widgetElement;
	private int state;

	/**
	 * Pixels subtracted from the control height when sizing the inner div; 4 unless setTrim
	 * changes it.
	 */
	private int trim = 4;

	public void setClassName(String className) {
		this.className = className;
	}

	public void setWidgetElement(WidgetElement widgetElement) {
		this.widgetElement = widgetElement;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * widgetElement must already be set, since its "image" property is read here.
	 */
	public void createButtonHtml(boolean buttonVisiable, TagBuilder builder) {

		builder.beginDiv();
		builder.setClasses("text-bg");
		builder.beginStyle();
		builder.write("float:right;");
		// A hidden button is still written, just with display:none.
		if (!buttonVisiable) {
			builder.getStyleCreator().setDisplay("none");
		}
		builder.endStyle();
		builder.v();
		
		String[] classNames = new String[9];
		final ImageDescriptor image = (ImageDescriptor) this.widgetElement
				.getProperty("image");

		// With an icon image all nine class names stay null. Without one, the frame uses the n or
		// h set, with "bg-n" as the ninth.
		if (image == null) {
			if(state==0){
					classNames[0] = "text-n-lt";
					classNames[1] = "text-n-t";
					classNames[2] = "text-n-rt";
					classNames[3] = "text-n-r";
					classNames[4] = "text-n-rb";
					classNames[5] = "text-n-b";
					classNames[6] = "text-n-lb";
					classNames[7] = "text-n-l";
			}else{
					classNames[0] = "text-h-lt";
					classNames[1] = "text-h-t";
					classNames[2] = "text-h-rt";
					classNames[3] = "text-h-r";
					classNames[4] = "text-h-rb";
					classNames[5] = "text-h-b";
					classNames[6] = "text-h-lb";
					classNames[7] = "text-h-l";
			}
			classNames[8] = "bg-n";
		}
		
		// The frame is 2 pixels wide only when there is no icon image.
		int borderHeight = 0;
		if(this.widgetElement.getProperty("image")==null){
			borderHeight = 2;
		}
		
		final RoundBorderBuilder<WidgetElement> roundBorderBuilder = new RoundBorderBuilder<WidgetElement>(
				widgetElement, builder, borderHeight, classNames);
		roundBorderBuilder.addCallBackListener(this);
		roundBorderBuilder.build();
		builder.endDiv();
	}

	@Override
	public void callBack(WidgetElement widgetElement, TagBuilder builder) {
		String className = this.className;
		
		final ImageDescriptor arrowImage = (ImageDescriptor)widgetElement.getProperty("arrowImage");
		final Object icon = widgetElement.getProperty("image");
		if (arrowImage != null||icon!=null)
		{
			// The word-boundary regex removes only the whole word "down", so other class names
			// containing it are kept.
			className = className.replaceAll("\\bdown\\b", "");
		}

		builder.beginDiv().setClasses(className);
		
		// The element is cast to ControlElement, so the element passed must be one.
		final Rectangle rect = ((ControlElement)widgetElement).getRectangle();
		int height = 0;
		// Height is set only for combo panels and text elements that have a rectangle. Height 24
		// with trim 4 gives 20, and 4 less without an icon, so 16. Other elements keep height 0
		// and get a non-breaking space instead of images.
		if(rect!=null&&(widgetElement instanceof ComboPanelElement
				|| widgetElement instanceof TextElement)){
			height = rect.height - trim;
			if(widgetElement.getProperty("image")==null){
				height = height - 4;
			}
			builder.beginStyle();
			builder.getStyleCreator().setHeight(height);
			builder.endStyle();
			
		}
		
		builder.v();
		if (widgetElement instanceof ComboPanelElement
				|| widgetElement instanceof TextElement) {
			setImageHtml(widgetElement, builder, height);
		} else {
			builder.write("&nbsp;");
		}

		builder.endDiv();
	}

	/**
	 * Both img tags are always written; a missing image becomes a 0x0 tag, so the markup keeps the
	 * same shape.
	 */
	public void setImageHtml(WidgetElement widgetElement, TagBuilder builder,int height) {

		final ImageDescriptor image = (ImageDescriptor) widgetElement
				.getProperty("image");
		
		builder.write("<img class=\"icon\"");
		if (image != null) {

			builder.write(" width=\"");
			builder.write(image.getWidth());
			builder.write("\" border=0 height=\"");
			// A non-zero height overrides the icon's own height.
			if(height!=0){
				builder.write(height);
			}else{
				
				builder.write(image.getHeight());
			}
			builder.write("\" src=\"");
			builder.write(image.getDNAURI());
			builder.write("\" style=\"position:relative;");
			builder.write("left:0px;top:0px;");
			builder.write("\"");

		}else{
			builder.write(" width=\"0\" height=\"0\" ");
		}
		builder.write(">");
		
		final ImageDescriptor arrowImage = (ImageDescriptor) widgetElement
				.getProperty("arrowImage");
		builder.write("<img class=icon");
		if (arrowImage != null) {

			builder.write(" width=\"");
			builder.write(arrowImage.getWidth());
			builder.write("\" border=0 height=\"");
			builder.write(arrowImage.getHeight());
			builder.write("\" src=\"");
			builder.write(ServerUrl.getImageServiceUrlPrefix());
			builder.write(arrowImage.getImageId());
			builder.write("\" style=\"position:relative;");
			builder.write("left:0px;top:");
			// Sets the arrow's top offset. With no icon it is centred: an 8-pixel arrow at height
			// 16 gives (16-8)/2 = 4. With an icon it is 0-(height-arrow)/2-arrow: height 20 and
			// arrow 8 give -6-8 = -14, moving it up past the icon.
			if(image!=null){
				builder.write((0-(height-arrowImage.getHeight())/2-arrowImage.getHeight())+"");
			}else{
				builder.write(((height-arrowImage.getHeight())/2)+"");
			}
			builder.write("px;");
			builder.write("\"");

		}else{
			builder.write(" width=\"0\" height=\"0\" ");
		}
		builder.write(">");
		
	}

	public void setTrim(int trim) {
		this.trim = trim;
	}
	
}
