/*
 * Renders a lightweight tree as nested div elements. createNodeChildrenHtml walks the appended
 * elements of one spread node and recurses into the spread node of each element that has a first
 * child, so the expanded part of the tree comes out in one pass; each visited node is marked
 * spread. createContent builds one item's check box, image, text and client data, and
 * LWTreeAdapter also uses it for inserts. doCreateHtml stores its result on the element and writes
 * that cache on later calls.
 */
package com.cyvonia.dna.ui.lightweight.adapter.browser2;

import com.cyvonia.dna.ui.lightweight.elements.AbstractLWControlElement;
import com.cyvonia.dna.ui.lightweight.update.AppendingElement;
import com.cyvonia.dna.ui.lightweight.update.ElementContent;
import com.cyvonia.dna.ui.lightweight.update.SpreadInfoNode;
import com.cyvonia.dna.ui.lightweight.update.UpdateManager;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ListraceUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;

import java.util.List;

import org.json.JSONObject;

public class LWTreeHtmlCreator extends AbstractLWControlHtmlCreator {


	public static final LWTreeHtmlCreator INSTANCE = new LWTreeHtmlCreator();

	/**
	 * Replaces &, <, >, the double quote and the apostrophe with entities so the text can sit
	 * inside an attribute.
	 */
	private static String escapeAttribute(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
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

	private static String escapeJsonForHtml(String json) {
		return json.replace("&", "\\u0026").replace("<", "\\u003c").replace(">", "\\u003e");
	}

	/**
	 * 是否all中包含test
	 */
	public static boolean contains(String[] all, String test) {
		// A null or empty array gives false. Matching calls cur.equals(test), so a null entry in
		// all throws, while a null test never matches.
		if (all == null || all.length == 0) {
			return false;
		}
		for (String cur : all) {
			if (cur.equals(test)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 得到指定结点的子结点的html文本 {@link SpreadInfoNode}是初始化没有插入过html的结点
	 */
	public static String createNodeChildrenHtml(AbstractLWControlElement widgetElement, SpreadInfoNode spreadNode, boolean isRoot, boolean needChangeToHTML) {
		// Each item becomes a div holding a connector span and a content span, and the content
		// span wraps the item content and a sub div for children. After the children, the closing
		// tags run in order: sub div, content span, item div.
		final AppendingElement element = spreadNode.getSpreadingContent().firstAppendedElement;
		final StringBuffer sb = new StringBuffer();
		AppendingElement ele;
		for (ele = element; ele != null; ele = ele.next) {
			String id0 = ele.id;
			// The last sibling gets class TreeItem-0, and every earlier sibling gets TreeItem-1.
			if (ele.next == null) {
				sb.append("<div  id=\"" + ScriptTransform.parseId(id0, needChangeToHTML) + "\" class=\"TreeItem-0\"");
			} else {
				sb.append("<div  id=\"" + ScriptTransform.parseId(id0, needChangeToHTML) + "\" class=\"TreeItem-1\"");
			}
			{
				final String toolTipText = ele.elementContent.getToolTipText();
				if (toolTipText != null && !toolTipText.equals("")) {
					sb.append(" title=\"" + escapeAttribute(toolTipText) + "\"");
				}
			}
			sb.append(">");
			{
				String className;
				{
					boolean prev;
					// Below the root every item counts as having a predecessor; at the root only
					// items after the first do, so only the first root item reports none to
					// getTreeNodeClassName.
					if (!isRoot) {
						prev = true;
					} else {
						prev = ele.prev != null;
					}
					boolean next = ele.next != null;
					boolean hasChildren = ele.hasChildren;
					className = ListraceUtil.getTreeNodeClassName(prev, next, hasChildren);
				}
				// An element whose first child is rendered is shown expanded: -plus in the
				// connector class becomes -minus.
				if (ele.firstChild != null) {
					className = className.replace("-plus", "-minus");
				}
				sb.append("<span  class=\"" + className + "\" style=\"vertical-align:top;\" ></span>");
			}
			{
				{
					String id = id0;
					boolean selected = contains(widgetElement.getSelection(), id);
					String content = createContent(widgetElement.getStyle(), ele.state, ele.elementContent, selected, needChangeToHTML);
					sb.append("<span  class=\"content\">" + content);
				}

				{
					// Children are rendered from the spread node keyed by this element's id, with
					// isRoot false; an element without a first child gets an empty sub div styled
					// display:none.
					if (ele.firstChild != null) {
						sb.append("<div  class=\"sub\">");// 括入孩子结点的html
						{
							AbstractLWControlElement table;
							table = widgetElement;
							{
								String s = createNodeChildrenHtml(widgetElement, table.getUpdateManager().getSpreadInfoNode(ele.id), false, needChangeToHTML);
								sb.append(s);
							}
						}
					} else {
						String style = "display:none;";
						sb.append("<div  class=\"sub\" style=\"" + style + "\">");
					}
				}
				sb.append("</div>");
			}
			sb.append("</span>");
			sb.append("</div>");
		}
		spreadNode.markSpreaded();// 设置不再需要展开
		return sb.toString();
	}

	/**
	 * Builds an item's inner HTML in this order: the check box from state bits 1 and 2, the image,
	 * a text span with class selected when selected plus the item style, then a data span of
	 * escaped client data, which is empty when there is none.
	 */
	public static String createContent(int style, int state, ElementContent content, boolean selected, boolean needChangeToHTML) {
		StringBuffer sb = new StringBuffer();
		final String text = content.getText();
		String clientData = "";
		{
			// state bit 1: checked, bit 2: grayed
			sb.append(ListraceUtil.getCheck(style, (state & 1) != 0, (state & 2) != 0));
			sb.append(ListraceUtil.getImage(content.getImage()));
			if (selected) {
				sb.append("<span  class=\"txt selected\" ");
			} else {
				sb.append("<span  class=\"txt\" ");
			}
			{
				String styleStr = getItemStyle(content);
				if (!styleStr.equals("")) {
					sb.append(" style=" + styleStr);
				}
			}
			sb.append(">" + ScriptTransform.parseLWText(text, true, needChangeToHTML) + "</span>");
			{
				JSONObject jo = content.getClientData();
				if (jo != null) {
					clientData = escapeJsonForHtml(jo.toString());
				}
			}
			sb.append("<span  class=\"data\">" + clientData + "</span>");

		}
		return sb.toString();
	}

	@Override
	protected void doCreateHtml(AbstractLWControlElement widgetElement, TagBuilder builder) {
		// inGrid is set just before it is read, so the cache is always used once present. After
		// the first render, later calls write cacheHtml and skip the update manager. Text
		// conversion is off when the builder is in iframe mode.
		widgetElement.inGrid = true;
		if (widgetElement.inGrid) {
			if (widgetElement.cacheHtml != null) {
				builder.write(widgetElement.cacheHtml);
				return;
			}
		}
		widgetElement.checkUpdateManager();
		UpdateManager updateManager = widgetElement.getUpdateManager();
		SpreadInfoNode spreadInfoNode = updateManager.getSpreadInfoNode(null);
		String str = createNodeChildrenHtml(widgetElement, spreadInfoNode, true, !builder.isIFrameModel());
		if (widgetElement.inGrid) {
			widgetElement.cacheHtml = str;
		}
		builder.write(str);
		return;
	}

	/**
	 * Adds Tree to the inherited class names.
	 */
	@Override
	protected List<String> getClassNames(AbstractLWControlElement element) {
		List<String> names = super.getClassNames(element);
		names.add("Tree");
		return names;
	}
}
