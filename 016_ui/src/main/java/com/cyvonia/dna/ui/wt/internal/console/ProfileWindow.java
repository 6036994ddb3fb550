/*
 * Shows a two-column table of runtime figures from MXBeanUtils.getData, one row per DATA_TITLES
 * entry, and reloads the values whenever the display's state monitor fires. The constructor
 * creates a monitor timer and registers for monitor events. widgetDisposed removes both, so the
 * updates end together with the window.
 */
package com.cyvonia.dna.ui.wt.internal.console;

import com.cyvonia.dna.ui.engine.profile.MXBeanUtils;
import com.cyvonia.dna.ui.wt.events.StateMonitorEvent;
import com.cyvonia.dna.ui.wt.events.StateMonitorListener;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.events.WidgetListener;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.Table;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;
import com.cyvonia.dna.ui.wt.widgets.TableItem;
import com.cyvonia.dna.ui.wt.widgets.Window;

public class ProfileWindow extends Window implements StateMonitorListener,WidgetListener {
	
	/**
	 * Row labels in display order; row i shows element i+1 of the data array.
	 */
	private static final String[] DATA_TITLES = {
	 "CPU时间",
	 "堆内存",
	 "------EdenSpace",
	 "------SurvivorSpace",
	 "------TenuredGen",
	 "非堆内存",
	 "------CodeCache",
	 "------PermGen"
	}; 

	private Table dataTable;
	private TableItem[] items;
	private Object stateMonitorTimer;

	public ProfileWindow(int style) {
		super(style);
		setSize(400, 300);
		setTitle("界面容器实时性能数据");
		setLayout(new FillLayout());
		
		dataTable = new Table(this);
		dataTable.setHeaderVisible(true);
		dataTable.setLineVisible(true);
		TableColumn[] columns = new TableColumn[2];
		columns[0] = new TableColumn();
		columns[0].setText("名称");
		columns[0].setWidth(120);

		columns[1] = new TableColumn();
		columns[1].setText("数据");
		columns[1].setWidth(150);
		columns[1].setAlignment(131072);
		columns[1].setDataType(1);
	
		dataTable.setColumns(columns);
		
		// Each row starts as N/A until loadData, called at the end of the constructor, fills in
		// real values.
		items = new TableItem[DATA_TITLES.length];
		for(int i = 0;i<items.length;i++){
			items[i] = new TableItem(dataTable);
			items[i].setText(0, DATA_TITLES[i]);
			items[i].setText(1, "N/A");
		}

		stateMonitorTimer = getDisplay().createStateMonitorTimer(2);

		addWidgetListener(this);
		getDisplay().addStateMonitorListener(this);
		
		loadData();
	}

	@Override
	public void stateMonitorCheck(StateMonitorEvent e) {
		// The reload goes through the display's syncExec rather than touching the table directly
		// inside the monitor callback.
		getDisplay().syncExec(new Runnable(){
			@Override
			public void run(){
				loadData();
			}
		});
	}

	@Override
	public void widgetDisposed(WidgetEvent e) {
		// Without these removals the display would keep the timer and this listener, and loadData
		// would go on running for a closed window.
		getDisplay().removeStateMonitorTimer(stateMonitorTimer);
		getDisplay().removeStateMonitorListener(this);
	}

	@Override
	public void widgetInited(WidgetEvent e) {

	}

	public void widgetDisposing(WidgetEvent e) {

	}

	private void loadData() {
		long[] data = MXBeanUtils.getData();
		
		// Index 0 of data is skipped: row 0 shows data[1] and the last row, 7, shows data[8], so
		// getData must return at least nine values.
		for(int i = 0;i<items.length;i++){
			items[i].setText(1, String.valueOf(data[i+1]));
		}
	}
}
