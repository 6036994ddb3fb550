package com.cyvonia.dna.ui.platform.ui.dialog;

import com.cyvonia.dna.ui.platform.Contants;
import com.cyvonia.dna.ui.platform.lib.BundleUtil;
import com.cyvonia.dna.ui.platform.lib.URLOpener;
import com.cyvonia.dna.ui.platform.ui.IDNAPlatformUI;
import com.cyvonia.dna.ui.platform.ui.resource.ImageResource;
import com.cyvonia.dna.ui.platform.ui.widgettools.ButtonTools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class AboutDialog {
	/**
	 * Null until open(), replaced on each call, and disposed by the button.
	 */
	private Shell shell;
	
	private Shell parent;
	
	/**
	 * Supplies the version widgets that head the information grid.
	 */
	private IDNAPlatformUI platformUI;

	public AboutDialog(Shell parent, IDNAPlatformUI platformUI) {
		this.parent = parent;
		this.platformUI = platformUI;
	}
	
	public void open() {
		// APPLICATION_MODAL blocks input to the application's other windows. Only CLOSE is given,
		// without RESIZE, so the user cannot resize the window.
		shell = new Shell(parent, SWT.CLOSE | SWT.APPLICATION_MODAL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 0;
		shell.setLayout(gridLayout);
		// Widgets are built before init(), and layout() runs after the size is set, so the final
		// layout uses the 500x375 size.
		createContents();
		init();
		shell.layout();
		// Returns as soon as the window is shown; no event loop runs here, so the caller's loop
		// drives the dialog.
		shell.open();
	}
	
	private void createContents() {
		Label aboutLabel = new Label(shell, SWT.NONE);
		// In the shell's one-column grid the banner takes the top row, above a full-width
		// separator.
		aboutLabel.setImage(ImageResource.getInstance().createImage(aboutLabel, Contants.class, "/icons/about.jpg"));
		createSeparatorBody(shell);
		Composite composite = new Composite(shell, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);
		composite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		// INHERIT_FORCE makes every child, including labels and links, paint the white background
		// instead of its own default.
		composite.setBackgroundMode(SWT.INHERIT_FORCE);
		createLogoBody(composite);
		createMainBody(composite);
	}
	
	private void createLogoBody(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		// The logo column fills the height but sits at its bottom, lifted 22 pixels by
		// marginBottom.
		gridData.verticalAlignment = GridData.END;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginBottom = 22;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		// A 20-pixel horizontal line leads into the logo, moved down 7 pixels to line up with it.
		GridData separatorGridData = new GridData(20, SWT.DEFAULT);
		separatorGridData.verticalIndent = 7;
		separatorGridData.verticalAlignment = GridData.CENTER;
		separator.setLayoutData(separatorGridData);
		Label logoLabel = new Label(composite, SWT.NONE);
		logoLabel.setImage(ImageResource.getInstance().createImage(logoLabel, Contants.class, "/icons/logo.jpg"));
		GridData logoGridData = new GridData();
		logoGridData.verticalAlignment = GridData.CENTER;
		logoLabel.setLayoutData(logoGridData);
	}
	
	private void createMainBody(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);
		Composite inputComposite = new Composite(composite, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		// The information grid hugs the left edge, with a label and a value in each row.
		gridData.horizontalAlignment = GridData.BEGINNING;
		inputComposite.setLayoutData(gridData);
		inputComposite.setLayout(new GridLayout(2, false));
		createInputBody(inputComposite);
		createSeparatorBody(composite);
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		GridData buttonGridData = new GridData(GridData.FILL_HORIZONTAL);
		// The button row is pushed to the right edge, and wrap = false keeps it on one line.
		buttonGridData.horizontalAlignment = GridData.END;
		buttonComposite.setLayoutData(buttonGridData);
		RowLayout rowLayout = new RowLayout();
		rowLayout.wrap = false;
		rowLayout.marginHeight = 7;
		rowLayout.marginWidth = 15;
		buttonComposite.setLayout(rowLayout);
		createButtonBody(buttonComposite);
	}
	
	private void createSeparatorBody(Composite parent) {
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	private void createInputBody(Composite parent) {
		platformUI.createVersionControl(parent);
		createWebBody(parent);
		createRightBody(parent);
	}
	
	private void createWebBody(Composite parent) {
		CLabel nameLabel = new CLabel(parent, SWT.NONE);
		nameLabel.setText("Acme：");
		// Link shows text inside <A> tags as clickable. A click only fires the selection listener,
		// which opens the address through URLOpener.
		Link webLink = new Link(parent, SWT.NONE);
		webLink.setText("<A>http://www.vendor.example </A>");
		webLink.setText(new StringBuffer().append("<A>").append("http://www.vendor.example").append("</A>").toString());
		webLink.addSelectionListener(new SelectionAdapter() {

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				URLOpener.openURL("http://www.vendor.example");
			}
		});
	}
	
	private void createRightBody(Composite parent) {
		CLabel copyrightLabel = new CLabel(parent, SWT.NONE);
		copyrightLabel.setText("Acme 版权所有 1997-2008");
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		copyrightLabel.setLayoutData(gridData);
	}
	
	private void createButtonBody(Composite parent) {
		// RowData is used because the parent has a RowLayout.
		Button okButton = ButtonTools.createButton(parent, SWT.NONE, new RowData());
		okButton.addSelectionListener(new SelectionAdapter() {

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// Disposing the shell closes the dialog; the shell field keeps the disposed shell
				// until the next open().
				shell.dispose();
			}
		});
	}
	
	private void init() {
		shell.setText("关于");
		shell.setSize(500, 375);
		// The center is computed from the size set just before, so setSize must come first.
		shell.setLocation(BundleUtil.getCenterLocation(shell.getSize()));
		shell.setImage(ImageResource.getInstance().createImage(shell, Contants.class, "/icons/ICON-l.ico"));
	}
}
