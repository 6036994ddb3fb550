/*
 * Adapts the lightweight tree for incremental browser updates. Body HTML for a spread node comes
 * from LWTreeHtmlCreator.createNodeChildrenHtml, which treats a node without a parent as the root.
 * Inserted and updated items go out as plain strings whose fields are joined by fixed separators:
 * #span# for inserts and #,# for updates. Each item method logs ERROR and returns null when it
 * gets the wrong denotation type.
 */
package com.cyvonia.dna.ui.lightweight.adapter.browser2;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.lightweight.elements.AbstractLWControlElement;
import com.cyvonia.dna.ui.lightweight.update.Denotation;
import com.cyvonia.dna.ui.lightweight.update.ElementContent;
import com.cyvonia.dna.ui.lightweight.update.InsertDenotation;
import com.cyvonia.dna.ui.lightweight.update.SpreadInfoNode;
import com.cyvonia.dna.ui.lightweight.update.UpdateDenotation;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ListraceUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

public class LWTreeAdapter extends AbstractLWControlAdapter {

	@Override
	protected String createBodyHtml(AbstractLWControlElement widgetElement,
			SpreadInfoNode sNode) {
		String s = LWTreeHtmlCreator.createNodeChildrenHtml(widgetElement,
				sNode, (sNode.getParent() == null), true);
		return s;
	}

	@Override
	protected String createItemHtml(Denotation denotation,
			AbstractLWControlElement widgetElement) {
		if (!(denotation instanceof InsertDenotation)) {
			LogUtil.log("ERROR");
			return null;
		}
		InsertDenotation inde = (InsertDenotation) denotation;
		int state = inde.state;
		// Four fields joined by #span#: the parsed id, the hasChildren flag, the content HTML and
		// the expanded flag. For example, item a with no children and state 4 gives
		// a#span#false#span#<content>#span#true.
		final String span = "#span#";
		boolean selected = LWTreeHtmlCreator.contains(
				widgetElement.getSelection(), inde.elementId);
		String content = LWTreeHtmlCreator.createContent(
				widgetElement.getStyle(), state, inde.elementContent, selected,
				true);
		String hasChild = "true";
		if (!inde.hasChildren) {
			hasChild = "false";
		}
		String id = inde.elementId;
		id = ScriptTransform.parseId(id, true);
		// state bit 4: expanded
		boolean expand = (state & 4) != 0;
		return id + span + hasChild + span + content + span
				+ expand;
	}

	@Override
	protected String createUpdateHtml(Denotation denotation,
			AbstractLWControlElement widgetElement) {
		if (!(denotation instanceof UpdateDenotation)) {
			LogUtil.log("ERROR");
			return null;
		}
		ElementContent content = ((UpdateDenotation) denotation).elementContent;
		// An update carries only the image HTML and the converted text. An item without an image
		// sends an empty string before the separator, so the result starts with #,#.
		final String span = "#,#";
		String image;
		{
			ImageDescriptor imageD = content.getImage();
			if (imageD == null) {
				image = "";
			} else {
				image = ListraceUtil.getImage(imageD);
			}
		}
		String text = ScriptTransform.parseLWText(content.getText(), true, true);
		return image + span + text;
	}

	/**
	 * Every tree element is rendered by the shared LWTreeHtmlCreator instance.
	 */
	@Override
	public WidgetHtmlCreator<AbstractLWControlElement> getHtmlCreator(AbstractLWControlElement element) {
		return LWTreeHtmlCreator.INSTANCE;
	}
}
