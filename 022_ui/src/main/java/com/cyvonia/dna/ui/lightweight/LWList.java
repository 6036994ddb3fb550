/*
 * Lightweight list control built on AbstractLWControl that plugs in an LWListElement as its UI
 * element. setSource then hands one ListSourceAdapter to all five provider setters.
 */
package com.cyvonia.dna.ui.lightweight;

import com.cyvonia.dna.ui.lightweight.elements.LWListElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.provider.ListSourceAdapter;
import com.cyvonia.dna.ui.wt.widgets.Composite;

/**
 * <p>
 * 轻型列表控件<br>
 * 轻型列表只提供没有列的list列表样式
 */
public class LWList extends AbstractLWControl{

	public LWList(Composite parent,int style) {
		super(parent,style);
	}

	/**
	 * The style value is passed to the list element unchanged.
	 */
	protected WidgetElement createUIElement(int ignorableStyle){
		return new LWListElement(ignorableStyle);
	}

	/**
	 * 使用同一个数据源同时设置标签、内容、选中、客户端数据和id提供器
	 *
	 * @param provider
	 *            列表数据源
	 */
	public void setSource(ListSourceAdapter provider) {

		// Each of the five setters receives the same adapter instance.
		setLabelProvider(provider);
		setContentProvider(provider);
		setCheckedProvider(provider);
		setClientDataProvider(provider);
		setIdProvider(provider);
	}

}
