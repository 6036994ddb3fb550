/*
 * The table version of the list adapter. Body and item HTML come from LWTableHtmlCreator, sized by
 * the column count, and updates are encoded column by column. Column widths reported by the client
 * are written back to the table's columns.
 */
package com.cyvonia.dna.ui.lightweight.adapter.browser2;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.lightweight.elements.AbstractLWControlElement;
import com.cyvonia.dna.ui.lightweight.elements.LWTableElement;
import com.cyvonia.dna.ui.lightweight.update.Denotation;
import com.cyvonia.dna.ui.lightweight.update.ElementContent;
import com.cyvonia.dna.ui.lightweight.update.InsertDenotation;
import com.cyvonia.dna.ui.lightweight.update.SpreadInfoNode;
import com.cyvonia.dna.ui.lightweight.update.UpdateDenotation;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ListraceUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;

/**
 * 轻量级控件 table 前端渲染所需的服务集合。
 * <p>
 * 该适配器封装提供了{@link LWTableElement 轻量级数据表控件元素} 前后端通讯需要的服务。 
 */
public class LWTableAdapter extends AbstractLWControlAdapter {
	
	@Override
	protected String createBodyHtml(AbstractLWControlElement widgetElement,SpreadInfoNode sNode) {
		// The column count sets how many cells each row renders.
		int lineCount=((LWTableElement)widgetElement).getColumnCount();
		return LWTableHtmlCreator.createBodyHtml(widgetElement, lineCount, true);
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
		ElementContent content=inde.elementContent;
		int state=inde.state;
		String id=inde.elementId;
		return LWTableHtmlCreator.createItemHtml(id, state, widgetElement.getStyle(), content, (LWTableElement)widgetElement, true);
	}
	@Override
	protected String createUpdateHtml(Denotation denotation, AbstractLWControlElement widgetElement) {
		if(!(denotation instanceof UpdateDenotation)){
			LogUtil.log("ERROR");
			return null;
		}
		UpdateDenotation ud=(UpdateDenotation)denotation;
		ElementContent content=ud.elementContent;
		int lineCount=((LWTableElement)widgetElement).getColumnCount();
		// With no columns the loop writes nothing, and cutting the trailing separator below would
		// then ask for a negative end index. So an empty string is returned first.
		if (lineCount == 0) {
			return "";
		}
		String span = "#,#";
		StringBuffer sb = new StringBuffer();
    	// Each column adds its image, a separator, its text and another separator, and an absent
    	// image leaves its field empty. getImages and getTexts must hold at least lineCount
    	// entries.
    	for (int i = 0; i < lineCount; i++) {
    		
    		sb.append(content.getImages()[i] == null ? "" : ListraceUtil.getImage(content.getImages()[i]));

    		sb.append(span);
    		String text = content.getTexts()[i];
    		text = ScriptTransform.parseLWText(text, true, true);
    		sb.append(text);
    		sb.append(span);
		}
    	String str = sb.toString();
		// Drops the last separator, so two columns give img0#,#text0#,#img1#,#text1.
		str = str.substring(0, str.length() - span.length());
		return str;
	}

	@Override
	public void processClientUpdate(AbstractLWControlElement element, String propertyName, Object value) {
		// The property name carries the column index. For example, "columnwidth_3" with value
		// "120" sets column 3 to width 120.
		if (propertyName.startsWith("columnwidth_")) {
			try {
				int index = Integer.parseInt(propertyName
						.substring("columnwidth_".length()));
				int width = Integer.parseInt("" + value);
				TableColumn[] columns = ((LWTableElement) element)
						.getColumns();
				columns[index].setWidth(width);
			} catch (Exception e) {
				if (JWTProperty.DEVOLOPE_MODE) {
					LogUtil.log(e);
				}
			}
		}else{
			// All other properties go to the base handling.
			super.processClientUpdate(element, propertyName, value);
		}
	}
	@Override
	public WidgetHtmlCreator<AbstractLWControlElement> getHtmlCreator(
			AbstractLWControlElement element) {
		return LWTableHtmlCreator.INSTANCE;
	}
	
}
