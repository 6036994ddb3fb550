/*
 * Wraps a page bar whose page indexes start at 0, while this control's indexes start at 1. Each
 * setter stores its value and calls updatePageBar to push the page count and the current page to
 * the bar. Page changes made on the bar come back through its listener, which updates pageIndex
 * and notifies the PageChangedListeners only when the page really differs.
 */
package com.cyvonia.dna.ui.custom.pager;

import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页控件：按记录数与每页条数分页，页号从1开始。由翻页组件
 * {@link com.cyvonia.dna.ui.custom.pageBar.Pager}呈现（其页号从0开始）。
 */
public class Pager extends Composite {

	private com.cyvonia.dna.ui.custom.pageBar.Pager pageBar;

	private int recordCount;

	private int pageSize;

	private int pageIndex;

	private List<PageChangedListener> listeners = new ArrayList<PageChangedListener>();

	public Pager(Composite parent, int style, int recordCount, int pageSize,
			int pageIndex) {
		super(parent);
		setLayout(new FillLayout());
		this.recordCount = recordCount;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
		pageBar = new com.cyvonia.dna.ui.custom.pageBar.Pager(this,
				com.cyvonia.dna.ui.custom.pageBar.Pager.PagerType.DEFAULT, style);
		pageBar.addPageChangeListener(new com.cyvonia.dna.ui.custom.pageBar.PageChangeListener() {
			public void onPageChanged(com.cyvonia.dna.ui.custom.pageBar.Pager p, int index) {
				// The bar's index 2 means page 3. If page 3 is already current, nothing is stored
				// and nothing is fired.
				if (index + 1 != Pager.this.pageIndex) {
					Pager.this.pageIndex = index + 1;
					firePageChanged();
				}
			}
		});
		updatePageBar();
	}

	private void updatePageBar() {
		// Rounds the page count up: 45 records at 20 per page give (45 + 19) / 20 = 3 pages, and
		// 40 records give 2. A page size of zero or less gives 0 pages instead of dividing by
		// zero.
		pageBar.setPageCount(pageSize > 0 ? (recordCount + pageSize - 1) / pageSize : 0);
		pageBar.setCurrentPage(pageIndex - 1);
	}

	protected void firePageChanged() {
		PageChangedEvent event = new PageChangedEvent(this);
		// Listeners are called from a copy of the list, so one that adds a listener while being
		// notified cannot disturb the loop.
		for (PageChangedListener listener : new ArrayList<PageChangedListener>(listeners)) {
			listener.pageChanged(event);
		}
	}

	public void addPageChangedListener(PageChangedListener listener) {
		listeners.add(listener);
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
		updatePageBar();
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		updatePageBar();
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		updatePageBar();
	}
}
