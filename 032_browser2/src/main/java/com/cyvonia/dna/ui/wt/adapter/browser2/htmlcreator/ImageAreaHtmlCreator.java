/*
 * Renders an image map control: an img tag linked by usemap to a map element named from the
 * element id, whose area children are written in list order. Without an image, the img is sized
 * 200 by 200 and has no src.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.ImageAreaElement;

public class ImageAreaHtmlCreator extends ControlHtmlCreator<ImageAreaElement>
{
	public static final ImageAreaHtmlCreator INSTANCE = new ImageAreaHtmlCreator();
	
	private ImageAreaHtmlCreator(){}


 
	/**
	 * 首先创建一个img标签 &lt;img src=图片地址 width=图片宽 height=图片高
	 * border=0 usemap=map的名字&gt;，再创建 &lt;MAP name=map名字&gt;，
	 * 其中由子元素生成 &lt;area shape=区域形状 coords=区域大小&gt;
	 */
	@Override
	public void doCreateHtml(ImageAreaElement imageAreaElement, TagBuilder builder) {
		builder.beginTag("IMG");
		// The map name is 'map' plus the element id, and the img refers to it with a leading '#'.
		String mapName = "map"+imageAreaElement.getEid();
		ImageDescriptor image = imageAreaElement.getImage();
		 
		if(image != null){
			 builder.setAttribute("src", image.getDNAURI())
			        .setAttribute("width", String.valueOf(image.getWidth()))
			        .setAttribute("height", String.valueOf(image.getHeight()));
		}else{
			 builder.setAttribute("width", "200")
			        .setAttribute("height", "200");
		}
		builder.setAttribute("border", "0")
		       .setAttribute("USEMAP", "#"+mapName)
		       .v();	
		
		builder.beginTag("MAP").setAttribute("name", mapName).v();
		createChildrenHtml(imageAreaElement, builder,false);
		builder.endTag("MAP");
		
	}
}
