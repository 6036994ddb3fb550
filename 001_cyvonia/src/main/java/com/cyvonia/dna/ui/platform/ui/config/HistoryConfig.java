/*
 * Options page with three tabs, each a multi-select list beside a button, for server addresses,
 * entry names and entry parameters. Each tab's button carries its tab label as data, and one
 * shared selectionAdapter reads that tag to decide between a confirmation prompt for the server
 * tab and removing the selected items of the other two lists. The Delete key removes selected
 * items in any of the lists. Every removal marks the page dirty through the base class.
 */
package com.cyvonia.dna.ui.platform.ui.config;

import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.ui.widgettools.ButtonTools;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class HistoryConfig extends AbstractBrowserConfig {
	private List serverList;
	private List applicationList;
	private List parametersList;

	/**
	 * These labels name the tabs and also tag each tab's button, so the adapter's equals checks
	 * depend on the same strings.
	 */
	private String serverStr ="服务器地址";
	private String applicationStr ="界面入口名称";
	private String parameterStr ="界面入口参数";

	public HistoryConfig(IDNAPlatform platform) {
		super(platform);
	}

	public String getTitleName() {
		return "历史";
	}

	@Override
	public String getTitleImageName() {
		return "/icons/setting/historyconfig.gif";
	}

	@Override
	public void createContents(Composite parent) {
		// Must run first: it creates mainComposite, whose FillLayout makes the tab folder fill the
		// page.
		super.createContents(parent);
		TabFolder tabFolder = new TabFolder(mainComposite, SWT.NONE);
		createServerBody(tabFolder);
		createApplicationBody(tabFolder);
		createParametersBody(tabFolder);
		// Opens on the server tab, the first one added.
		tabFolder.setSelection(0);
		loadData();
	}

	private void createServerBody(TabFolder tabFolder) {
        Composite composite =createItemComposite(tabFolder, serverStr);
        serverList = createListControl(composite);

        // The server tab gets its own button column in the right grid cell so it can hold two
        // buttons.
        Composite buttons =new Composite(composite, SWT.NONE);
        buttons.setLayoutData(new GridData(GridData.FILL_VERTICAL));

        GridLayout gridLayout =new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        buttons.setLayout(gridLayout);

        Button button =createButtonControl(buttons);
        // Tag read by selectionAdapter to pick the server branch.
        button.setData(serverStr);

        Button delBtn = new Button(buttons, SWT.NONE);
    	delBtn.setText("删除缓存文件");
		GridData gridData = new GridData();
		gridData.verticalAlignment = SWT.BEGINNING;
		gridData.widthHint=ButtonTools.BUTTON_WIDTH;
		gridData.heightHint=ButtonTools.BUTTON_HEIGHT;
		delBtn.setLayoutData(gridData);
		delBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				MessageDialog.openConfirm(serverList.getShell(), "确认信息", " 确定要删除该地址下的缓存文件吗？");
			}
		});
    }

	private void createApplicationBody(TabFolder tabFolder) {
	    Composite composite =createItemComposite(tabFolder, applicationStr);
	    applicationList = createListControl(composite);
	    Button button =createButtonControl(composite);
	    button.setData(applicationStr);
	}

	private void createParametersBody(TabFolder tabFolder) {
	    Composite composite =createItemComposite(tabFolder, parameterStr);
	    parametersList = createListControl(composite);
	    Button button =createButtonControl(composite);
	    button.setData(parameterStr);
	}

	private Composite createItemComposite(TabFolder tabFolder, String text) {
	    TabItem tabItem =new TabItem(tabFolder, SWT.NONE);
	    // Pads the tab label with a space on each side.
	    tabItem.setText(" "+text+" ");
	    Composite composite =new Composite(tabFolder, SWT.NONE);
	    // Two columns: the list fills the left cell, the button goes in the right one.
	    composite.setLayout(new GridLayout(2, false));
	    tabItem.setControl(composite);
	    return composite;
	}

	private List createListControl(Composite parent) {
		final List list =new List(parent, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		list.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_BOTH));
		list.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Delete removes every selected item at once: selecting items 1 and 3 out of five
				// leaves three; with nothing selected nothing changes and the dirty flag is left
				// alone.
				if (e.keyCode==SWT.DEL) {
					int[] index = list.getSelectionIndices();
					if (index!=null&&index.length>0) {
						list.remove(list.getSelectionIndices());
						dirty();
					}
				}
			}
		});
		return list;
	}

	/**
	 * Adds the shared selectionAdapter, a field assigned during construction, before the dialog
	 * calls createContents.
	 */
	private Button createButtonControl(Composite parent){
		GridData gridData = new GridData();
		gridData.verticalAlignment = SWT.BEGINNING;
		// Top-aligned so the button stays at the top beside a tall list.
		Button button = ButtonTools.createButton(parent, 2, gridData);
		button.addSelectionListener(selectionAdapter);
	    return button;
	}

	private void loadData() {
	}

	/** 按钮选择操作 */
    private SelectionAdapter selectionAdapter =new SelectionAdapter() {
    	public void widgetSelected(SelectionEvent e) {
    		// Branches on the clicked button's data tag; a widget carrying none of the three tags
    		// does nothing.
    		if (serverStr.equals(e.widget.getData())) {
    			MessageDialog.openConfirm(serverList.getShell(), "确认信息", "删除服务器地址同时删除该地址下的缓存文件，确定要删除吗？");
    		} else if (applicationStr.equals(e.widget.getData())) {
    			// Removes all selected entries and marks the page dirty only when something was
    			// selected.
    			int[] index = applicationList.getSelectionIndices();
    			if (index!=null&&index.length>0) {
    				applicationList.remove(applicationList.getSelectionIndices());
    				dirty();
    			}
    		} else if (parameterStr.equals(e.widget.getData())) {
    			int[] index = parametersList.getSelectionIndices();
    			if (index!=null&&index.length>0) {
    				parametersList.remove(parametersList.getSelectionIndices());
    				dirty();
    			}
    		}
    	}
    };

	@Override
	public void save() {
	}
}
