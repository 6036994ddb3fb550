/*
 * Builds the HTTP platform window: a top area holding the URL toolbar, a body area for pages, and
 * two buttons that open the core and application version dialogs. Once the UI exists, postInitUI
 * picks where to start from config: the home address first, then a one-shot restart address, and
 * otherwise the default page.
 */
package com.cyvonia.dna.ui.platform.http;

import com.cyvonia.dna.ui.platform.AbstractDNAPlatform;
import com.cyvonia.dna.ui.platform.http.ui.DefaultPage;
import com.cyvonia.dna.ui.platform.http.ui.about.ApplicationVersionDialog;
import com.cyvonia.dna.ui.platform.http.ui.about.CoreVersionDialog;
import com.cyvonia.dna.ui.platform.lib.ConfigManager;
import com.cyvonia.dna.ui.platform.ui.AbstractDNAPlatformUI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class HttpPlatformUI extends AbstractDNAPlatformUI{

	private UIToolBar uiToolBar;

	public HttpPlatformUI(AbstractDNAPlatform platform) {
		super(platform);
	}

	public UIToolBar getToolBar(){
		return uiToolBar;
	}

	@Override
	public void initTopArea(Composite parent) {
		Composite topArea = new Composite(parent, SWT.NONE);
		
		ConfigManager manager = this.platform.getBaseManager().getConfigManager();
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// With connectType "local" the top area is hidden and excluded from the grid so it takes
		// no space; the toolbar is still created, so getToolBar returns it in both cases.
		if("local".equals(manager.getExtendConfig("connectType"))){
			gridData.exclude = true;
			topArea.setVisible(false);
		}		
		topArea.setLayoutData(gridData);
	
		uiToolBar = new UIToolBar(this, topArea);
	}

	@Override
	public void postInitUI() {
		//在此处判断从配置信息中是否存有home或者restart等地址，如果没有，则打开初始化页面。
		ConfigManager manager = this.platform.getBaseManager().getConfigManager();
		String home = manager.getProperty("home");
		if(home != null && home.trim().length() > 0){
			// setDNAURL connects immediately, so startup goes straight to the home address.
			uiToolBar.setDNAURL(home.trim());
		}
		//如果restart有值，则使用该地址进行连接，并清空该配置
		else{
			String restart = manager.getProperty("restartUrl");
			if(restart != null && restart.trim().length() > 0){
				uiToolBar.setDNAURL(restart.trim());
				// restartUrl is cleared and saved after connecting, so it serves a single start
				// only.
				manager.setProperty("restartUrl", "");
				manager.save();
			}else{
				openDefaultPage();
			}
		}
	}

	void openDefaultPage() {
		// The base reset runs before the page is built in bodyArea, and the layout call is needed
		// so the newly added page gets sized.
		super.reset();
		new DefaultPage(bodyArea, SWT.NONE, getPlatform());
		bodyArea.layout();
	}
	
	@Override
	public void createVersionControl(Composite parent) {		
		CLabel verPrompt=new CLabel(parent,SWT.NONE);
		verPrompt.setText("版 本 号：");
		// Two equal-width columns with no margins, one for each version button.
		GridLayout layout=new GridLayout(2,true);
		layout.marginWidth=0;
		layout.marginHeight=0;
		Composite versionArea=new Composite(parent,SWT.NONE);
		versionArea.setLayout(layout);
		Button coreVersionControl=new Button(versionArea,SWT.NONE);
		coreVersionControl.setText("核心版本");
		coreVersionControl.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog is opened with no parent shell.
				CoreVersionDialog cdialog = new CoreVersionDialog(null, getPlatform());
				cdialog.open();
			}
		});
		Button appVersionControl=new Button(versionArea,SWT.NONE);
		appVersionControl.setText("应用版本");
		appVersionControl.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {			
				ApplicationVersionDialog adialog=new ApplicationVersionDialog(null, getPlatform());
				adialog.open();
			}
		});
	}
}
