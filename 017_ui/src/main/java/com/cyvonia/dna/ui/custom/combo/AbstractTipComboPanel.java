/*
 * Provides a base drop-down panel that lists suggestions for the combo's current text. The
 * constructor checks the providers and registers client event handlers and an asynchronous notify
 * listener. It then builds the content control through the subclass's initControl and adds an
 * optional bottom bar holding a pager, a close button or both. Client notifications either fire
 * action listeners with the selected item, for a close action, or reset paging and call
 * updateContent. updateContent re-queries the provider and rebuilds the items through createItem.
 * Page changes also rerun updateContent.
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.custom.pager.PageChangedEvent;
import com.cyvonia.dna.ui.custom.pager.PageChangedListener;
import com.cyvonia.dna.ui.custom.pager.Pager;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.AsyncListener;
import com.cyvonia.dna.ui.wt.events.ClientNotifyEvent;
import com.cyvonia.dna.ui.wt.events.ClientNotifyListener;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.provider.ContentProvider;
import com.cyvonia.dna.ui.wt.provider.IdProvider;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;
import com.cyvonia.dna.ui.wt.provider.PagedContentProvider;
import com.cyvonia.dna.ui.wt.util.JsFileDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.ComboPanel;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.Item;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示式下拉框的基类</br>
 * 子类面板必须实现的方法</br>
 * 1.initControl:初始化控件内容</br>
 * 2.createItem:初始化子项</br>
 * 3.getContentControl:获得控件</br>
 * 
 */
public abstract class AbstractTipComboPanel extends ComboPanel {
	/**
	 * 选项的高度
	 */
	protected static final int ITEM_HEIGHT = 16;
	/**
	 * 可见的子项数目
	 */
	protected int visibleItemCount = 10;
	/**
	 * 下拉面板的控件
	 */
	protected Control contentControl;
	/**
	 * 下拉框的提供器
	 */
	protected ContentProvider contentProvider;
	/**
	 * 标签Provider
	 */
	protected LabelProvider labelProvider;
	/**
	 * id的provider
	 */
	protected IdProvider idProvider;
	/**
	 * 下拉框分页的控件
	 */
	protected Pager pager;

	/**
	 * 是否显示分页？(在content提供器为PagedContentProvider时)
	 */
	protected boolean hasPager;
	/**
	 * 是否显示关闭按钮？
	 */
	protected boolean hasCloseButton;
	/**
	 * 绑定客户端事件的js文件
	 */
	protected static JsFileDescriptor jsFile = JsFileDescriptor.getDescriptor(
			"com.cyvonia.dna.ui.custom", "/js/combo_handler.js");
	/**
	 * The private interface below also marks this listener as an AsyncListener. Client data whose
	 * "action" flag is true is treated as a close-button click. Any other notification triggers a
	 * content refresh.
	 */
	private ClientNotifyListener clientNotifyListener = new AsynClientNotifyListener() {
		@Override
		public void notified(ClientNotifyEvent e) {
			JSONObject clientData = null;
			// If reading client data throws, clientData stays null, and the notification is then
			// handled as a refresh rather than an action.
			try {
				clientData = e.widget.getClientData();
			} catch (Exception e1) {
			}
			boolean isAction = false;
			try {
				isAction = clientData != null && clientData.has("action")
						&& clientData.getBoolean("action");
			} catch (JSONException e1) {
				LogUtil.log(e1);
			}
			if (isAction)// 判断是否是关闭按钮点击的
			{
				fireActionEvent();
				// Clearing the client data stops a later notification from reading the same action
				// flag again.
				e.widget.setClientData(null);
				Display.getCurrent().setFocusedWidget(AbstractTipComboPanel.this);// 更新页面的焦点
			} else {
				// A new query starts over, so the record count returns to zero and the pager goes
				// back to the first page before content is fetched again.
				if (hasPager) {
					pager.setRecordCount(0);
					pager.setPageIndex(1);
				}
				updateContent();
			}
		}
	};

