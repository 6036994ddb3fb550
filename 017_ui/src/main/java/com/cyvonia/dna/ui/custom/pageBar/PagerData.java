/*
 * Holds a pager's state: total count, page size, page count, current page, enabled flag and style
 * bits. Every setter stores its value and then notifies each registered PropertyChangeListener
 * with an event whose source is this object, keyed by one of the PROPERTY_ names. Events go out on
 * every call, whether or not the value changed, and no value is range-checked.
 */
package com.cyvonia.dna.ui.custom.pageBar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class PagerData {
	
	public static final String PROPERTY_TOTAL_COUNT = "total_count";

	public static final String PROPERTY_PAGE_SIZE = "page_size";

	public static final String PROPERTY_PAGE_COUNT = "page_count";

	/**
	 * Pager matches events against this constant, so listeners should compare with it rather than
	 * with a literal.
	 */
	public static final String PROPERTY_CURRENT_PAGE = "currentPage";

	public static final String PROPERTY_ENABLE = "enable";
	
	/**
	 * 翻页样式
	 */
	public static final String PROPERTY_STYLE = "style";

	/**
	 * 该风格表示翻页组件不显示页号, 例如：-5 -4 -3 -2 -1 1 2 3 4 5
	 */
	public static final int STYLE_NO_PAGE = 1;

	/**
	 * 该风格表示翻页组件不显示首页、上页、下页和尾页
	 */
	public static final int STYLE_NO_ENDPOINT = 1 << 8;

	/**
	 * 该风格表示不显示页数
	 */
	public static final int STYLE_NO_PAGECOUNT = 1 << 12;
	
	

	public static final int STYLE_NO_JUMP =  1 << 4;


	/**
	 * Initial state: no pages or items, page size 15, page 0, enabled, and no style bits.
	 */
	private int pageCount = 0;

	private int totalCount = 0;

	private int pageSize = 15;
	
	private int currentPage = 0;
	
	private boolean enable = true;
	
	private int style = 0;

	/**
	 * Listeners are called in the order they were added; one added twice is called twice.
	 */
	private List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();


	public PagerData() {
		super();
	}
	
	/**
	 * 设置翻页样式
	 * 添加STYLE_NO_PAGECOUNT样式，不显示页数
	 * 添加STYLE_NO_PAGE样式，不显示页号, 例如：-5 -4 -3 -2 -1 1 2 3 4 5
	 */
	public void setStyle(final int style) {
		int oldValue = getStyle();
		this.style = style;
		// Arguments go new value first, then old value, matching firePropertyChange's parameters,
		// which put them back into the event's old-then-new order.
		firePropertyChange(PROPERTY_STYLE, getStyle(), oldValue);
	}
	
	
	public int getStyle() {
		return this.style;
	}
	


	public void addPropertyListener(final PropertyChangeListener listener) {
		this.listeners.add(listener);
	}

	public void removePropertyListener(final PropertyChangeListener listener) {
		this.listeners.remove(listener);
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setPageCount(final int pageCount) {
		int oldValue = getPageCount();
		this.pageCount = pageCount;
		firePropertyChange(PROPERTY_PAGE_COUNT, getPageCount(), oldValue);
	}

	public void setTotalCount(final int totalCount) {
		int oldValue = getTotalCount();
		this.totalCount = totalCount;
		firePropertyChange(PROPERTY_TOTAL_COUNT, getTotalCount(), oldValue);
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setPageSize(final int pageSize) {
		int oldValue = getPageSize();
		this.pageSize = pageSize;
		firePropertyChange(PROPERTY_PAGE_SIZE, getPageSize(), oldValue);
	}

	public int getPageSize() {
		return pageSize;
	}	
	
	/**
	 * No range check here: Pager clamps negatives before calling, but a direct caller can store
	 * any int.
	 */
	public void setCurrentPage(final int currentPage) {
		int oldValue = getCurrentPage();
		this.currentPage = currentPage;
		firePropertyChange(PROPERTY_CURRENT_PAGE, getCurrentPage(), oldValue);
	}
	
	/**
	 * Builds a fresh PropertyChangeEvent for each non-null listener, and does so even when the old
	 * and new values are equal.
	 */
	private void firePropertyChange(final String propertyName, final Object newValue, final Object oldValue) {
		for (final PropertyChangeListener listener : this.listeners) {
			if (listener != null) {
				listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
			}
		}
	}
	
	public boolean isEnable() {
		return enable;
	}

	public void setEnable(final boolean enable) {
		boolean oldValue = this.enable;
		this.enable = enable;
		// Both booleans are autoboxed, so listeners receive Boolean values.
		firePropertyChange(PROPERTY_ENABLE, enable, oldValue);
	}
}
