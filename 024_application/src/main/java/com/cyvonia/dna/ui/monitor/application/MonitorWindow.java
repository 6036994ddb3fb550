/*
 * Builds the monitor's body area, with a toolbar, a data table and two chart tabs, and polls the
 * server for performance samples on a timer. Each response reaches update, which on the UI thread
 * adds a table row, computes CPU use against the previous sample and feeds both charts. The timer
 * field doubles as the running flag: start schedules only when it is null, and stop and shutdown
 * cancel and clear it. init rebuilds the whole UI, dropping the table rows and chart objects,
 * while pdata keeps the last sample.
 */
package com.cyvonia.dna.ui.monitor.application;

import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.util.DateUtil;
import com.cyvonia.util.StringUtils;

import java.util.Timer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class MonitorWindow {

	private IDNAPlatform platform;
	private Shell shell;
	private Table table;
	private Timer timer;
	private MonitorServiceInvoker invoker;
	/**
	 * Previous sample, kept so getCpuRate can take differences between consecutive samples.
	 */
	private PerformanceData pdata;
	/**
	 * Latest response body, written by update and read back inside its syncExec runnable.
	 */
	private String sdata;		//request return data
	private PerformanceChart chart;
	private PerformanceJFreeChart jfreeChart;
	private Composite drawPanel;
	
	public static final long INTERVAL = 2000;
	public static final String FILENAME = "D:\\data.txt";
	public static final int WIDTH1 = 200;
	public static final int WIDTH2 = 100;
	public static final int WIDTH3 = 150;
	public static final int BYTE_UNIT = 1024;
	/**
	 * Row cap for the table; once 100 rows exist the oldest is removed before a new one is
	 * inserted at the top.
	 */
	public static final int ITEM_COUNT = 100;
	
	private Composite main;
	/**
	 * Set by the pause button and cleared by start; after a save, polling resumes only when it is
	 * false.
	 */
	private boolean pause;
	
	/**
	 * Builds the UI immediately but does not start polling; the caller must call start.
	 */
	public MonitorWindow(IDNAPlatform platform){
		this.platform = platform;
		shell = this.platform.getDNAPlatformUI().getShell();
		init();
	}

	public void init(){
		createContent();
	}
	
	private void createContent() {
		Composite parent = platform.getDNAPlatformUI().getBodyArea();
		parent.setLayout(new FillLayout());
		// Disposing the old root first lets init run again on refresh or reconnect without
		// stacking a second copy of the UI in the body area.
		if(main != null && !main.isDisposed())
			main.dispose();
		main = new Composite(parent, SWT.NONE);
		main.setLayout(new GridLayout());

		Composite headComposite = new Composite(main, SWT.NONE);
		GridData headData = new GridData(GridData.FILL_HORIZONTAL);
		headComposite.setLayoutData(headData);
		GridLayout headLayout = new GridLayout();
		headLayout.numColumns = 2;
		headComposite.setLayout(headLayout);
		
		Composite toolComposite = new Composite(headComposite, SWT.NONE);
		GridData toolData = new GridData(GridData.FILL_BOTH);
		toolComposite.setLayoutData(toolData);
		toolComposite.setLayout(new FillLayout());
		ToolBar toolBar = new ToolBar(toolComposite, SWT.FLAT | SWT.HORIZONTAL);
		ToolItem startItem = new ToolItem(toolBar, SWT.NONE);
		startItem.setText("启动");
		startItem.setImage(ImageDescriptor.createFromFile(getClass(), "/icons/start_1.gif").createImage());
		startItem.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				start();
			}
		});
		ToolItem stopItem = new ToolItem(toolBar, SWT.NONE);
		stopItem.setText("暂停");
		stopItem.setImage(ImageDescriptor.createFromFile(getClass(), "/icons/stop_1.gif").createImage());
		stopItem.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				stop();
				pause = true;
			}
		});
		ToolItem saveItem = new ToolItem(toolBar, SWT.NONE);
		saveItem.setText("保存");
		saveItem.setImage(ImageDescriptor.createFromFile(getClass(), "/icons/save.png").createImage());
		saveItem.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				// Polling is halted while the file dialog is open and resumed afterwards unless
				// the user had paused it.
				stop();
				saveFile();
				if(!pause)
					start();
			}
		});
		
		Composite titleComposite = new Composite(headComposite, SWT.NONE);
		titleComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		titleComposite.setLayout(new GridLayout());
		
		Composite emptyComposite1 = new Composite(titleComposite, SWT.NONE);
		GridData emptyData = new GridData(GridData.FILL_HORIZONTAL);
		emptyData.heightHint = 10;
		emptyComposite1.setLayoutData(emptyData);
		Label label = new Label(titleComposite, SWT.FLAT);
		label.setFont(new Font(Display.getDefault(), new FontData[]{new FontData("宋体", 14, SWT.BOLD)}));
		label.setText("监测服务器程序使用的计算机资源");
		GridData lableData = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
		label.setLayoutData(lableData);
		
		Composite dataComposite = new Composite(main, SWT.NONE);
		dataComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		dataComposite.setLayout(new FillLayout());
		TabFolder folder = new TabFolder(dataComposite, SWT.BORDER);
		
		TabItem tabItem1 = new TabItem(folder, SWT.NONE);
		tabItem1.setText("数据表格");
		Composite tableComposite = new Composite(folder, SWT.NONE);
		tabItem1.setControl(tableComposite);
		tableComposite.setLayout(new FillLayout());
		table = new Table(tableComposite, SWT.BORDER | SWT.MULTI);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableColumn column1 = new TableColumn(table, SWT.CENTER);
		column1.setText("时间点");
		column1.setWidth(WIDTH3);
		TableColumn column2 = new TableColumn(table, SWT.CENTER);
		column2.setText("CPU使用率(%)");
		column2.setWidth(WIDTH2);
		TableColumn column3 = new TableColumn(table, SWT.CENTER);
		column3.setText("堆内存(K)");
		column3.setWidth(WIDTH2);
		TableColumn column4 = new TableColumn(table, SWT.CENTER);
		column4.setText("Eden Space(K)");
		column4.setWidth(WIDTH2);
		TableColumn column5 = new TableColumn(table, SWT.CENTER);
		column5.setText("Survivor Space(K)");
		column5.setWidth(WIDTH2);
		TableColumn column6 = new TableColumn(table, SWT.CENTER);
		column6.setText("Tenured Gen(K)");
		column6.setWidth(WIDTH2);
		TableColumn column7 = new TableColumn(table, SWT.CENTER);
		column7.setText("非堆内存(K)");
		column7.setWidth(WIDTH2);
		TableColumn column8 = new TableColumn(table, SWT.CENTER);
		column8.setText("Code Cache(K)");
		column8.setWidth(WIDTH2);
		TableColumn column9 = new TableColumn(table, SWT.CENTER);
		column9.setText("Perm Gen(K)");
		column9.setWidth(WIDTH2);
		TableColumn column10 = new TableColumn(table, SWT.CENTER);
		column10.setText("DBTimeUsed(ms)");
		column10.setWidth(WIDTH2);

		drawPanel = new Composite(folder, SWT.NONE);
		drawPanel.setLayout(new GridLayout());
		TabItem tabItem3 = new TabItem(folder, SWT.NONE);
		tabItem3.setText("统计图表(SWT)");
		tabItem3.setControl(drawPanel);

		Composite opComposite = new Composite(drawPanel, SWT.NONE);
		opComposite.setLayout(new RowLayout());
		Label opLabel = new Label(opComposite, SWT.NONE);
		opLabel.setText("选择统计类别");
		final Combo combo = new Combo(opComposite, SWT.READ_ONLY);
		combo.add("全部");
		combo.add("堆内存");
		combo.add("非堆内存");
		combo.add("CPU利用率");
		combo.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				// The index follows the order of the entries added above, 0 for all through 3 for
				// CPU rate, and is passed to the chart unchanged.
				int index = combo.getSelectionIndex();
				if(chart != null)
					chart.setCategory(index);
			}
		});
		combo.select(0);
		
		Composite chartComposite = new Composite(drawPanel, SWT.NONE);
		chartComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		chartComposite.setLayout(new FillLayout());
		chart = new PerformanceChart("性能实时监测图表", chartComposite, SWT.NONE);
		
		Composite jfreeComposite = new Composite(folder, SWT.NONE);
		jfreeComposite.setLayout(new FillLayout());
		TabItem jfreeItem = new TabItem(folder, SWT.NONE);
		jfreeItem.setText("统计图表(JFreeChart)");
		jfreeItem.setControl(jfreeComposite);
		jfreeChart = new PerformanceJFreeChart(jfreeComposite);
		
		parent.layout();
	}

	public void start(){
		// Guarding on timer keeps repeated presses of the start button from scheduling a second
		// polling timer.
		if(timer == null)
			request();
		pause = false;
	}
	
	public void stop(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
	public void shutdown() {
		// Polling is cancelled before asking, so no further requests are scheduled while the
		// confirm dialog is open; data is saved only when the user confirms.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(MessageDialog.openConfirm(shell, "是否保存数据", "是否将性能测试数据保存到文件？"))
			saveFile();
	}
	
	/**
	 * 每隔时间段访问一次服务器，获取性能数据。
	 */
	public void request() {
		if(invoker == null)
			invoker = new MonitorServiceInvoker(this);
		try {
			// If timeExec throws, the exception is only printed and timer stays null, so polling
			// does not begin and a later start will try again.
			timer = platform.getInvokerExecutor().timeExec(invoker, INTERVAL);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	private void updateTable(String sdata) {
		if(isDisposed()) return;
		PerformanceData data = new PerformanceData(sdata);
		// On the first sample pdata is the sample itself, so the elapsed time is zero and
		// getCpuRate yields 0.
		if(pdata == null)
			pdata = data;
		if(table.getItemCount() >= ITEM_COUNT){
			// Removes index 99, the bottom row, since new rows are inserted at index 0.
			table.remove(99);
		}
		TableItem item = new TableItem(table, SWT.NONE, 0);
		item.setText(0, DateUtil.dateTime2String(data.getCurrentTime()));
		// CPU rate as a whole percentage, truncated and left-padded to two digits: a rate of 0.057
		// becomes 5 and is shown as "05".
		item.setText(1, StringUtils.leftPad(String.valueOf((int)(getCpuRate(data, pdata) * 100)), 2, "0"));
		item.setText(2, convert2KB(data.getHeapMemory()));
		item.setText(3, convert2KB(data.getEdenSpace()));
		item.setText(4, convert2KB(data.getSurvivorSpace()));
		item.setText(5, convert2KB(data.getTenuredGen()));
		item.setText(6, convert2KB(data.getNonHeapMemory()));
		item.setText(7, convert2KB(data.getCodeCache()));
		item.setText(8, convert2KB(data.getPermGen()));
		item.setText(9, String.valueOf(data.getDBTimeUsed()));
		pdata = data;
	}
	
	/**
	 * Bytes to kilobytes as text with two decimals; for example 1536 gives 1.5, shown as "1.50".
	 */
	public static String convert2KB(long num){
		return parseFloat(num / (float)BYTE_UNIT);
	}
	
	/**
	 * Formats via String.valueOf and then fixes the fraction to two digits by cutting, not
	 * rounding: 0.9765625 becomes "0.97".
	 */
	private static String parseFloat(float value){
		String val = String.valueOf(value);
		int index = val.lastIndexOf(".");
		if(index < 0){
			val = val + ".00";
		}else{
			String dotString = val.substring(index);
			if(dotString.length() > 3){
				val = val.substring(0, index + 3);
			}else if(dotString.length() == 2){
				val = val + "0";
			}else if(dotString.length() == 1){
				val = val + "00";
			}
		}
		return val;
	}
	
	/**
	 * Share of available CPU used between two samples: the CPU time difference divided by one
	 * million, over the elapsed time multiplied by the processor count.
	 */
	private float getCpuRate(PerformanceData data1, PerformanceData data2){
		float time = data1.getCurrentTime() - data2.getCurrentTime();
		float cputime = (data1.getCpuTime() - data2.getCpuTime()) / 1000000f;
		float rate = 0;
		// Example: 2000 elapsed, a CPU time difference of 1,000,000,000 (1000 after scaling) and 2
		// processors give 1000 / 4000 = 0.25; a zero or negative difference yields 0.
		if(time > 0 && cputime > 0)
			rate = cputime / (time * data1.getProcessors());
		return rate;
	}
	
	/**
	 * 保存统计数据到指定文件。
	 */
	private void saveFile() {
		// The dialog needs a live shell, so nothing is saved once the UI is disposed; an empty
		// path from the dialog also ends the save.
		if(isDisposed()) return;
		FileDialog fd = new FileDialog(shell, SWT.SAVE);
		String path = fd.open();
		if(StringUtils.isEmpty(path)) 
			return;
		// Copies the file named by the SWT chart's getTempFilename to the chosen path; the table
		// rows are not written separately.
		chart.copy(chart.getTempFilename(), path);
	}

	/**
	 * Uses drawPanel as the marker for the whole UI: null before the first build and disposed once
	 * the body area is torn down.
	 */
	public boolean isDisposed(){
		if(drawPanel == null || drawPanel.isDisposed())
			return true;
		return false;
	}
	
	/**
	 * Entry point for each response from MonitorServiceInvoker; the table, the SWT chart and the
	 * JFreeChart all receive the same string.
	 */
	public void update(String strdata){
		sdata = strdata;
		// syncExec runs the updates on the display's UI thread, as SWT widgets require, and blocks
		// the caller until they finish; exceptions are printed so one bad sample does not escape
		// to the caller.
		Display.getDefault().syncExec(new Runnable() {
			
			public void run() {
				try {
					updateTable(sdata);
					chart.setStrData(sdata);
					jfreeChart.addStrData(sdata);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	public IDNAPlatform getPlatform() {
		return platform;
	}
}
