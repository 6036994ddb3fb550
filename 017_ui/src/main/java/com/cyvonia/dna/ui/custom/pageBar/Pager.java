/*
 * Combines a PagerData model and a renderer into one paging widget. The constructor picks a
 * renderer for the PagerType, draws it into the parent bound to the model, and then subscribes to
 * the model. Setters write straight into the model, and each current-page event coming back from
 * the model is passed on to the registered PageChangeListeners. Adapter lookups are forwarded to
 * the renderer.
 */
package com.cyvonia.dna.ui.custom.pageBar;

import com.cyvonia.dna.ui.custom.internal.pager.PagerRenderBuilder;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.xlib.IAdaptable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class Pager implements IAdaptable{

	/**
	 * 该风格表示翻页组件不显示页号, 例如：-5 -4 -3 -2 -1 1 2 3 4 5
	 */
	public static final int STYLE_NO_PAGE = 1;
	/**
	 * 该风格表示翻页组件不显示'首页'、'上一页'、'下一页'和'尾页'
	 */
	public static final int STYLE_NO_ENDPOINT = 1 << 8;
	/**
	 * 该风格表示不显示页数
	 */
	public static final int STYLE_NO_PAGECOUNT = 1 << 12;

	/**
	 * 该风格表示不显示跳转
	 */
	public static final int STYLE_NO_JUMP = 1 << 4;

	/**
	 * Selects the renderer; a null type passed to either constructor falls back to DEFAULT.
	 */
	public static enum PagerType {
		DEFAULT,
		COMPLEX
	}

	private PagerData pagerItem;

	/**
	 * Assigned only in the constructors and never replaced, though getAdaptor still checks it for
	 * null.
	 */
	private IPagerRender render;

	/**
	 * Created lazily by addPageChangeListener or firePageChanged, so it stays null until one of
	 * them runs; it may hold duplicates and null entries.
	 */
	private List<PageChangeListener> pageListeners;
	
	/**
	 * 产生新页标号对象
	 * @param parent
	 */
	public Pager(final Composite parent, final PagerType type) {
		PagerType pagerType = type;
		// Defaulting the type here means PagerRenderBuilder never receives null.
		if (pagerType == null) {
			pagerType = PagerType.DEFAULT;
		}
		this.pagerItem = new PagerData();
		this.render = PagerRenderBuilder.getRender(pagerType);
		this.render.render(parent, this.pagerItem);
		// The listener field is already set at this point, because field initializers run before
		// the constructor body even though the field is declared below.
		this.pagerItem.addPropertyListener(this.listener);
	}

	public Pager(final Composite parent, final PagerType type, final int style) {
		PagerType pagerType = type;
		if (pagerType == null) {
			pagerType = PagerType.DEFAULT;
		}
		this.pagerItem = new PagerData();
		// Style is stored before rendering so the renderer can read it when it draws; its change
		// event reaches nobody because the model has no listeners yet.
		this.pagerItem.setStyle(style);
		this.render = PagerRenderBuilder.getRender(pagerType);
		this.render.render(parent, this.pagerItem);
		this.pagerItem.addPropertyListener(this.listener);
	}

	/**
	 * Passes on only currentPage events. setCurrentPage boxes its int into an Integer, so the
	 * instanceof check passes; events for page count, size, total, style and enable are ignored
	 * here.
	 */
	private PropertyChangeListener listener = new PropertyChangeListener() {
		public void propertyChange(final PropertyChangeEvent evt) {
			if ((evt.getSource() instanceof PagerData) 
					&& PagerData.PROPERTY_CURRENT_PAGE.equals(evt.getPropertyName())
					&& evt.getNewValue() instanceof Integer) {
				firePageChanged((Integer) evt.getNewValue());
			}
		}
	};
	
	protected void firePageChanged(final int pageIndex) {
		// Creating the list only lets the loop run; with no listeners registered, nothing is
		// called.
		if (pageListeners == null) {
			pageListeners = new ArrayList<PageChangeListener>();
		}
		for (final PageChangeListener listener : pageListeners) {
			// Null entries accepted by addPageChangeListener are skipped here.
			if (listener != null) {
				listener.onPageChanged(this, pageIndex);
			}
		}
	}

	/**
	 * 设置页数
	 * @param pageCount
	 */
	public void setPageCount(final int pageCount) {
		this.pagerItem.setPageCount(pageCount);
	}

	/**
	 * 设置页尺寸
	 * @param pageSize
	 */
	public void setPageSize(final int pageSize) {
		this.pagerItem.setPageSize(pageSize);
	}

	/**
	 * 设置总个数
	 * @param totalCount
	 */
	public void setTotalCount(final int totalCount) {
		this.pagerItem.setTotalCount(totalCount);
	}

	/**
	 * 设置当前页
	 * @param currentPage
	 */
	public void setCurrentPage(final int currentPage) {
		int curr = currentPage;
		// Negative indexes are clamped to 0, so -3 becomes 0; there is no upper bound against the
		// page count, and setting the same page again still notifies the page listeners.
		if (curr < 0) {
			curr = 0;
		}
		this.pagerItem.setCurrentPage(curr);
	}

	/**
	 * 添加监听
	 * @param listener
	 */
	public void addPageChangeListener(final PageChangeListener listener) {
		if (pageListeners == null) {
			pageListeners = new ArrayList<PageChangeListener>();
		}
		// Nulls and duplicates are accepted, and a listener added twice is called twice per
		// change.
		pageListeners.add(listener);
	}

	/**
	 * 移除监听
	 */
	public void removePageChangeListener(final PageChangeListener listener) {
		if ((pageListeners != null)&&!pageListeners.isEmpty()) {
			// List.remove drops only the first matching entry, so a listener added twice must be
			// removed twice.
			pageListeners.remove(listener);
		}
	}

	/**
	 * 获取页数
	 * @return
	 */
	public int getPageCount() {
		return this.pagerItem.getPageCount();
	}

	/**
	 * 获取当前页
	 * @return
	 */
	public int getCurrentPage() {
		return this.pagerItem.getCurrentPage();
	}

	/**
	 * 设置是否启用
	 * @param enable
	 */
	public void setEnable(final boolean enable) {
		// Only the model's enable event fires; the page listeners are not told.
		this.pagerItem.setEnable(enable);
	}

	/**
	 * 返回是否启用
	 * @return
	 */
	public boolean isEnable() {
		return pagerItem.isEnable();
	}

	@Override
	public <TAdaptor> TAdaptor getAdaptor(Class<TAdaptor> clazz) {
		if (render != null) {
			// Every adapter lookup goes to the renderer; the Pager itself supplies no adapters.
			return render.getAdaptor(clazz);
		}
		return null;
	}
}
