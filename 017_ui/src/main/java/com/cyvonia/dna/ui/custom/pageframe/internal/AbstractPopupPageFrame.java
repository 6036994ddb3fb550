/*
 * Popup frame that stacks a header, a content composite and a button footer, and keeps header text
 * and button enablement in step with page data messages. The superclass constructor registers
 * listeners before initPage builds the areas. This class adds a listener that turns each
 * OperateActionMessage into a handleOperateAction call. hideHeaderArea collapses the header and
 * its separator for good and makes header updates no-ops.
 */
package com.cyvonia.dna.ui.custom.pageframe.internal;

import com.cyvonia.dna.core.situation.MessageListener;
import com.cyvonia.dna.core.situation.MessageListenerRegHandle;
import com.cyvonia.dna.core.situation.MessageTransmitter;
import com.cyvonia.dna.core.situation.Situation;
import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.message.PageDataChangedMessage;
import com.cyvonia.dna.ui.wt.message.PageDataState;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;

import java.util.List;

abstract public class AbstractPopupPageFrame extends AbstractPageFrame {
	/**
	 * A single shared instance with zero width and height hints, used by every popup frame to
	 * collapse the header and its separator.
	 */
	protected static final GridData hiddenGridData;
	protected InformationArea headerArea;//获取头信息区
	protected Composite contentArea;//页面内容区
	protected ButtonOperationArea footerArea;//获取按钮区
	private Label separatorLabel;//分隔标签
	private boolean hideHeaderArea;//头信息区是否隐藏
	static {
		hiddenGridData = new GridData();
		hiddenGridData.heightHint = 0;
		hiddenGridData.widthHint = 0;
	}
	/**
	 * <h1>构造独立Dialog的页框架</h1>
	 * <pre>
	 * 默认独立Dialog页框架构成是：
	 * 页信息区：包括页标题、页描述，如果为弹出页，则还包括页面横幅
	 * +----------------------------------------------------------+
	 * | title  icon                             banner           |	——头信息区
	 * | description                                              |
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
	 *                                 分隔标签
	 * +----------------------------------------------------------+
	 * |			页面按钮区                 |			                |	——页操作区
	 * |                                                          |
	 * +----------------------------------------------------------+
	 * </pre>
     * @param parent
	 */
	public AbstractPopupPageFrame(Composite parent){
		super(parent);
		initPage();
	}
	/**
	 * <h1>处理独立Dialog弹出页面动作</h1>
	 * <pre>主要由点击页面操作区按钮来进行相应的动作</pre>
	 * @param id
	 */
	abstract protected void handleOperateAction(String id);
	
	/**
	 * Runs from the AbstractPageFrame constructor, before initPage, so it may register listeners
	 * but must not touch headerArea, contentArea or footerArea, which are still null here.
	 */
	protected void registerMessageListeners() {
		super.registerMessageListeners();
		
		final MessageListenerRegHandle operateActionHandler = 
			getContext().regMessageListener(OperateActionMessage.class, new MessageListener<OperateActionMessage>() {
				public void onMessage(Situation ctx, OperateActionMessage msg, MessageTransmitter<OperateActionMessage> transmitter) {
					transmitter.terminate();
					handleOperateAction(msg.getId());
				}
			}
		);
		
		addWidgetListener(new WidgetAdapter() {
			@Override
			public void widgetDisposed(WidgetEvent e) {
				operateActionHandler.unRegister();
			}
		});
	}
	
	private void initPage(){
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginTop = 5;//页栏框默认包括头信息区，这里设置其上边距
		gridLayout.marginBottom = 5;
		gridLayout.marginRight = 0;
		gridLayout.marginLeft = 0;
		gridLayout.verticalSpacing = 5;
		setLayout(gridLayout); //设置GridLayout布局管理
		
		// Children are placed in creation order, so the areas are created top to bottom as in the
		// diagram above.
		headerArea = new InformationArea(this);
		headerArea.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		//设置默认信息区不隐藏
		separatorLabel = new Label(this, 258);
		separatorLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		contentArea = new Composite(this);
		contentArea.setLayoutData(GridData.INS_FILL_BOTH);
		Label separatorLabel_2 = new Label(this, 258);
		separatorLabel_2.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		footerArea = new ButtonOperationArea(this);
		footerArea.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		//设置默认带有按钮的操作区
	}
	
	protected void hideHeaderArea(){
		hideHeaderArea = true;
		// Both widgets stay in the tree; the zero-size hiddenGridData plus layout() shrinks them
		// away. Nothing in this class clears hideHeaderArea again.
		headerArea.setLayoutData(hiddenGridData);
		separatorLabel.setLayoutData(hiddenGridData);
		layout();
	}
	
	protected void handlePageDataChangedMessage(PageDataChangedMessage msg) {
		// Title and banner are passed as null, so only the description changes; the footer is then
		// updated from the reported state.
		updateHeaderArea(null, msg.getInformation(), null);
		updateFooterArea(msg.getState());
	}
	
	protected void updateHeaderArea(String title, String information, ImageDescriptor banner){
		// Once the header is hidden every update is ignored, and a null argument leaves that part
		// unchanged. For example, (null, "Saved", null) changes only the description.
		if(hideHeaderArea){
			return;
		}
		if(title != null){
			headerArea.setTitle(title);
		}
		if(information != null){
			headerArea.setDescription(information);
		}
		if(banner != null){
			headerArea.setBanner(banner);
		}
	}
	
	protected void updateFooterArea(PageDataState state){
		// This is the footer's own list, so the flags set below change the cached descriptors
		// directly before updateButtons applies them.
		List<ActeeDescriptor> buttons = footerArea.getButtonDescriptors();
		// Key-data states change only important buttons; all-data states change every button that
		// is not alwaysEnabled. For example, an important OK button is disabled by
		// keydata_unavailable and enabled again by alldata_available.
		if(state == PageDataState.keydata_available){
			for(ActeeDescriptor bd : buttons){
				if(bd.important){
					bd.currentEnabled = true;
				}
			}
		} else if(state == PageDataState.keydata_unavailable){
			for(ActeeDescriptor bd : buttons){
				if(bd.important){
					bd.currentEnabled = false;
				}
			}
		} else if(state == PageDataState.alldata_available){
			for(ActeeDescriptor bd : buttons){
				if(!bd.alwaysEnabled){
					bd.currentEnabled = true;
				}
			}
		} else {//alldata_unavailable
			for(ActeeDescriptor bd : buttons){
				if(!bd.alwaysEnabled){
					bd.currentEnabled = false;
				}
			}
		}
		// updateButtons pushes currentEnabled onto every listed button, including those the branch
		// above left untouched.
		footerArea.updateButtons(buttons);
	}
	
}
