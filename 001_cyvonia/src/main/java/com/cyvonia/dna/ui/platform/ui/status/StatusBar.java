/*
 * Builds the application's bottom status bar in a seven-column grid: a status label, a separator,
 * an expansion area for application-supplied items, a hidden indeterminate progress bar, a second
 * separator and a toolbar button that opens the shared configuration menu. flushExpandArea
 * rebuilds the expansion area from the application's status item list, each item in its own
 * composite followed by a separator, then lays out again. Callers reach the progress bar through
 * getProgressBar, and the label accessors skip a disposed label.
 */
package com.cyvonia.dna.ui.platform.ui.status;

import com.cyvonia.dna.ui.platform.Contants;
import com.cyvonia.dna.ui.platform.application.AbstractDNAApplication;
import com.cyvonia.dna.ui.platform.ui.AbstractDNAPlatformUI;
import com.cyvonia.dna.ui.platform.ui.menu.ConfigMenuRegister;
import com.cyvonia.dna.ui.platform.ui.resource.ImageResource;
import com.cyvonia.dna.ui.platform.ui.widgettools.WidgetTools;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class StatusBar {
	public static final String NOT_CONNECT_TEXT="未连接";
	private AbstractDNAPlatformUI platformUI;
	
	private Label userStatusLabel;
	private ProgressBar progressBar;
	private ConfigMenuRegister configMenu;
	private Composite expandArea;
	
	public StatusBar(AbstractDNAPlatformUI platformUI,Composite parent){
		this.platformUI=platformUI;
		createContants(parent);
	}
	
	private void createContants(Composite parent){
		{
			GridLayout gridLayout=new GridLayout();
			gridLayout.marginBottom=0;
			gridLayout.marginHeight=0;
			gridLayout.marginLeft=0;
			gridLayout.marginTop=0;
			gridLayout.marginRight=0;
			gridLayout.marginWidth=3;
			gridLayout.horizontalSpacing=8;
			gridLayout.verticalSpacing=0;
			gridLayout.numColumns=7;
			parent.setLayout(gridLayout);
		}
		{
			userStatusLabel=new Label(parent,SWT.NONE);
			userStatusLabel.setText("完毕");
			GridData gridData=new GridData(GridData.FILL_BOTH);
			gridData.verticalAlignment=GridData.CENTER;
			userStatusLabel.setLayoutData(gridData);
		}
		{
			createSepareator(parent);
		}
		{
			/**StatusBarItem**/
			expandArea=new Composite(parent,SWT.NONE);
			// A width of -1 is SWT.DEFAULT, so only the height is fixed at 25 pixels.
			expandArea.setLayoutData(new GridData(-1, 25));
			GridLayout expandAreaGridLayout=new GridLayout();
			expandAreaGridLayout.marginBottom=0;
			expandAreaGridLayout.marginHeight=0;
			expandAreaGridLayout.marginLeft=0;
			expandAreaGridLayout.marginTop=0;
			expandAreaGridLayout.marginRight=0;
			expandAreaGridLayout.marginWidth=3;
			expandAreaGridLayout.horizontalSpacing=5;
			expandAreaGridLayout.verticalSpacing=0;
			expandArea.setLayout(expandAreaGridLayout);
		}
		{
			// Hidden until a caller shows it through getProgressBar.
			progressBar=new ProgressBar(parent,SWT.INDETERMINATE);
			progressBar.setLayoutData(new GridData(150,-1));
			progressBar.setVisible(false);
		}
		{
			createSepareator(parent);
		}
		{
			ToolBar systemMenuBar=new ToolBar(parent,SWT.FLAT);
			
			ToolItem systemMenuToolItem=new ToolItem(systemMenuBar,SWT.NONE);
			systemMenuToolItem.setToolTipText("设置");
			systemMenuToolItem.setImage(ImageResource.getInstance().createImage(systemMenuToolItem, Contants.class, "/icons/menu.gif"));
			
			// The menu hangs on the toolbar; selecting the tool item calls show, which rebuilds
			// items first if the registry changed.
			configMenu=new ConfigMenuRegister(platformUI.getPlatform());
			configMenu.createControlMenu(systemMenuBar);
			
			systemMenuToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					configMenu.show();
				}
			});
		}
	}
	
	private void createSepareator(Composite parent){
		Label separator=new Label(parent,SWT.SEPARATOR | SWT.VERTICAL);
		separator.setLayoutData(new GridData(-1,15));
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * 设置状态栏状态文本
	 * */
	public void setUserStatusText(String text) {
		// Calls after the label is disposed are ignored.
		if(! userStatusLabel.isDisposed())
			userStatusLabel.setText(text);
	}
	/**
	 * 获得状态栏状态文本
	 * */
	public String getUserStatusText() {
		String ret = null;
		// Returns null once the label is disposed.
		if(! userStatusLabel.isDisposed())
			 ret = userStatusLabel.getText();
		return ret;
	}
	/**
	 * 刷新扩展区
	 * */
	public void flushExpandArea(){
		// Old items are removed before rebuilding, so repeated calls do not stack entries.
		WidgetTools.clearCildren(expandArea);
		// Without an application the area is left empty and no layout is done.
		if(platformUI.getPlatform().getDNAApplication() == null)
			return;
		List<StatusItemBean> list=((AbstractDNAApplication)platformUI.getPlatform().getDNAApplication()).getStatusBarItemList();
		for (StatusItemBean bean : list) {
			IStatusItem item=bean.getItem();
			createStatusItem(expandArea,item);
		}
		GridLayout gridLayout=(GridLayout)expandArea.getLayout();
		// Each item adds a composite and a separator, so setting columns to the child count keeps
		// everything in one row: two items give four children and four columns; an empty list
		// falls back to one column.
		if(list.size()>0){
			gridLayout.numColumns=expandArea.getChildren().length;
		}else{
			gridLayout.numColumns=1;
		}
		// The parent is laid out first so the expansion area gets its new size, then the area lays
		// out its own children.
		expandArea.getParent().layout();
		expandArea.layout();
		
	}
	/**
	 * 在扩展区中创建状态栏项
	 * */
	private void createStatusItem(Composite parent,IStatusItem item){
		Composite com1=new Composite(parent,SWT.NONE);
		GridLayout gridLayout=new GridLayout();
		gridLayout.marginBottom=0;
		gridLayout.marginHeight=0;
		gridLayout.marginLeft=0;
		gridLayout.marginTop=0;
		gridLayout.marginRight=0;
		gridLayout.marginWidth=3;
		gridLayout.horizontalSpacing=3;
		gridLayout.verticalSpacing=0;
		com1.setLayout(gridLayout);
		item.createItem(com1, platformUI.getPlatform());
		// Columns are set after the item has created its widgets, so all of them sit in one row.
		gridLayout.numColumns = com1.getChildren().length;
		createSepareator(parent);
	}
}
