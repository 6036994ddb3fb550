/*
 * Renders a lightweight list as HTML. createBodyHtml walks the root node's linked list of appended
 * elements and emits one item div per element through createItemHtml. doCreateHtml is the
 * first-render entry point: it renders the body and marks the root spreaded, so that later changes
 * go out as incremental scripts from the adapter. Lists inside a grid cache their first HTML and
 * reuse it.
 */
package com.cyvonia.dna.ui.lightweight.adapter.browser2;

import com.cyvonia.dna.ui.lightweight.elements.AbstractLWControlElement;
import com.cyvonia.dna.ui.lightweight.update.AppendingElement;
import com.cyvonia.dna.ui.lightweight.update.ElementContent;
import com.cyvonia.dna.ui.lightweight.update.SpreadInfoNode;
import com.cyvonia.dna.ui.lightweight.update.SpreadingContent;
import com.cyvonia.dna.ui.lightweight.update.UpdateManager;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ListraceUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;

import java.util.List;

import org.json.JSONObject;

public class LWListHtmlCreator extends AbstractLWControlHtmlCreator {

	/**
	 * Shared instance returned by LWListAdapter.getHtmlCreator.
	 */
	public static final LWListHtmlCreator INSTANCE=new LWListHtmlCreator();
	public static String createItemHtml(String id, int state, int style,ElementContent content, boolean needChangeToHTML) {
		StringBuffer sb = new StringBuffer();
		
		id = ScriptTransform.parseId(id, needChangeToHTML);
		
		sb.append("<div  id=\"" + id + "\" class=\"ListItem\"");
		String toolTipText = content.getToolTipText();
		// The title attribute is written only for non-empty tooltip text.
		if(toolTipText == null ||toolTipText.equals("")){
		}
		else{
			sb.append(" title=\"" + escapeAttribute(toolTipText) + "\"");
		}
		String styleStr = getItemStyle(content);
		// getItemStyle returns an empty string when no style property is set, and then the style
		// attribute is left out.
		if(!styleStr.equals("")){
			sb.append(" style=\"" + escapeAttribute(styleStr) + "\"");
		}
		// After the tag closes, the checkbox is drawn from the state bits. State 3 gives a
		// checked, grayed box, and state 2 a grayed, unchecked one.
		sb.append(">");
		// 状态位: 1 勾选, 2 灰化
		sb.append(ListraceUtil
				.getCheck(style, (state & 1)!=0, (state & 2)!=0));
		sb.append(ListraceUtil.getImage(content.getImage()));
		sb.append("<span  class=\"txt\">");
		sb.append(ScriptTransform.parseLWText(content.getText(), true, needChangeToHTML));
		sb.append("</span>");
		String clientData = "";
		JSONObject jo = content.getClientData();
		if(jo != null){
			clientData = jo.toString();
		}
		// The data span holds the client data as JSON text, or stays empty when there is none.
		sb.append("<span  class=\"data\">" + clientData + "</span>");
		sb.append("</div>");
		
		return sb.toString();
	}
	/**
	 * Replaces the five HTML-special characters with entities so tooltip and style text stay
	 * inside their double-quoted attributes. For example, a"b becomes a&quot;b.
	 */
	private static String escapeAttribute(String value) {
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	/**
	 * Always reads the root node. Elements are emitted in linked-list order starting from
	 * firstAppendedElement, all inside one ListWrapper div.
	 */
	public static String createBodyHtml(AbstractLWControlElement widgetElement, boolean needChangeToHTML) {
		StringBuffer sb = new StringBuffer();
		sb.append("<div class=ListWrapper "+">");
		UpdateManager manager = widgetElement.getUpdateManager();
		SpreadInfoNode node = manager.getSpreadInfoNode(null);
		SpreadingContent sc=node.getSpreadingContent();
		AppendingElement element=sc.firstAppendedElement;
		while(element!=null){
			sb.append(createItemHtml(element.id,element.state,widgetElement.getStyle(),element.elementContent,needChangeToHTML));
			element=element.next;
		}
		sb.append("</div>");
		return sb.toString();
	}
	@Override
	protected void doCreateHtml(AbstractLWControlElement widgetElement,
			TagBuilder builder) {
		
		//grid控件中的表项只计算一次HTML
		if(widgetElement.inGrid&&widgetElement.cacheHtml!=null){
			// A grid item reuses the HTML stored on its first render and does not touch the update
			// manager.
			builder.write(widgetElement.cacheHtml);
			return;
		}
		
		// The update manager is checked before the root node is read.
		widgetElement.checkUpdateManager();
		
		UpdateManager manager = widgetElement.getUpdateManager();
		
		SpreadInfoNode node = manager.getSpreadInfoNode(null);
		
		String str=createBodyHtml(widgetElement,true);
		if(widgetElement.inGrid){
			widgetElement.cacheHtml=str;
		}
		builder.write(str);
		
		// Marks the root spreaded so the adapter's next contentUpdated pass sends only denotations
		// instead of a full refresh.
		node.markSpreaded();
		return;
	}
	@Override
	protected List<String> getClassNames(AbstractLWControlElement element) {
		List<String> classNames = super.getClassNames(element);
		
		// Adds the "List" class to those returned by the base creator.
		classNames.add("List");
		
		return classNames;
	}
	
}
