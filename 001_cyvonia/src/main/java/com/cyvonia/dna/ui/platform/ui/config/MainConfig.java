/*
 * Builds a settings page with a home-page combo and a choice between saving downloads to a fixed
 * folder or being asked each time, and maps it to string properties of the platform's
 * ConfigManager. createContents lays out the widgets, then loadData fills them from the stored
 * "home", "dowloadPath" and "dowloadType" properties and from the history list. Every edit
 * listener calls dirty(), and save() writes the properties back only when isDirty() is true.
 */
package com.cyvonia.dna.ui.platform.ui.config;

import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.lib.ConfigManager;
import com.cyvonia.dna.ui.platform.ui.widgettools.ButtonTools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class MainConfig extends AbstractBrowserConfig {
	/**
	 * Created without SWT.READ_ONLY, so the user can type any address as well as pick a history
	 * entry; its text is stored as "home".
	 */
	private Combo homeCombo;
	
	private Button saveButton;
	
	private Button chooseButton;
	
	private Button scanButton;
	
	/**
	 * Holds the download folder; it is enabled only while saveButton is the selected radio.
	 */
	private Text dowloadPathText;
	
	public MainConfig(IDNAPlatform platform) {
		super(platform);
	}

	public String getTitleName() {
		return "主要";
	}
	
	@Override
	public String getTitleImageName() {
		return "/icons/setting/mainconfig.gif";
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyvonia.dna.ui.platform.ui.config.AbstractBrowserConfig#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createContents(Composite parent) {
		// The superclass call comes first because the new composite is parented to the inherited
		// mainComposite; loadData runs last because it writes into widgets the two builders
		// create.
		super.createContents(parent);
		Composite contents = new Composite(mainComposite, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginRight = 10;
		gridLayout.marginLeft = 10;
		contents.setLayout(gridLayout);
		createLauncherContents(contents);
		createDownloadFileContents(contents);
		loadData();
	}
	
	private void createLauncherContents(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText("启动");
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		ConfigManager manager = platform.getBaseManager().getConfigManager();
		// With a "local" connect type the launcher group is hidden. exclude = true makes
		// GridLayout give it no space, and setVisible(false) hides it; both are needed, or an
		// empty gap remains. The combo is still created, so loadData and save still work on it.
		if ("local".equals(manager.getExtendConfig("connectType"))) {
			gridData.exclude = true;
			group.setVisible(false);
		}
		group.setLayoutData(gridData);
		group.setLayout(new GridLayout(2, false));
		createLauncherHomeBody(group);
	}
	
	private void createLauncherHomeBody(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText("主  页：");
		homeCombo = new Combo(parent, SWT.BORDER);
		homeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		homeCombo.addModifyListener(new ModifyListener() {

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				dirty();
			}
		});
	}
	
	private void createDownloadFileContents(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText("下载文件");
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gridData);
		group.setLayout(new GridLayout(2, false));
		Composite composite = new Composite(group, SWT.NONE);
		composite.setLayoutData(gridData);
		// Three columns put the radio, the path field and the browse button on one row;
		// chooseButton spans all three on the next row.
		composite.setLayout(new GridLayout(3, false));
		createSaveBody(composite);
		createAllwaysChooseBody(composite);
	}
	
	private void createSaveBody(Composite parent) {
		// Both radio buttons share this parent, so SWT clears one when the other is selected.
		saveButton = new Button(parent, SWT.RADIO);
		saveButton.setText("保存文件至：");
		dowloadPathText = new Text(parent, SWT.BORDER);
		dowloadPathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		scanButton = new Button(parent, SWT.NONE);
		scanButton.setText("浏览");
		scanButton.setLayoutData(new GridData(ButtonTools.BUTTON_WIDTH, ButtonTools.BUTTON_HEIGHT));
		scanButton.addSelectionListener(new SelectionAdapter() {

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog fileDialog = new DirectoryDialog(Display.getDefault().getActiveShell(), SWT.OPEN);
				// Starts the dialog in the folder already typed, when there is one.
				if (dowloadPathText.getText() != null && dowloadPathText.getText().length() > 0) {
					fileDialog.setFilterPath(dowloadPathText.getText());
				}
				String folderName = fileDialog.open();
				// open() returns null on cancel, so the text and dirty state are left untouched.
				if (folderName != null) {
					dowloadPathText.setText(folderName);
					dirty();
				}
			}
		});
		saveButton.addSelectionListener(new SelectionAdapter() {

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// SWT sends a selection event to a radio both when it is selected and when it is
				// deselected. Reading getSelection here enables the path widgets in save mode and
				// disables them when chooseButton takes over.
				Button button = (Button)e.widget;
				dowloadPathText.setEnabled(button.getSelection());
				scanButton.setEnabled(button.getSelection());
				dirty();
			}
		});
	}

	private void createAllwaysChooseBody(Composite parent) {
		chooseButton = new Button(parent, SWT.RADIO);
		chooseButton.setText("总是询问保存文件的位置");
		GridData gridData = new GridData();
		gridData.horizontalSpan = 3;
		chooseButton.setLayoutData(gridData);
		chooseButton.addSelectionListener(new SelectionAdapter() {

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				dirty();
			}
		});
	}
	
	private void loadData() {
		String home = platform.getBaseManager().getConfigManager().getProperty("home");
		String[] histories = platform.getBaseManager().getHistoryManager().getHistoryArray();
		if (histories != null) {
			// The combo items are replaced by the history. An entry equal to the combo's current
			// text is selected and the method returns there; otherwise entry 0 is selected and
			// loading goes on.
			homeCombo.setItems(histories);
			for (int i = 0; i < histories.length; i++) {
				if (histories[i] != null && histories[i].equals(homeCombo.getText())) {
					homeCombo.select(i);
					return ;
				}
			}
			homeCombo.select(0);
		}
		// The stored home overrides the displayed text, even if it is not in the history.
		if (home != null) {
			homeCombo.setText(home);
		}
		String dowloadPath = platform.getBaseManager().getConfigManager().getProperty("dowloadPath");
		if (dowloadPath != null) {
			dowloadPathText.setText(dowloadPath);
		}
		String dowloadType = platform.getBaseManager().getConfigManager().getProperty("dowloadType");
		// Any value other than "save", including null when nothing was stored, gives choose mode
		// with the path field and browse button disabled.
		if ("save".equals(dowloadType)) { // save
			saveButton.setSelection(true);
		} else { // choose
			dowloadPathText.setEnabled(false);
			scanButton.setEnabled(false);
			chooseButton.setSelection(true);
		}
	}

	@Override
	public void save() {
		if (isDirty()) {
			platform.getBaseManager().getConfigManager().setProperty("home", homeCombo.getText());
			// Choose mode stores only the type, leaving any earlier "dowloadPath" as it was. Save
			// mode writes the path text as typed, even if empty.
			if (chooseButton.getSelection()) {
				platform.getBaseManager().getConfigManager().setProperty("dowloadType", "choose");
			} else {
				platform.getBaseManager().getConfigManager().setProperty("dowloadType", "save");
				platform.getBaseManager().getConfigManager().setProperty("dowloadPath", dowloadPathText.getText());
			}
		}
	}
	
}
