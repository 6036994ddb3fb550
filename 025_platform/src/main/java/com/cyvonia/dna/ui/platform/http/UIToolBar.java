/*
 * Builds the address bar above the platform body: refresh and home buttons, an editable URL combo
 * filled from history, a submit/stop button and a set-as-home button. Each way of connecting
 * (Enter, combo selection, home, F6 while idle, setDNAURL) calls entry. entry parses the text into
 * the url field, rewrites the platform URL, and then either opens a blank page or loads bundles
 * and connects. The platform calls runStatus and stopStatus to flip the submit/stop button, and
 * calls storeURL to record the address in history with a screenshot.
 */
package com.cyvonia.dna.ui.platform.http;

import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.PlatformURL;
import com.cyvonia.dna.ui.platform.bundle.ApplicationRegister;
import com.cyvonia.dna.ui.platform.http.channel.DNAURL;
import com.cyvonia.dna.ui.platform.lib.HistoryBean;
import com.cyvonia.dna.ui.platform.lib.HistoryManager;
import com.cyvonia.dna.ui.platform.ui.resource.ImageResource;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import com.cyvonia.dna.ui.swtbridge.ScreenShot;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class UIToolBar {

	private CCombo urlCombo;
	private HttpPlatformUI platformUI;
	private ToolItem refreshItem;
	private ToolItem reconnectItem;
	/**
	 * Last parsed address, read by storeURL and getDNAURL; every entry call replaces it, even with
	 * an invalid one.
	 */
	private DNAURL url;
	/**
	 * Set when an arrow key is pressed in the combo; while it is true, the combo's selection
	 * listener does not connect.
	 */
	private boolean igore;
	public UIToolBar(HttpPlatformUI platformUI, Composite parent){
		this.platformUI = platformUI;
		// Widgets are built before addHotKey, whose listener uses refreshItem and reconnectItem.
		createContants(parent);
		addHotKey();
	}
	
    /**
     * Three columns: left buttons, a URL area that stretches, and right buttons, with a separator
     * spanning all three on its own row below.
     */
    private void createContants(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginBottom = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginLeft = 0;
		gridLayout.marginTop = 5;
		gridLayout.marginRight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 5;
		gridLayout.numColumns = 3;
		parent.setLayout(gridLayout);
		createLeftBody(parent);
		createMiddleBody(parent);
		createRightBody(parent);
		//添加分割线
		Label separator = new Label(parent,SWT.SEPARATOR|SWT.HORIZONTAL);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.heightHint = -1;
		gridData.horizontalSpan = gridLayout.numColumns;
		separator.setLayoutData(gridData);
	}

	private void createLeftBody(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
		GridData gridData = new GridData();
		gridData.horizontalIndent = 8;
		toolBar.setLayoutData(gridData);
		
		this.refreshItem = new ToolItem(toolBar, SWT.NONE);
		this.refreshItem.setImage(ImageResource.getInstance().createImage(this.refreshItem,
				HttpDNAPlatform.class, "/icons/refresh.gif"));
		this.refreshItem.setToolTipText("刷新(F5)");
		
		ToolItem homeItem = new ToolItem(toolBar, SWT.NONE);
		homeItem.setImage(ImageResource.getInstance().createImage(
				this.refreshItem, HttpDNAPlatform.class, "/icons/home.gif"));
		homeItem.setToolTipText("主页");
		this.refreshItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Refresh does nothing until an application has been loaded.
				if(platformUI.getPlatform().getDNAApplication() != null){
					platformUI.getPlatform().getDNAApplication().doRefresh();
				}
			}
		});
		homeItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The home property is passed to entry unchecked, so a missing or blank home takes
				// entry's blank-page branch whenever DNAURL accepts it.
				String homeStr = platformUI.getPlatform().getBaseManager().getConfigManager().getProperty("home");
				entry(homeStr);
			}
		});
		
		
	}
	
	private void createMiddleBody(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginBottom = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginLeft = 0;
		gridLayout.marginTop = 0;
		gridLayout.marginRight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.numColumns = 1;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gridData);		
		this.urlCombo = new CCombo(composite, SWT.BORDER);
		this.urlCombo.setVisibleItemCount(10);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		this.urlCombo.setLayoutData(gridData);
		//注册初始的历史记录
		String[] items = platformUI.getPlatform().getBaseManager().getHistoryManager().getHistoryArray();
		// When the history manager returns null, the combo starts with no items.
		if(items != null){
			this.urlCombo.setItems(items);
		}
		//注册键盘监听事件
		this.urlCombo.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				//向上移动
				if(e.keyCode == SWT.ARROW_UP){
					// doit is cleared to cancel the key's default handling, and igore is set so
					// the selection listener skips the event.
					e.doit = false;
					igore = true;
			    }
				//向下移动
				else if(e.keyCode == SWT.ARROW_DOWN){
					e.doit = false;
					igore = true;
				}
				//回车
				else if(e.keyCode == SWT.CR){
					entry(urlCombo.getText());
				}
			}
		});
		this.urlCombo.addSelectionListener(new SelectionAdapter() {
			@Override
		    public void widgetSelected(SelectionEvent e) {
				if(!igore){
					entry(urlCombo.getText());
					igore = false;
				}
			}
		});
	}

	private void createRightBody(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
		createReconnectItem(toolBar);
		createStowHomeItem(toolBar);
	}

	private void createReconnectItem(ToolBar toolBar) {
		this.reconnectItem = new ToolItem(toolBar, SWT.NONE);
		this.reconnectItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// synchronize_status is true while a service runs (runStatus) and false when idle
				// (stopStatus); stopStatus runs when the item is created, so the cast never meets
				// null. While running, the button aborts the executor and stops the application;
				// when idle, it submits the combo text.
				boolean running = (Boolean) reconnectItem.getData("synchronize_status");
				if(running){
					platformUI.getPlatform().getInvokerExecutor().abortExec();
					platformUI.getPlatform().getDNAApplication().doStop();
				}else{
					entry(urlCombo.getText());
				}
			}
		});
		this.stopStatus();		
	}
	
	private void createStowHomeItem(ToolBar toolBar) {
		ToolItem item = new ToolItem(toolBar, SWT.NONE);
		item.setImage(ImageResource.getInstance().createImage(
				this.refreshItem, HttpDNAPlatform.class, "/icons/stowhome.gif"));
		item.setToolTipText("设为主页");
		item.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The combo text is saved as typed, which need not be the last connected URL.
				if(MessageDialog.openConfirm(platformUI.getShell(), "提示", "确定要设为主页吗？")){
					platformUI.getPlatform().getBaseManager().getConfigManager().setProperty("home", urlCombo.getText());
					platformUI.getPlatform().getBaseManager().getConfigManager().save();
				}
			}
		});
	}

	/**
	 * 启动连接消息
	 */
	private void entry(String urlStr){
		//将字符串解析成DNAURL对象，拿到其中的appName与hostInfo与argument参数
		url = new DNAURL(urlStr);
		//有效的URL
		if(url.getDNAURL() != null){
			//解释URL，设置平台数据
			interpreterURL(url);
			//空白连接
			if(urlStr == null || urlStr.trim().length() <= 0){
				//如果当前应用存在，则进行重置操作
				if(platformUI.getPlatform().getDNAApplication() != null){
					//先重置之前的任何数据
					platformUI.getPlatform().reset();
				}
				//重开一个空白页
				platformUI.openDefaultPage();
			}
			//连接到指定服务器方法
			else{
				//进行加载Bundle包文件与连接流程
				platformUI.getPlatform().loadBundlesAndConnect();
				//如果是reStart
				if(platformUI.getPlatform().getReturnCode() == IDNAPlatform.EXIT_RESTART){
					// A restart was requested during loading, so the combo is left unchanged.
					return;
				}
				// After a normal connect, the combo shows the parsed URL string rather than the
				// raw text.
				setComboText(url);
			}
		}
	}
	
	//替换平台信息URL
	private void interpreterURL(DNAURL entryURL){
		// The platform URL is updated in place: appName comes from the protocol, and hostInfo
		// joins host and getProt with ';', so host h and prot p give "h;p".
		PlatformURL platformURL = platformUI.getPlatform().getURL();
		platformURL.setAppName(entryURL.getProtocol());
		platformURL.setHostInfo(entryURL.getHost() + ";" + entryURL.getProt());
		//如果是内部应用的话，需要将entry中的全部DNAURL对象字符串直接转成arugment
		if(ApplicationRegister.isInternalApplication(entryURL.getProtocol())){
			// Internal applications get the whole URL string as their argument; external ones get
			// only the argument part.
			platformURL.setArgument(entryURL.getDNAURL());
		}
		//外部应用
		else{
			//将entry中的argument参数放入平台的argument参数中
			platformURL.setArgument(entryURL.getArgument());
		}
		//判断URL是否有效
		if(entryURL.getProtocol() != null && entryURL.getProtocol().length() > 0){
			platformURL.setValid(true);	
		}else{
			platformURL.setValid(false);
		}
	}
	
	public void storeURL(){
		// Only URLs with both protocol and host are stored, and internal ones also need a dot in
		// the host.
		if(isValid(url)){
			HistoryManager history = platformUI.getPlatform().getBaseManager().getHistoryManager();
			
			HistoryBean bean = new HistoryBean(url.getDNAURL(), "", "");
			bean.setImagePath(getHotImagePath());
			history.addOrEdit(bean);
			// History is saved before the combo list is reloaded from it, so the new address
			// appears in the list.
			history.save();
			//刷新items
			refreshComboItems();
			//同步combo
			setComboText(url);
			//创建热点图片
			makeHotImage(bean.getImagePath());
		}
	}
	
	/**
	 * Builds appName.hostInfo[.argument].jpg and turns each character not allowed in file names
	 * into '.'; for example, "app", "h;80" and "a/b" give "app.h;80.a.b.jpg", where ';' is kept.
	 */
	public String getHotImagePath(){
		StringBuffer sb = new StringBuffer();
		sb.append(platformUI.getPlatform().getURL().getAppName()).append(".");
		sb.append(platformUI.getPlatform().getURL().getHostInfo());
		if(platformUI.getPlatform().getURL().getArgument() != null){
			sb.append(".").append(platformUI.getPlatform().getURL().getArgument());	
		}
		sb.append(".jpg");
		//处理非法字符
		String[] replaceChar = new String[]{"/", "\\", ":" ,"*","?","\"","<",">","|"};
		for(int i = 0; i < sb.length(); i++){				
			String s = sb.substring(i, i + 1);
			for(String rs : replaceChar){
				if(rs.equals(s)){
					// Replacing one character with one keeps the length, so the index loop stays
					// aligned.
					sb.replace(i, i + 1, ".");
				}
			}
		}
		String retStr = sb.toString();
		return retStr;
	}
	
	
	public void refreshComboItems(){
		// syncExec runs the update on the UI thread and waits, so callers on other threads can use
		// it.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				String[] items = platformUI.getPlatform().getBaseManager().getHistoryManager().getHistoryArray();
				urlCombo.setItems(items);
			}
		});
	}
	
	//同步到UI的Combo框中
	private void setComboText(final DNAURL entryURL){
		
			Display.getDefault().syncExec(new Runnable() {
			public void run() {
				urlCombo.setText(entryURL.getDNAURL());	
				platformUI.getBodyArea().setFocus();
			}
		});
		
	}
	
	//判断URL是否有效，至少含有Protocol与Host
	private boolean isValid(DNAURL url){
		// For an internal protocol, host "localhost" fails and "a.b" passes; indexOf > 0 also
		// rejects a host that starts with '.'.
		if( url.getProtocol() != null && url.getProtocol().trim().length()  > 0 && 
			url.getHost() != null && url.getHost().trim().length() > 0){
			if(!ApplicationRegister.isInternalApplication(url.getProtocol())){
				return true;
			}else{
				String host = url.getHost();
				if(host.indexOf('.') > 0){
					return true;
				}
			}
		}
		return false;
	}
	
	
	/*
	 *添加电脑快捷键到本地Filter，通过Display注册
	 */
	private void addHotKey(){		
		// The filter sits on the whole Display, so F5 and F6 work from any widget;
		// Display.getCurrent means the toolbar must be built on the UI thread.
		Display.getCurrent().addFilter(SWT.KeyDown, new Listener() {
			
			public void handleEvent(Event event) {
				if (event.type == SWT.KeyDown) {		   
					// Keys fire a Selection event at the toolbar items, so they act exactly like
					// clicks, including F6's switch between run and stop.
					if(event.keyCode == SWT.F5){
						//刷新
						refreshItem.notifyListeners(SWT.Selection, null);
					}
					else if(event.keyCode == SWT.F6){
						//重连
						reconnectItem.notifyListeners(SWT.Selection, null);
					}
				}
			}

		});
	}

	/**
	 * 使用指定的URL地址进行连接
	 */
	public void setDNAURL(final String urlStr){
		this.entry(urlStr);
	}
	
	/**
	 * 获得当前连接的URL
	 */
	public DNAURL getDNAURL(){
		// Returns null until entry has run once.
		return this.url;
	}
	
	public void stopStatus(){
		// The icon changes only when the state actually differs; a null flag counts as a change,
		// so the first call initialises it. runStatus works the same way in reverse.
		if(this.reconnectItem.getData("synchronize_status") == null || (Boolean) this.reconnectItem.getData("synchronize_status")){
			this.reconnectItem.setImage(ImageResource.getInstance().createImage(
					this.refreshItem, HttpDNAPlatform.class, "/icons/enter.gif"));
			this.reconnectItem.setToolTipText("提交(F6)");
			this.reconnectItem.setData("synchronize_status", false);
		}
	}
	
	public void runStatus(){
		if(this.reconnectItem.getData("synchronize_status") == null || !(Boolean) this.reconnectItem.getData("synchronize_status")){
			this.reconnectItem.setImage(ImageResource.getInstance().createImage(
					this.refreshItem, HttpDNAPlatform.class, "/icons/stop.gif"));
			this.reconnectItem.setToolTipText("停止(F6)");
			this.reconnectItem.setData("synchronize_status", true);
		}
	}

	//截屏
	private void makeHotImage(final String imagePath) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {	
				// No file is written if ScreenShot returns null or an image that is already
				// disposed.
				Image image = ScreenShot.makeShot(platformUI.getBodyArea());
				if(image != null && !image.isDisposed()){
					platformUI.getPlatform().getBaseManager().getTempFileManager().createHotImageFile(imagePath, image);
				}
			}
			
		});
		
	}
}
