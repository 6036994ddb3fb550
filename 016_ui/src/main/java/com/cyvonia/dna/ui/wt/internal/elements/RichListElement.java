/*
 * Builds rich list content from a model through three providers, and passes selection events to
 * listeners. setInput needs the id, content and label providers set first. It asks the content
 * provider for elements, gets an id for each, and has the label provider fill a fresh
 * RichLabelBuilder. The result is stored in one reused RichListContent and published as the "html"
 * property. Selection is read back as an id plus an inner index, and line height and column count
 * fall back to 25 and 1.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.provider.ContentProvider;
import com.cyvonia.dna.ui.wt.provider.IdProvider;
import com.cyvonia.dna.ui.wt.provider.RichLabelBuilder;
import com.cyvonia.dna.ui.wt.provider.RichLabelProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应富列表框
 */
public class RichListElement extends ScrollableElement {

	private ContentProvider cp;
	private IdProvider ip;
	private RichLabelProvider rlp;
	
	/**
	 * The same instance is reused by every setInput call, and getContent returns this live object.
	 */
	private RichListContent content = new RichListContent();
	
	public RichListElement(int style) {
		super(style);
	}
	
	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		if ("input_selected_event".equals(inputName)) {
			SelectionEvent e = new SelectionEvent(this, inputValue);
			fireWidgetSelected(e);
		} 
	}
	
	private void fireWidgetSelected(SelectionEvent e) {
		EventUtil.fireWidgetSelected(this, e);
	}

	/**
	 * 获取选择项的ID, 与IdProvider提供的ID匹配
	 * @return 选择项的ID
	 */
	public String getSelectedId() {
		return (String) getProperty("selection");
	}
	
	/**
	 * 获取选择项的内部索引(即选择项为一对多时，页中选择的小项的索引)
	 * @return 选择项的内部索引
	 */
	public int getSelectedInnerIndex() {
		// If the property holds null, unboxing to int throws NullPointerException.
		return (Integer) getProperty("selection_index");
	}
	
	/**
	 * 设置内容提供者
	 * @param cp 内容提供者
	 */
	public void setContentProvider(ContentProvider cp) {
		JWTUtil.checkWritePrivilege(this);
		this.cp = cp;
	}
	
	/**
	 * 设置ID提供者
	 * @param ip ID提供者
	 */
	public void setIdProvider(IdProvider ip) {
		JWTUtil.checkWritePrivilege(this);
		this.ip = ip;
	}
	
	/**
	 * 设置Label提供者
	 * @param rlp Label提供者
	 */
	public void setRichLabelProvider(RichLabelProvider rlp) {
		JWTUtil.checkWritePrivilege(this);
		this.rlp = rlp;
	}
	
	public void setLineHeight(int height) {
		setProperty("header_item_height", height);
	}
	
	public void setColumnCount(int count) {
		setProperty("table_columns" , count);
	}
	
	public int getLineHeight() {
		Object o = getProperty("header_item_height");
		// Anything other than an Integer, including an unset value, gives the default height of
		// 25.
		if (o == null || !(o instanceof Integer))
			return 25;
		else
			return (Integer) o;
	}
	
	public int getColumnCount() {
		Object o = getProperty("table_columns" );
		// Anything other than an Integer gives a single column.
		if (o == null || !(o instanceof Integer))
			return 1;
		else
			return (Integer) o;
	}
	
	/**
	 * 设置内容
	 * @param input 模型对象，传递到contentProvider中。
	 */
	public void setInput(Object input) {
		// All three providers are checked before any work starts, so a missing one fails with no
		// change to the content.
		if (ip == null)
			throw new IllegalStateException("没有设置IdProvider");
		if (cp == null)
			throw new IllegalStateException("没有设置ContentProvider");
		if (rlp == null)
			throw new IllegalStateException("没有设置RichLabelProvider");
		
		List<RichListItem> itemList = new ArrayList<RichListItem>();
		Object[] elements = cp.getElements(input);
		
		// A null element array gives an empty list, so the shown list becomes empty.
		if (elements != null) {
			String id;
			for (int i = 0; i < elements.length; i++) {
				id = ip.getElementId(elements[i]);
				RichLabelBuilder richLabelBuilder = new RichLabelBuilder();
				rlp.build(elements[i], richLabelBuilder);
				// Items follow the content provider's order, for example three elements give three
				// items with ids from the IdProvider.
				itemList.add(new RichListItem(id, richLabelBuilder.getContent()));
			}
		}
		
		// The old list is replaced, not merged, so earlier items are dropped.
		content.setItemList(itemList);
		
		this.setProperty("html", content);
	}
	
	public RichListContent getContent() {
		JWTUtil.checkReadPrivilege(this);
		return content;
	}
	
	public static class RichListContent {
		
		private List<RichListItem> itemList;

		public List<RichListItem> getItemList() {
			return itemList;
		}

		public void setItemList(List<RichListItem> itemList) {
			this.itemList = itemList;
		}
		//清空列表
		public void clear() {
			// Does nothing when no list has been set yet.
			if (itemList != null)
				itemList.clear();
		}

	}
	
	/**
	 * Pairs an element id from the IdProvider with the label objects its builder produced.
	 */
	public static class RichListItem {
		
		private String id;
		private Object[] labels;
		
		public String getId() {
			return id;
		}

		public Object[] getLabels() {
			return labels;
		}

		public RichListItem(String id, Object[] labels) {
			this.id = id;
			this.labels = labels;
		}
		
	}
	
	@Override
	public boolean isFocusable() {
		return true;
	}
	
}
