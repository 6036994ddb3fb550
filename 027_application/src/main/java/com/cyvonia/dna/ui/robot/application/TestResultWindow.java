/*
 * Shows stored robot test runs in a modal window. The constructor drains the queue of result
 * managers into a map keyed by timestamp, and setResult picks the run shown. open then builds a
 * toolbar, a timestamp list and a body: a tree of test cases beside a browser. Selecting a tree
 * node renders that case into the browser through one HTML template. The summary button and run
 * switches render the run summary through another template. Export writes the run's logger to an
 * Excel file under a progress dialog.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.robot.application.browser.CustomBrowser;
import com.cyvonia.dna.ui.robot.application.editor.ComboList;
import com.cyvonia.dna.ui.robot.application.engine.ExcelExporter;
import com.cyvonia.dna.ui.robot.application.engine.ExcelTestResultLogger;
import com.cyvonia.dna.ui.robot.application.engine.RobotTestResult;
import com.cyvonia.dna.ui.robot.application.engine.TestResultManager;
import com.cyvonia.dna.ui.robot.application.engine.TestResultManagerQueue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class TestResultWindow {
	private Display display;
	/**
	 * The run on screen; it must be set with setResult before open, since building the tree and
	 * summary reads it.
	 */
	private TestResultManager result;//显示不同结果 
	private Shell shell;
	private TreeViewer tree;
	
	private CustomBrowser summaryBrowser;	
	/**
	 * Insertion order follows polling order, so the list shows timestamps in queue order. A
	 * repeated timestamp keeps its first position but maps to the last manager polled.
	 */
	private Map<String,TestResultManager> results = new LinkedHashMap<String,TestResultManager>(); 
	private Composite topComp;
	private SashForm sash;
	
	protected static Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	
	/**
	 * Both templates are static and shared by every window. Each render clears their variables
	 * first, so a stop time from an earlier run is not shown when the current one has none.
	 */
	private static HtmlTemplate summaryTemplate = new HtmlTemplate(
			TestResultWindow.class.getClassLoader().getResourceAsStream(
					"/TestResultSum.template"));
	
	private static HtmlTemplate resultTemplate = new HtmlTemplate(
			TestResultWindow.class.getClassLoader().getResourceAsStream(
					"/TestResult.template"));
	
    public TestResultWindow(Display display){
		this.display = display;
		shell = new Shell(display, SWT.TITLE | SWT.CLOSE | SWT.MAX | SWT.RESIZE | SWT.BORDER | SWT.APPLICATION_MODAL);
		shell.setLayout(new GridLayout());
		shell.setText("测试结果");
		shell.setImage(ResourceFactory.loadImage("ico_tools.gif"));
		
		// Polling removes each manager, so the queue returned by get is empty afterwards.
		Queue<TestResultManager> queue = TestResultManagerQueue.get();
		TestResultManager temp = null;
		while((temp = queue.poll())!= null){
			results.put(temp.getTimestamp(), temp);
		}		
	}
    
    
    /**
     * The tree is created before the summary browser, so it forms the left pane. Weights 1 and 2
     * give it a third of the width.
     */
    private void createBody(){
    	sash = new SashForm(shell, 0);  
    	sash.setLayoutData(new GridData(GridData.FILL_BOTH));

    	createResultTree();
    	createResultSummary();
    	sash.setWeights(new int[]{1,2});    	
    }
    
    /**
     * 回归测试树结构
     */
    private void createResultTree(){
    	tree = new TreeViewer(sash, SWT.NONE); 	
    	tree.setContentProvider(new ResultContentProvider());
    	tree.setLabelProvider(new ResultLabelProvider());
    	tree.setInput(result.getStatistics().getVirtualResult()); 
    	GridData data = new GridData();      	
    	data.grabExcessVerticalSpace = true;
    	data.verticalAlignment = SWT.FILL;
    	data.widthHint = 200;
    	tree.getTree().setLayoutData(data);
    	tree.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {				
				// An empty selection gives null and leaves the browser as it is. Otherwise the
				// first element is treated as a single test case result.
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				Object o =  selection.getFirstElement();	
	            RobotTestResult result = (RobotTestResult)o;
	            if(result == null){
	            	return;
	            }	            
	            resultTemplate.clearVars();
	            resultTemplate.addVar("start", format.format(result.getStartTime()));
	            if(result.getStopTime() != null){
	            	resultTemplate.addVar("stop", format.format(result.getStopTime()));
	            }
	            resultTemplate.addVar("name", result.getTitle());
	            resultTemplate.addVar("result", result.isSucceed()?"成功":"失败");
	            resultTemplate.addVar("msg", result.getMsg());
	            // Replaces the summary in the shared browser; the summary button or a run switch
	            // brings the summary back.
	            summaryBrowser.setText(resultTemplate.generateTemplate());	            
			}
		});
    	
    	
    }
    
    /**
     * 回归测试结果摘要信息
     */
    private void createResultSummary() {
    	// Succeeded is derived, not stored: a total of 10 with 3 failed shows 7 succeeded.
    	int total=result.getStatistics().getTotal(); 
    	int failed=result.getStatistics().getFailed();
    	summaryTemplate.clearVars();
    	summaryTemplate.addVar("server", result.getUrl().getHostInfo());
    	summaryTemplate.addVar("service", result.getUrl().getUiEntry());
    	summaryTemplate.addVar("total", total + "");
    	summaryTemplate.addVar("start", format.format(result.getStartTime()));
    	if(result.getStopTime() != null){
    		summaryTemplate.addVar("stop", format.format(result.getStopTime()));
    	}    	
    	summaryTemplate.addVar("succeed", (total - failed) + "");
    	summaryTemplate.addVar("failed", failed + "");
    	
    	// The browser is created on the first call only. Later calls from refresh or the summary
    	// button just replace its text.
    	if(summaryBrowser == null){
			summaryBrowser = new CustomBrowser(sash, SWT.NULL);			
			GridData data = new GridData();
	    	data.grabExcessHorizontalSpace = true;
	    	data.grabExcessVerticalSpace = true;
	    	data.horizontalAlignment = SWT.FILL;
	    	data.verticalAlignment = SWT.FILL; 
	    	summaryBrowser.setLayoutData(data);
		}
		
		summaryBrowser.setText(summaryTemplate.generateTemplate());
		
	}
    
    
    
    private void createToolBar(){
    	// The three-column grid holds the toolbar here, then the label and list that createList
    	// adds, so createList must run after this.
    	topComp = new Composite(shell, SWT.NONE);
    	GridData data = new GridData(GridData.FILL_HORIZONTAL);    	
    	topComp.setLayoutData(data);
    	
    	// Created on the shell after topComp and before the sash, which puts the separator between
    	// the toolbar row and the body.
    	Label sep = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL );
		GridData data2 = new GridData(GridData.FILL_HORIZONTAL);
		sep.setLayoutData(data2);
        
		topComp.setLayout(new GridLayout(3, false));
		
    	ToolBar bar = new ToolBar(topComp, SWT.FLAT);
    	bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	
    	ToolItem resultItem = new ToolItem(bar, SWT.PUSH);
    	resultItem.setText("汇总信息");
    	resultItem.setImage(ResourceFactory.loadImage("ico_table.gif"));
    	resultItem.addSelectionListener(new SelectionAdapter() {    		
    		@Override
    		public void widgetSelected(SelectionEvent e) {    			
    			createResultSummary();
    		}
		});    
    	
    	ToolItem exportItem = new ToolItem(bar, SWT.PUSH);
    	exportItem.setText("导出");
		exportItem.setImage(ResourceFactory.loadImage("checkout.gif"));
		exportItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				exportResult();
			}
		});
    }
    
    private void createList(){    	
    	Label label = new Label(topComp,SWT.NONE);
    	label.setText("最近的测试结果:");
    	// The list starts with the current run's timestamp as its text, and every stored timestamp
    	// is then added as an item.
    	final ComboList combo = new ComboList(topComp, null, new String[]{result.getTimestamp()}, SWT.NONE);
    	Collection<String> timestamps = results.keySet();
    	String[] temp = new String[timestamps.size()];
    	
    	String[] items = timestamps.toArray(temp);
    	combo.addItems(items);
    	GridData data = new GridData();    	
    	data.widthHint = 200;
    	data.heightHint = 25;
    	combo.setLayoutData(data);
    	
    	combo.setSelectionListener(new SelectionAdapter() {
    		@Override
    		public void widgetSelected(SelectionEvent e) {    			   
    			String key = combo.getText();
    			// Switching runs looks up the selected text in the map and rebuilds the tree and
    			// summary from that run.
    			result = results.get(key);
    			refresh();
    		}
		});
    }
    
    /**
     * Resets the tree to the run's cases and re-renders the summary, dropping any single-case
     * view.
     */
    protected void refresh(){
    	tree.setInput(result.getStatistics().getVirtualResult());
    	tree.refresh();
    	createResultSummary();
    }
    
    
    /**
     * The order follows the layout: toolbar row, then list, then body, which needs result to be
     * set.
     */
    public void open(){
    	createToolBar();
    	createList();
    	createBody();
    	shell.setSize(800, 600);
    	shell.open();
    }
    
    public void setResult(TestResultManager result){
    	this.result = result;
    }
    
    private void exportResult(){
    	FileDialog dialog = new FileDialog(display.getActiveShell(), SWT.SAVE);
    	RobotURL url = result.getUrl();
    	StringBuffer buffer = new StringBuffer("测试结果");
    	buffer.append("(");
    	buffer.append(url.getHostInfo().replace(':', '-'));
    	String actionId = url.getUiEntry();
    	if(actionId != null && !"".equals(actionId)){    		
    		buffer.append("-");
    		buffer.append(actionId);
    	}
    	buffer.append(" ");
    	buffer.append(result.getTimestamp());    	
    	buffer.append(").xls");
    	String fileName = buffer.toString();
    	dialog.setFileName(fileName);
    	// The text after the last dot gives the filters "*.xls" and "*.*".
    	String suffix = fileName.substring(fileName.lastIndexOf('.'), fileName.length());
    	String[] extensions = new String[]{"*"+suffix,"*.*"};
    	dialog.setFilterExtensions(extensions);
    	boolean flag = false;
    	// If the user declines to replace an existing file, the dialog opens again. Cancelling
    	// returns null, which ends the loop without exporting.
    	do{
    		flag = false;
	    	String pathAndName = dialog.open();
	    	if(pathAndName != null && pathAndName.length() > 0){	    		
		    	File file = new File(pathAndName);
		    	if(file.exists()){
		    		flag = !MessageDialog.openConfirm(Display.getDefault().getActiveShell(), "另存为", "【"+dialog.getFileName()+"】已存在，要替换它吗?");
		    	}
	    		if(!flag){
	    			openProgressDialog(pathAndName);
	    		}
	    	}
    	}while(flag);
    }
    
    
    /**
     * run with fork true executes the export on a separate thread with cancel allowed. The dialog
     * title is therefore set through asyncExec on the UI thread.
     */
    private void openProgressDialog(final String pathAndName){
    	final ProgressMonitorDialog dialog = new ProgressMonitorDialog(display.getActiveShell()); 
        IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						dialog.getShell().setText("导出测试结果");
					}
				});
				
				FileOutputStream os = null;
				try {
					os = new FileOutputStream(new File(pathAndName));
					// The export expects the run's logger to be an ExcelTestResultLogger.
					ExcelExporter excelExporter = new ExcelExporter((ExcelTestResultLogger)result.getLogger());
					excelExporter.export(os);					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}finally{
					// The stream is closed in finally, so it is released even when the export
					// throws.
					if(os != null){
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}				
			}
		};
		
		try {
			dialog.run(true, true, runnable);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
}
