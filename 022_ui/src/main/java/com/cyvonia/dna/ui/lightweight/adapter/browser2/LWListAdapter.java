/*
 * Fills in the list-specific HTML hooks of the lightweight adapter by delegating to
 * LWListHtmlCreator. Item updates are encoded as a flat field string.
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

import org.json.JSONObject;

public class LWListAdapter extends AbstractLWControlAdapter {

	@Override
	protected String createBodyHtml(AbstractLWControlElement widgetElement,SpreadInfoNode sNode) {
		// sNode is ignored, because the list body is always rebuilt from the root node's appended
		// elements.
		return LWListHtmlCreator.createBodyHtml(widgetElement, true);
	}

	@Override
	protected String createItemHtml(Denotation denotation,
			AbstractLWControlElement widgetElement) {
		// Only insert denotations carry the item data needed here. Any other kind is logged and
		// yields null.
		if(!(denotation instanceof InsertDenotation)){
			LogUtil.log("ERROR");
			return null;
		}
		InsertDenotation inde=(InsertDenotation)denotation;
		return LWListHtmlCreator.createItemHtml(inde.elementId, inde.state, widgetElement.getStyle(), inde.elementContent, true);
	}
	@Override
	protected String createUpdateHtml(Denotation denotation,
			AbstractLWControlElement widgetElement) {
		if(!(denotation instanceof UpdateDenotation)){
			LogUtil.log("ERROR");
			return null;
		}
		ElementContent content=((UpdateDenotation) denotation).elementContent;
		// The output is name#:#value fields joined by #,#, for example
		// check#:##,#image#:#null#,#text#:#...#,#id#:#x1#,#cliendData#:#. The check field carries
		// no value.
		String checked = "check#:#";
		String image = "image#:#";
		String text = "text#:#";
		String id = "id#:#";
		String span = "#,#";
		String clientData = "cliendData#:#";
		ImageDescriptor imageD = content.getImage();
		if(imageD == null)
		{
			// A missing image is sent as the text "null", not as an empty field.
			image += "null";
		}
		else
		{
			image += ListraceUtil.getImage(imageD);
		}
		text += ScriptTransform.parseLWText(content.getText(), true, true);
		id += ((UpdateDenotation) denotation).elementId;
		JSONObject jo = content.getClientData();
		// Without client data the field keeps only its prefix.
		if(jo != null){
			clientData += jo.toString();
		}
		return (checked + span + image + span + text + span + id + span + clientData);
	}
	@Override
	public WidgetHtmlCreator<AbstractLWControlElement> getHtmlCreator(
			AbstractLWControlElement element) {
		return LWListHtmlCreator.INSTANCE;
	}
}