	/**
	 * 构造函数
	 * 
	 * @param parent
	 * @param style
	 * @param contentProvider
	 * @param labelProvider
	 */
	public AbstractTipComboPanel(Composite parent, int style,
			ContentProvider contentProvider, LabelProvider labelProvider,
			IdProvider idProvider, boolean hasCloseButton) {
		// The content and label providers must be non-null, or an IllegalArgumentException is
		// thrown. The id provider may be null, and the shorter constructor passes null.
		super(parent, style);

		this.idProvider = idProvider;

		if (contentProvider == null)
			throw new IllegalArgumentException("内容提供器不能为空");
		else
			this.contentProvider = contentProvider;

		if (labelProvider == null)
			throw new IllegalArgumentException("标签提供器不能为空");
		else
			this.labelProvider = labelProvider;

		// Paging is switched on only by the provider's type, so pager stays null unless the
		// provider is a PagedContentProvider.
		if (contentProvider instanceof PagedContentProvider)
			hasPager = true;

		this.hasCloseButton = hasCloseButton;

		setButtonVisible(false);// 不需要显示按钮

		addClientEventHandler("key_up", jsFile,
				"handleComboTipKeyUp");
		addClientNotifyListener(clientNotifyListener);

		// 初始化内容框
		getComposite().setLayout(new GridLayout());
		// initControl runs during this constructor, before any subclass constructor body, so
		// subclass implementations cannot rely on fields that their own constructor assigns.
		contentControl = initControl(getComposite(), 0);
		contentControl.setLayoutData(GridData.INS_FILL_BOTH);

		// 绑定单击事件
		contentControl.addClientEventHandler("node_click",
				jsFile, "handleComboTipSelection");

		contentControl.setBorder(new CBorder(0, 0, 0));// 去除内控件的边框

		// 初始化底部栏
		createBottomBody(getComposite());

		// 动作事件发生时设置选中的子项
		addActionListener(new ActionListener() {
			// Every ActionEvent delivered to this panel's listeners gets the current selection as
			// its item, including events not raised by fireActionEvent.
			@Override
			public void actionPerformed(ActionEvent e) {
				e.item = getSelectionItem();
			}

		});
	}

	/**
	 * 构造函数
	 * 
	 * @param parent
	 * @param style
	 * @param contentProvider
	 * @param labelProvider
	 */
	public AbstractTipComboPanel(Composite parent, int style,
			ContentProvider contentProvider, LabelProvider labelProvider,
			boolean hasCloseButton) {
		this(parent, style, contentProvider, labelProvider, null,
				hasCloseButton);
	}

	/**
	 * Returns null when the content provider is not paged.
	 */
	public Pager getPager() {
		return pager;
	}

	/**
	 * 设置可见的项目数量
	 * 
	 * @param count
	 */
	public void setVisibleItemCount(int count) {
		// Each item takes ITEM_HEIGHT pixels, so a count of 10 gives a panel height of 160.
		// updateContent uses the same count as its cut-off for fixed-height sizing.
		this.visibleItemCount = count;
		setPanelHeight(count * ITEM_HEIGHT);
	}

	/**
	 * 初始化下拉框内容的控件
	 */
	protected abstract Control initControl(Composite parent, int style);

	/**
	 * 获得下拉框显示内容的控件
	 **/
	protected abstract Control getContentControl();

	/**
	 * 创建Item
	 * 
	 * @param index
	 *            序号
	 * @param element
	 *            内容元素
	 */
	protected abstract void createItem(int index, Object element);

