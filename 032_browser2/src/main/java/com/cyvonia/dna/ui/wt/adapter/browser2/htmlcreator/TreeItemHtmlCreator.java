/*
 * Renders one tree node as a div holding a connector span, an optional check box and image, the
 * text span, and a "sub" div into which child nodes are rendered recursively. The node's position
 * among its siblings decides its TreeItem-0/1 class and connector shape. Expanded state swaps
 * -plus for -minus and shows the sub div, and membership in the tree's selected list marks the
 * text as selected.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.TreeElement;
import com.cyvonia.dna.ui.wt.internal.elements.TreeItemElement;

import java.util.List;

public class TreeItemHtmlCreator
extends
ItemHtmlCreator<TreeItemElement>{
	
	private TreeItemHtmlCreator(){
	}
	
	@Override
	public void createHtml(TreeItemElement widgetElement,TagBuilder builder){
		boolean isIframeMode=builder.isIFrameModel();
		TreeElement tree=widgetElement.getTreeElement();
		UIElement parent = widgetElement.getParent();
		//同一级上一级和下一级都有
		List<UIElement> selectedList = tree.getSelectedList();
		int count = parent.getChildrenCount();
		// These are identity checks against the first and last child; for an only child both are
		// false.
		boolean hasPrev = widgetElement!=parent.getChild(0);
		boolean hasNext = widgetElement!=parent.getChild(count-1);
		// A null expanded state is treated as collapsed.
		Boolean expanded = widgetElement.getExpanded();
		if(expanded == null){
			expanded = false;
		}
		Boolean checked = widgetElement.getChecked();
		if(checked == null){
			checked = false;
		}
		Boolean grayed = widgetElement.getGrayed();
		if(grayed == null){
			grayed = false;
		}
		// The last sibling gets TreeItem-0 and the others TreeItem-1; an enabled item passes an
		// empty extra class.
		if(!hasNext){
			builder.beginDiv().setAttribute("id",widgetElement.getEid())
			.setClasses("TreeItem-0",widgetElement.isEnabled()?"":"disabled").beginStyle();
		}else{
			builder.beginDiv().setAttribute("id",widgetElement.getEid())
			.setClasses("TreeItem-1",widgetElement.isEnabled()?"":"disabled").beginStyle();
		}
		builder.endStyle();
		String tip=widgetElement.getToolTipText();
		
		// The tooltip is escaped with the second argument false and the text later with true; the
		// third argument is the negation of iframe mode in both calls.
		if(tip!=null){
			builder.write(" title=\"");//$NON-NLS-1$
			builder.write(ScriptTransform.parseString(tip,false,!isIframeMode));
			builder.write("\" ");//$NON-NLS-1$
		}
		builder.v();
		// The first argument is true for every nested item and for a root item with a previous
		// sibling, so only the first root item is drawn with nothing above it.
		String className = ListraceUtil.getTreeNodeClassName(!(parent instanceof TreeElement)||hasPrev,hasNext,widgetElement
				.getChildrenCount()>0);
		if(expanded)
			className = className.replace("-plus","-minus");
		builder.write("<span  class=\""+className+"\" style=\"vertical-align:top;\"></span>");//$NON-NLS-1$
		builder.write("<span  class=\"content\">");//$NON-NLS-1$
		
		ListraceUtil.writeCheck(builder,tree.getStyle(),widgetElement.getChecked(),widgetElement.getGrayed());
		ListraceUtil.writeImage(builder,widgetElement.getImage());
		String text=widgetElement.getText();
		// The selected class is added when the tree's selected list contains this item.
		if(selectedList.contains(widgetElement))
			builder.write("<span  class=\"txt selected\" style=\"");//$NON-NLS-1$
		else{
			builder.write("<span  class=\"txt\"  style=\"");//$NON-NLS-1$
		}
		renderItemCssStyles(widgetElement,builder);
		builder.write("\">");//$NON-NLS-1$
		builder.write(ScriptTransform.parseString(text,true,!isIframeMode)+"</span>");
		// Children are always rendered; when collapsed they are only hidden with display:none.
		builder.write("<div  class=\"sub\" style=\"");
		if(!expanded){
			builder.write("display:none;");
		}
		builder.write("\">");
		
		createChildrenHtml(widgetElement,builder,false);
		
		// Closing order matters: the sub div, then the content span, then the item div opened by
		// beginDiv.
		builder.write("</div>");
		builder.write("</span>");
		builder.endDiv();
	}
	/**
	 * A background image takes precedence over a background colour. Font, foreground and cursor
	 * lookups pass false, unlike the defaults in renderCssStyles.
	 */
	private void renderItemCssStyles(TreeItemElement itemElement,TagBuilder builder){
		ImageDescriptor backImage = CssStyleFinder.getBackgroundImage(itemElement);
		if(backImage!=null){
			builder.getStyleCreator().setBackimage(backImage);
			
		}else{
			builder.getStyleCreator().setBackground(CssStyleFinder.getBackground(itemElement));
		}
		builder.getStyleCreator().setFont(CssStyleFinder.getFont(itemElement,false));
		builder.getStyleCreator().setForeground(CssStyleFinder.getForeground(itemElement,false));
		builder.getStyleCreator().setBorder(CssStyleFinder.getBorder(itemElement));
		builder.getStyleCreator().setCursor(CssStyleFinder.getCursor(itemElement,false));
	}
	public static final TreeItemHtmlCreator INSTANCE=new TreeItemHtmlCreator();
}
