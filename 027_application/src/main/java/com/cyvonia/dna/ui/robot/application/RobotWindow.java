/*
 * Builds the robot test view inside the platform's body area. The view is a toolbar with run,
 * pause, stop, test plan and result buttons, above a browser that loads the page given by
 * RobotURL. The browser and display are handed to a CommonTestCaseExcutor, which the buttons
 * drive. setActionState keeps the enabled buttons in step with one of four states. The first page
 * load moves the view to NOT_START. Minimizing during a run pauses the executor, and restoring the
 * window resumes it.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.robot.application.browser.Browser;
import com.cyvonia.dna.ui.robot.application.browser.URLLoadedEvent;
import com.cyvonia.dna.ui.robot.application.browser.URLLoadedListener;
import com.cyvonia.dna.ui.robot.application.engine.CommonTestCaseExcutor;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class RobotWindow {
	public static final int NOT_START = 0;
	public static final int START = 1;
	public static final int PAUSE = 2;
	public static final int STOP = 3; 	
	
	private Browser browser;	
	
	private RobotApplication application;
	private RobotURL robotURL;
	private CommonTestCaseExcutor excutor;
	private Configure configure;
	
	/**
	 * Set only when minimizing paused a running test, so restoring resumes that test and not one
	 * the user paused by hand.
	 */
	private boolean needGoon = false;
	private ShellAdapter shellAdapter = new ShellAdapter() {			
		public void shellDeiconified(ShellEvent e) {
			if(needGoon){
				setActionState(START);
				excutor.goon();
			}
		}
		public void shellIconified(ShellEvent e) {
			needGoon = false;
			//当程序正在运（即状态为START时），最小化程序
			if(currentState == START){
				needGoon = true;
				setActionState(PAUSE);
				excutor.pause();
			}
		}
	};
	
	/**
	 * The executor and Configure are created before init, because init hands the executor its
	 * display and browser and the run button reads Configure.
	 */
	public RobotWindow(RobotApplication application,RobotURL url){
		this.application = application;
		robotURL = url;
		excutor = new CommonTestCaseExcutor();
		excutor.setApplication(application);
		excutor.setWindow(this);
		configure = new Configure();
		init();
	}
	
	public Configure getConfigure(){
		return configure;
	}	
	
	private Composite parent; 
	private Shell shell;
	private void init(){
		parent = application.getPlatform().getDNAPlatformUI().getBodyArea();
		//清空
		Control[] controls = parent.getChildren();
		if(controls != null){
			for(Control control : controls){
				control.dispose();
			}
		}
		
		shell =parent.getShell();
		// The listener is removed when runItem is disposed. Rebuilding a view on the same body
		// area disposes the old children, so the old window's listener does not stay on the shell.
		shell.addShellListener(shellAdapter);
		
		parent.setLayout(new GridLayout());		
		parent.setBackground(new Color(parent.getDisplay(), 240,240,240));
		
		bar = new ToolBar(parent, SWT.FLAT);
		bar.setBackground(new Color(parent.getDisplay(), 240,240,240));
		bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		runItem = new ToolItem(bar, SWT.PUSH);		
		runItem.setImage(ResourceFactory.loadImage("run_exc.gif"));
		runItem.setText("运行");
		runItem.setToolTipText("运行");
		runItem.addSelectionListener(new SelectionAdapter() {			
			@Override
			public void widgetSelected(SelectionEvent e) {				
				// Running needs an entry id from the test plan. Without one an error dialog is
				// shown and the state does not change.
				String entry = configure.getEntryId();
                if(entry == null){
					MessageDialog.openError(null, "未指定测试入口", "未指定测试入口，测试无法运行，请在测试计划中指定测试入口");                	
					return;
				}								 
				setActionState(START);
				excutor.goon();
			}
		});
		runItem.addDisposeListener(new DisposeListener() {			
			public void widgetDisposed(DisposeEvent e) {
				shell.removeShellListener(shellAdapter);				
			}
		});
		
		//在测试时可用		
		suspendItem = new ToolItem(bar, SWT.PUSH);		
		suspendItem.setImage(ResourceFactory.loadImage("suspend.gif"));
		suspendItem.setText("暂停");
		suspendItem.setToolTipText("暂停");
		suspendItem.addSelectionListener(new SelectionAdapter() {					
			@Override
			public void widgetSelected(SelectionEvent e) {
				setActionState(PAUSE);
				excutor.pause();
			}
		});
		stopItem = new ToolItem(bar, SWT.PUSH);		
		stopItem.setImage(ResourceFactory.loadImage("stop.gif"));
		stopItem.setText("停止");
		stopItem.setToolTipText("停止");
		stopItem.addSelectionListener(new SelectionAdapter() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The toolbar state is not changed here; hasStoped applies STOP and calls
				// testFinish.
				excutor.stop();
			}
		});
		new ToolItem(bar, SWT.SEPARATOR);
		
		configItem = new ToolItem(bar, SWT.PUSH);		
		configItem.setImage(ResourceFactory.loadImage("setting.gif"));
		configItem.setText("测试计划");
		configItem.setToolTipText("测试计划配置");
		configItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				excutor.invokeConfigService();
			}
		});
		
		resultItem =new ToolItem(bar, SWT.PUSH);
		resultItem.setImage(ResourceFactory.loadImage("setting.gif"));
		resultItem.setText("测试结果");
		resultItem.setToolTipText("测试结果");
		resultItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Makes the same call that hasStoped makes after a stop.
				application.testFinish();
			}
		});
		
		//初始时全部置灰，页面加载完成后再启用
		stopItem.setEnabled(false);
		suspendItem.setEnabled(false);
		runItem.setEnabled(false);
		configItem.setEnabled(false);
		resultItem.setEnabled(false);
		
		Label sep = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL );
		sep.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
        browser = new Browser(parent, SWT.BORDER);
        browser.setLayoutData(new GridData(GridData.FILL_BOTH));        
        browser.addURLLoadedListener(new URLLoadedListener() {			
			public void completed(URLLoadedEvent event) {				
				// 0 is NOT_START, which enables run and the test plan button once the page has
				// loaded.
				setActionState(0);				
			}
		});
        browser.setUrl(robotURL.getDNAURL());
        parent.layout();
        
        // Set after the browser exists, so the executor works on the page being loaded.
        excutor.setDisplay(parent.getDisplay());
        excutor.setBrowser(browser);
	}
	
	
	/**
	 * Skips everything once the toolbar has been disposed, since setActionState would otherwise
	 * touch disposed widgets.
	 */
	public void hasStoped(){
		if(runItem!=null && !runItem.isDisposed()){
			setActionState(STOP);
			application.testFinish();
		}
	}
	
	/**
	 * Replaces the browser and points the executor at the new one before loading. When this page
	 * finishes loading it calls initExcute instead of resetting the toolbar, so the current button
	 * state is kept. The new browser is the last child of parent, so it takes the old one's place
	 * below the separator.
	 */
	public void reload(){	
		browser.dispose();
		browser = new Browser(parent, SWT.BORDER);
        browser.setLayoutData(new GridData(GridData.FILL_BOTH)); 
        excutor.setDisplay(parent.getDisplay());
        excutor.setBrowser(browser);  
        browser.addURLLoadedListener(new URLLoadedListener() {			
			public void completed(URLLoadedEvent event) {
				initExcute();                 
			}
		});
        browser.setUrl(robotURL.getDNAURL());
        parent.layout();        
        
	}
	
	private int currentState ;//NOT_START=0;
	/**
	 * A value outside 0 to 3 is stored in currentState but leaves every button as it was. For
	 * example, PAUSE enables run and stop, and disables pause, the test plan and the results.
	 */
	public void setActionState(int state){
		currentState = state;
		switch(state){
		case NOT_START://0
			runItem.setEnabled(true);
			suspendItem.setEnabled(false);
			stopItem.setEnabled(false);		 
			configItem.setEnabled(true);//默认状态为启用
			resultItem.setEnabled(false);//默认状态为禁用
			break;
		case START://1
			runItem.setEnabled(false);
			suspendItem.setEnabled(true);
			stopItem.setEnabled(true);		 
			configItem.setEnabled(false);
			resultItem.setEnabled(false);
			break;
		case PAUSE://2
			runItem.setEnabled(true);
			suspendItem.setEnabled(false);
			stopItem.setEnabled(true);		 
			configItem.setEnabled(false);
			resultItem.setEnabled(false);
			break;
		case STOP://3
			runItem.setEnabled(true);
			suspendItem.setEnabled(false);
			stopItem.setEnabled(false);		 
			configItem.setEnabled(true);//预留修改测试计划和跳转测试结果入口
			resultItem.setEnabled(true);//预留修改测试计划和跳转测试结果入口			
			break;
		}
	}
	
	
	/**
	 * Gives the executor the host and UI entry parsed from the current RobotURL.
	 */
	public void initExcute(){
        excutor.init(robotURL.getHostInfo(),robotURL.getUiEntry());		
	}
	
	ToolBar bar = null;
	ToolItem runItem ;
	ToolItem suspendItem ;
	ToolItem stopItem ;
	ToolItem configItem ;
	ToolItem resultItem;
	
	
	
	
	/**
	 * Only replaces the stored address. The browser shows it after the next reload, which reads
	 * robotURL again.
	 */
	public void contect(String arg ) {
		robotURL = new RobotURL(arg);
	}

	public CommonTestCaseExcutor getExcutor() {
		return excutor;
	}
	
	public RobotURL getRobotURL(){
		return robotURL;
	}
	
}
