/*
 * Application frame that shows an operation page above a main content page, each in its own
 * composite with separator labels between them. It does no page-data processing of its own. A
 * PageDataChangedMessage stopped by the inherited listener is broadcast back down from this
 * frame's context, so the pages inside receive it.
 */
package com.cyvonia.dna.ui.custom.pageframe.internal;

import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.message.PageDataChangedMessage;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;

public class ApplicationPageFrame extends AbstractPageFrame {
	private Composite contentArea;
	private Composite operateArea;
	
	/**
	 * <h1>构造应用页框架</h1>
	 * <pre>
	 * 默认应用页框架构成是：
	 *                                 分隔标签
	 * +----------------------------------------------------------+
	 * |i 这里主要针对一些操作例如查询、复制、替换等操作                         |      ——操作区
	 * |                                                          |
	 * +----------------------------------------------------------+
	 *                                 分隔标签
	 * +----------------------------------------------------------+
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * |                      页内容区                             |	——页内容区
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * +----------------------------------------------------------+
	 * </pre>
	 * @param parent
	 * @param operatePageId
	 * @param mainPageId
	 */
	public ApplicationPageFrame(Composite parent, String operatePageId, String mainPageId) {
		// Listener registration in the superclass runs before the layout and the children below
		// exist.
		super(parent);
		GridLayout appGrideLayout = new GridLayout();
		setLayout(appGrideLayout);
		
		// Children are created top to bottom: separator, operation area, separator, content.
		Label separatorLabel = new Label(this, 258);
		separatorLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		
		operateArea = new Composite(this);
		operateArea.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		// Both pages are shown with an empty argument array, so they get no parameters from the
		// frame.
		operateArea.showPage(operatePageId, new Object[0]);//显示操作区域

		Label separatorLabel_2 = new Label(this, 258);
		separatorLabel_2.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		
		contentArea = new Composite(this);
		contentArea.setLayoutData(GridData.INS_FILL_BOTH);
		contentArea.showPage(mainPageId, new Object[0]);//显示内容区域
		
	}
	
	protected void handlePageDataChangedMessage(PageDataChangedMessage msg) {
		// The inherited listener has disabled its own handle for the length of this call, so this
		// broadcast does not loop back into handlePageDataChangedMessage.
		getContext().broadcastMessage(msg);
	}
}