	/**
	 * 创建底部栏控件
	 * 
	 * @param parent
	 */
	private void createBottomBody(Composite parent) {
		// With both parts, the pager and the close button share a two-column row. With only a
		// pager, it fills a single column. With only a close button, the button gets its own
		// GridData alignment.
		if (hasPager | hasCloseButton) {
			Composite bottomBody = new Composite(parent);
			bottomBody.setLayoutData(GridData.INS_FILL_HORIZONTAL);
			if (hasPager && hasCloseButton) {
				createPager(bottomBody);
				createCloseButton(bottomBody);

				bottomBody.setLayout(new GridLayout(2));
			} else if (hasPager) {
				createPager(bottomBody);
				bottomBody.setLayout(new GridLayout(1));

			} else {
				Button close = createCloseButton(bottomBody);
				GridData data = new GridData(768);
				data.horizontalAlignment = 16777224;
				close.setLayoutData(data);

				bottomBody.setLayout(new GridLayout(1));

			}

		}

	}

	/**
	 * 创建分页控件
	 * 
	 * @param parent
	 */
	private void createPager(Composite parent) {
		// Every page change re-fetches the elements for the new page index through updateContent.
		pager = new Pager(parent, 4, 0, 10, 1);

		GridData data = new GridData(768);
		pager.setLayoutData(data);

		pager.addPageChangedListener(new PageChangedListener() {
			@Override
			public void pageChanged(PageChangedEvent e) {
				updateContent();
			}
		});
	}
	

    /**
     * 创建关闭按钮
     */
	private Button createCloseButton(Composite parent) {
		
		// The button has no server listener; its client action handler is what later produces the
		// "action" client data read by the notify listener.
		Button close = new Button(parent, 128);
		close.setText("关闭");
		close.addClientEventHandler("action", jsFile,
				"handleComboTipCloseAction");
		return close;
	}
	

	@SuppressWarnings("unchecked")
	protected void fireActionEvent() {
		// If there are no listeners, nothing happens. Otherwise every listener receives the same
		// event, carrying the current selection.
		ActionListener[] listeners = (ActionListener[]) this.getUIElement()
				.getListeners(ActionListener.class);
		if (listeners == null)
			return;
		ActionEvent e = new ActionEvent(this);
		e.item = getSelectionItem();
		for (ActionListener actionListener : listeners)
			actionListener.actionPerformed(e);
	}

	/**
	 * 获得可选的子项
	 * 
	 * @return
	 */
	protected abstract Item getSelectionItem();

	/**
	 * 更新子控件
	 */
	protected void updateContent() {
		String text = getText();

		Object[] content = (Object[]) null;
		// For paged providers, init receives the text and returns the record count. Elements come
		// from the current page index, and the page size is taken from the provider afterwards.
		if (hasPager) {
			PagedContentProvider pagedContentProvider = (PagedContentProvider) contentProvider;
			pager.setRecordCount(pagedContentProvider.init(getText()));
			content = pagedContentProvider.getElements(pager.getPageIndex());
			pager.setPageSize(pagedContentProvider.getPageSize());
		} else
			content = contentProvider.getElements(text);

		// Old items are always removed first. A null result then leaves the control empty without
		// changing panel visibility, while an empty array hides the panel.
		getContentControl().clear();

		if (content != null) {
			if (content != null && (content.length > 0)) {

				// After the off-then-on toggle the panel is always left visible for the new items.
				this.setPanelVisible(false);
				this.setPanelVisible(true);

				for (int i = 0; i < content.length; i++) {

					// Items are capped at the page size. With a page size of 10 and 15 elements
					// returned, only indexes 0 to 9 are created.
					if (hasPager && i >= pager.getPageSize()) {
						break;
					} else {
						Object element = content[i];
						createItem(i, element);
					}
				}

				// 重设大小
				if (content.length > visibleItemCount) {
					// The check uses the full array length. With visibleItemCount 10, 25 elements
					// give a fixed height of 160, while 5 elements let pack size the panel.
					this.setPanelHeight(visibleItemCount * ITEM_HEIGHT);
				} else
					this.pack();
			} else {
				this.setPanelVisible(false);
			}

		}
	}

	/**
	 * 强制更新下拉区域
	 */
	public void update() {
		updateContent();
	}

	/**
	 * 异步的客户端通知监听器
	 * 
	 */
	private interface AsynClientNotifyListener extends ClientNotifyListener,
			AsyncListener {
	}
}
