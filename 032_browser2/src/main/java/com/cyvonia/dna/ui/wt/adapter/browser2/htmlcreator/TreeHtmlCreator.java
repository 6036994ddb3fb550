/*
 * Renders a tree control by emitting only its children's markup; the private constructor makes
 * INSTANCE the single shared creator.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.TreeElement;

public class TreeHtmlCreator
extends
ControlHtmlCreator<TreeElement>{
	
	private TreeHtmlCreator(){
	}
	
	@Override
	public void doCreateHtml(TreeElement widgetElement,TagBuilder builder){
		createChildrenHtml(widgetElement,builder,false);
	}
	
	public static final TreeHtmlCreator INSTANCE=new TreeHtmlCreator();
}
