/*
 * Ready-made popup frame in which a bit mask picks OK, Cancel and Close buttons, an optional
 * PageDescriptor fills the header, and the given page id is shown in the content area. Only OK
 * runs the PageDataHandler; any button closes the frame unless that handler returns false.
 */
package com.cyvonia.dna.ui.custom.pageframe.internal;

import com.cyvonia.dna.ui.custom.pageframe.PageDataHandler;
import com.cyvonia.dna.ui.custom.pageframe.PageDescriptor;
import com.cyvonia.dna.ui.wt.WidgetInfoGroup;
import com.cyvonia.dna.ui.wt.widgets.Composite;

import java.util.ArrayList;
import java.util.List;

public class DefaultPopupPageFrame extends AbstractPopupPageFrame {
	private String pageId;
	private PageDescriptor pageDescriptor;
	private PageDataHandler pageDataHandler;
	
	/**
	 * <h1>创建DefaultPopupPageFrame</h1>
	 * @param parent: 父容器
	 * @param buttonStyle: 按钮样式 <i>style</i>
	 * @param pageId: 页面ID
	 * @param pd: PageDescriptor <code>which defined the descriptors for the popup page</code>  
	 * @param handler: PageDataHandler <code>which will handle the operation message for the page</code>
	 */
	public DefaultPopupPageFrame(Composite parent, int buttonStyle, String pageId, PageDescriptor pd, PageDataHandler handler){
		super(parent);
		this.pageId = pageId;
		pageDescriptor = pd;
		pageDataHandler = handler;
		// footerArea already exists here because the superclass constructor ran initPage.
		createButtons(buttonStyle);
		if(pd == null){//如果PageDescriptor为null，即默认其没有名称、描述、图标信息，隐藏页面头信息描述区域
			hideHeaderArea();
		}
		show();
	}
	
	private void createButtons(int buttonStyle){
		List<ActeeDescriptor> buttonsList = new ArrayList<ActeeDescriptor>();
		// Each bit's decimal value becomes the button id. For example, style 0x300 yields OK "256"
		// and then Cancel "512", in that order; only OK is marked important.
		if((buttonStyle & 0x100) > 0 ){
			ActeeDescriptor bd = new ActeeDescriptor("256", getContext().localize(getContext().find(WidgetInfoGroup.class).OK), null, 60, true, false, true);
			buttonsList.add(bd);
		}
		if((buttonStyle & 0x200) > 0 ){
			ActeeDescriptor bd = new ActeeDescriptor("512", getContext().localize(getContext().find(WidgetInfoGroup.class).CANCEL), null, 60, false, true, true);
			buttonsList.add(bd);
		}
		if((buttonStyle & 0x40) > 0 ){
			ActeeDescriptor bd = new ActeeDescriptor("64", getContext().localize(getContext().find(WidgetInfoGroup.class).CLOSE), null, 60, false, true, true);
			buttonsList.add(bd);
		}
		footerArea.createButtons(buttonsList);
	}
	
	private void show(){
		if(pageDescriptor != null){
			updateHeaderArea(pageDescriptor.name, pageDescriptor.description, pageDescriptor.banner);
		}
		contentArea.showPage(pageId, new Object[0]);
	}
	
	protected void handleOperateAction(String id) {
		boolean result = true;
		/*
		 * 仅确定操作调用 PageDataHandler 接口来处理弹出页面的数据
		 */
		if((String.valueOf(256)).equals(id)){
			// A false result from the handler keeps the frame open; Cancel, Close or any other id
			// skip the handler and close the frame.
			result = pageDataHandler.handlePageData(getContext());
		}
		
		if(result){
			doDisposePageFrame();
		}
	}
}
