/*
 * Drives a multi-step popup wizard that moves through a list of page ids with Back and Next
 * buttons. Each page is built once into its own composite under the content area, and after that
 * it is only hidden or shown again by swapping its layout data. PageContainer holds the cursor
 * that next and previous move, and the header is read from the descriptor at that cursor. Each
 * page's last data state sets which footer buttons are enabled, and Finish passes the frame
 * context to the handler.
 */
package com.cyvonia.dna.ui.custom.pageframe.internal;

import com.cyvonia.dna.ui.custom.pageframe.PageDataHandler;
import com.cyvonia.dna.ui.custom.pageframe.PageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.message.PageDataState;
import com.cyvonia.dna.ui.wt.widgets.Composite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WizardPageFrame extends AbstractPopupPageFrame
{
	/**
	 * Button ids, which handleOperateAction parses back from the footer's id strings.
	 */
	public static final int BACK = 2;
	public static final int NEXT = 4;
	public static final int FINISH = 8;
	public static final int CANCEL = 512;

	// 后退按钮
	private static final ActeeDescriptor BACK_BUTTON = new ActeeDescriptor(String.valueOf(BACK), "上一步", 80);
	// 前进按钮
	private static final ActeeDescriptor NTEXT_BUTTON = new ActeeDescriptor(String.valueOf(NEXT), "下一步", 80);
	// 完成按钮
	private static final ActeeDescriptor FINISH_BUTTON = new ActeeDescriptor(String.valueOf(FINISH), "完成", 80);
	// 尾部信息关闭按钮
	private static final ActeeDescriptor CANCEL_BUTTON = new ActeeDescriptor(String.valueOf(CANCEL), "取消", 80);
	
	/**
	 * The footer buttons in display order. updateFooterArea sets their currentEnabled flags and
	 * then passes this list back to the footer.
	 */
	private static final List<ActeeDescriptor> descriptors = new ArrayList<ActeeDescriptor>();

	static {
		descriptors.add(BACK_BUTTON);
		descriptors.add(NTEXT_BUTTON);
		descriptors.add(FINISH_BUTTON);
		descriptors.add(CANCEL_BUTTON);
	}

	/** 页面容器 */
	private PageContainer pg;

	/** 页面数据处理接口 */
	private PageDataHandler handler;
	
	/**
	 * Pages built so far, keyed by page id, each with its composite and its last reported data
	 * state.
	 */
	private Map<String, LoadedPageDescriptor> loadedPages;
	
	private String currentPage;

	public WizardPageFrame(Composite parent, String[] pageIds, PageDescriptor[] pages, PageDataHandler handler)
	{
		super(parent);
		
		this.pg = new PageContainer(pageIds, pages);
		this.handler = handler;

		loadedPages = new HashMap<String, LoadedPageDescriptor>();
		
		// With no descriptors there is no title or description to show, so the header is hidden.
		if(pages == null)
		{
			this.hideHeaderArea();
		}
		
		this.footerArea.createButtons(descriptors);
		
		this.contentArea.setLayout(new GridLayout());
		// The first page is shown only when at least one id exists, and next moves the cursor from
		// -1 to 0.
		if (pg.hasNext())
			show(pg.next());
	}
	
	private void show(String pageId)
	{
		if(this.currentPage == pageId)
			return;
		// next or previous has already moved the cursor before this call, so this descriptor
		// belongs to the target page.
		PageDescriptor page = pg.getCurrentPageDescriptor();
		if(this.loadedPages.containsKey(pageId))
		{
			// On a revisit, the current composite is hidden and the cached one is shown again, and
			// the footer is restored from the stored state without rebuilding the page.
			this.loadedPages.get(this.currentPage).c.setLayoutData(hiddenGridData);
			this.currentPage = pageId;
			this.loadedPages.get(pageId).c.setLayoutData(GridData.INS_FILL_BOTH);
			updateHeader(page);
			updateFooterArea(this.loadedPages.get(pageId).dataState);
		}
		else
		{
			// currentPage is null only before the first page is shown, when there is nothing to
			// hide.
			if(this.currentPage != null)
			{
				this.loadedPages.get(this.currentPage).c.setLayoutData(hiddenGridData);
			}
			this.currentPage = pageId;
			updateHeader(page);
			Composite c = new Composite(contentArea);
			c.setLayoutData(GridData.INS_FILL_BOTH);
			LoadedPageDescriptor p = new LoadedPageDescriptor();
			loadedPages.put(pageId, p);
			p.c = c;
			c.showPage(pageId, new Object[0]);
		}
		// Lays out the content area again so the swapped layout data takes effect.
		contentArea.layout();
	}
	
	private void updateHeader(PageDescriptor page)
	{
		if (page != null)
			updateHeaderArea(page.name, page.description, page.banner);
	}
	
	private class LoadedPageDescriptor{
		Composite c;
		PageDataState dataState;
	}	

	@Override
	protected void updateFooterArea(PageDataState state)
	{
		// The state is stored per page so that moving back to the page restores its buttons.
		this.loadedPages.get(this.currentPage).dataState = state;
		BACK_BUTTON.currentEnabled = false;
		NTEXT_BUTTON.currentEnabled = false;
		FINISH_BUTTON.currentEnabled = false;
		CANCEL_BUTTON.currentEnabled = true;
		// For example, with three ids and the cursor at 1, a keydata state enables Back and Next
		// and leaves Finish disabled. At 2, the last page, Finish is enabled for either data
		// state.
		if (!pg.hasNext())
		{
			BACK_BUTTON.currentEnabled = true;
			NTEXT_BUTTON.currentEnabled = false;
			if (state == PageDataState.keydata_available || state == PageDataState.alldata_available)
				FINISH_BUTTON.currentEnabled = true;
			else
				FINISH_BUTTON.currentEnabled = false;
		}
		else
		{
			if (pg.hasPrevious())
			{
				BACK_BUTTON.currentEnabled = true;
			}
			else
			{
				BACK_BUTTON.currentEnabled = false;
			}

			if (state == PageDataState.keydata_available)
			{
				NTEXT_BUTTON.currentEnabled = true;
			}
			else if (state == PageDataState.alldata_available)
			{
				NTEXT_BUTTON.currentEnabled = true;
				FINISH_BUTTON.currentEnabled = true;
			}
		}
		footerArea.updateButtons(descriptors);
	}

	@Override
	protected void handleOperateAction(String id)
	{
		switch (Integer.parseInt(id))
		{
		case BACK:
			show(pg.previous());
			break;
		case NEXT:
			show(pg.next());
			break;
		case FINISH:
			// When the handler returns true, this case falls through to CANCEL and the frame is
			// disposed; false keeps the wizard open.
			boolean needClose = handler.handlePageData(getContext());
			if (!needClose)
			{
				break;
			}
		case CANCEL:
			this.doDisposePageFrame();
			break;
		default:
			break;
		}
	}

	private class PageContainer
	{
		private PageDescriptor[] pages;

		private int counter;
		
		private String[] pageIds;

		public PageContainer(String[] _pageIds, PageDescriptor[] _pages)
		{
			super();
			// The cursor starts before the first id. With three ids, hasNext is true at -1, 0 and
			// 1 and false at 2.
			counter = -1;
			pageIds = _pageIds;
			pages = _pages;
		}

		public boolean hasNext()
		{
			if (counter < pageIds.length - 1)
				return true;
			else
				return false;
		}

		public boolean hasPrevious()
		{
			if (counter > 0)
				return true;
			else
				return false;
		}

		public String next()
		{
			return pageIds[++counter];
		}

		public String previous()
		{
			return pageIds[--counter];
		}

		public String current()
		{
			return pageIds[counter];
		}

		/**
		 * Returns null when there are no descriptors or too few of them, so updateHeader skips the
		 * header.
		 */
		public PageDescriptor getCurrentPageDescriptor()
		{
			if (pages == null)
				return null;
			else if (pages.length <= counter)
				return null;
			else
				return pages[counter];
		}
	}
}
