/*
 * Modal editor window that steps through a shared list of actions and lets the user edit the
 * fields of request-type entries. The constructor stores the list, the start index and the
 * configuration page, then calls create(), which builds the widgets through createContents before
 * the shell is sized. Each navigation or save click either moves currentIndex or writes the text
 * fields into the current RequestAction, then calls updateView. updateView refills the fields,
 * sets which fields and buttons are enabled, and tells the configuration page which entry is now
 * shown.
 */
package com.cyvonia.dna.ui.robot.application.lr;

import com.cyvonia.dna.ui.robot.application.util.Utility;
import com.cyvonia.dna.ui.robot.application.lr.actions.Action;
import com.cyvonia.dna.ui.robot.application.lr.actions.RequestAction;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 请求动作数据编辑界面
 */
public class RequestActionEditWindow extends Window {
	private Button prevBtn;
	private Button nextBtn;
	private Button saveBtn;
	private Button closeBtn;
	
	private Text nameText;
	private Text requestDataText;
	private Text responseDataText;
	private Text keyDataText;
	
	/**
	 * The caller's list reference is kept, so a save changes the same action objects the caller
	 * holds. currentIndex must stay within 0..size-1.
	 */
	private List<Action> actionList;
	private int currentIndex;
	
	private LoadConfigurationPage configurationPage;

	public RequestActionEditWindow(Shell shell, List<Action> actionList, int currentIndex, 
			LoadConfigurationPage configurationPage){
		super(shell);
		this.actionList = actionList;
		this.currentIndex = currentIndex;
		this.configurationPage = configurationPage;
		// System-modal and blocking, so open() returns only after the window closes.
		setShellStyle(SWT.TITLE | SWT.CLOSE | SWT.RESIZE | SWT.SYSTEM_MODAL);
		setBlockOnOpen(true);
		
		// create() runs createContents and, through it, updateView, which reads actionList and
		// configurationPage, so those fields must be assigned first.
		create();
		Shell windowShell = getShell();
		// Example: a 1920x1040 client area gives a 1820x940 shell placed at (50,50), with a
		// 50-pixel margin on each side.
		Rectangle rect = Display.getCurrent().getPrimaryMonitor().getClientArea();
		int w = rect.width - 100;
		int h = rect.height - 100;
		windowShell.setSize(w, h);
		windowShell.setLocation((rect.width - w) / 2, (rect.height - h) / 2);
		windowShell.setText("请求动作数据编辑");
	}

	protected Control createContents(Composite parent) {
		parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		GridLayout gl = new GridLayout();
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		gl.verticalSpacing = 10;
		parent.setLayout(gl);	
		
		Label label = new Label(parent, SWT.NONE);
		label.setText("请求名称：");
		label.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		nameText = new Text(parent, SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 22;
		nameText.setLayoutData(gd);
		Utility.setBorder(nameText, 1, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY), 1);
		
		// This one GridData object is shared by the request and comparison fields, so both get
		// 80-pixel rows; the response field gets its own layout data.
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 80;
		label = new Label(parent, SWT.NONE);
		label.setText("请求数据：");
		label.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		requestDataText = new Text(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		requestDataText.setLayoutData(gd);
		Utility.setBorder(requestDataText, 1, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY), 1);
		
		label = new Label(parent, SWT.NONE);
		label.setText("参考响应数据：");
		label.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		responseDataText = new Text(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		responseDataText.setLayoutData(new GridData(1808));
		Utility.setBorder(responseDataText, 1, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY), 1);
		// Read-only, so a save writes back exactly the response text that was last displayed.
		responseDataText.setEditable(false);
		
		label = new Label(parent, SWT.NONE);
		label.setText("比较数据：");
		label.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		keyDataText = new Text(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		keyDataText.setLayoutData(gd);
		Utility.setBorder(keyDataText, 1, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY), 1);
		
		Label line = new Label(parent,SWT.SEPARATOR | SWT.HORIZONTAL);
	    line.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    
		gl = new GridLayout();
		gl.numColumns = 4;
		// All four buttons share this GridData, which gives each the same 90x25 size.
		gd = new GridData();
		gd.heightHint = 25;
		gd.widthHint = 90;
		Composite buttonArea = new Composite(parent, SWT.NONE);
		buttonArea.setBackground(buttonArea.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		buttonArea.setLayout(gl);
		buttonArea.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		
		prevBtn = new Button(buttonArea, SWT.PUSH);
		prevBtn.setLayoutData(gd);
		prevBtn.setText("上一条");
		prevBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// There is no bound check here; the handler relies on updateView disabling this
				// button at index 0.
				currentIndex--;
				updateView();
			}
		});
		
		nextBtn = new Button(buttonArea, SWT.PUSH);
		nextBtn.setLayoutData(gd);
		nextBtn.setText("下一条");
		nextBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				currentIndex++;
				updateView();
			}
		});
		
		saveBtn = new Button(buttonArea, SWT.PUSH);
		saveBtn.setText("保存");
		saveBtn.setLayoutData(gd);
		saveBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The cast assumes the current entry is a RequestAction; updateView disables this
				// button for every other type.
				RequestAction requestAction = (RequestAction) actionList.get(currentIndex);
				requestAction.setTaskName(nameText.getText());
				requestAction.setRequestData(requestDataText.getText());
				requestAction.setResponseData(responseDataText.getText());
				requestAction.setKeyData(keyDataText.getText());
				// Reloads the fields from the saved object and notifies the page of the change.
				updateView();
			}
		});
		
		closeBtn = new Button(buttonArea, SWT.PUSH);
		closeBtn.setLayoutData(gd);
		closeBtn.setText("关闭");
		closeBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});
		
		// Fills the fields for the starting entry before the window is shown.
		updateView();
		return parent;
	}
	
	private void updateView(){
		// Throws if currentIndex is out of range, so the constructor needs a valid index into a
		// non-empty list.
		Action action = actionList.get(currentIndex);
		// The name field shows toString, so non-request entries display their fixed labels.
		nameText.setText(action.toString());
		if(action instanceof RequestAction){
			RequestAction requestAction = (RequestAction) action;
			saveBtn.setEnabled(true);
			nameText.setEditable(true);
			requestDataText.setEditable(true);
			keyDataText.setEditable(true);
			
			// Null values are shown as empty text; a later save then stores "" instead of null.
			requestDataText.setText(requestAction.getRequestData() == null ? "" : requestAction.getRequestData());
			responseDataText.setText(requestAction.getResponseData() == null ? "" : requestAction.getResponseData());
			keyDataText.setText(requestAction.getKeyData() == null ? "" : requestAction.getKeyData());
		}else{
			saveBtn.setEnabled(false);
			nameText.setEditable(false);
			requestDataText.setEditable(false);
			keyDataText.setEditable(false);
			
			requestDataText.setText("");
			responseDataText.setText("");
			keyDataText.setText("");
		}
		// Example: with 3 entries, index 0 disables prev, index 2 disables next, and a
		// single-entry list disables both.
		prevBtn.setEnabled(currentIndex > 0);
		nextBtn.setEnabled(currentIndex < (actionList.size() - 1));
		// Runs after every refresh, including the first one and each save.
		configurationPage.notifyActionInfoUpdated(currentIndex, actionList.get(currentIndex));
	}
}
