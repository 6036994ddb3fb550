/*
 * Shows, in a JFace title-area dialog, a two-column table of bundle IDs and versions read from the
 * core feature jar, with that feature's version in the message line. createDialogArea builds the
 * table and then calls initValue, which loads a new FeatureManager from coreFeature.jar under the
 * servers root path and adds one row per BundleBean. The table must exist before initValue runs,
 * because every row is attached to it. The platform given to the constructor is read only when the
 * dialog area is built.
 */
package com.cyvonia.dna.ui.platform.http.ui.about;

import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.http.HttpDNAPlatform;
import com.cyvonia.dna.ui.platform.http.plugin.feature.BundleBean;
import com.cyvonia.dna.ui.platform.http.plugin.feature.FeatureManager;
import com.cyvonia.dna.ui.platform.ui.resource.ImageResource;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CoreVersionDialog extends TitleAreaDialog
{
	/**
	 * Null until createDialogArea builds it; initValue then fills it.
	 */
	private Table table;
	private IDNAPlatform platform;
	
	public CoreVersionDialog(Shell parentShell,IDNAPlatform platform) {
		super(parentShell);
		this.platform=platform;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The superclass area uses a GridLayout, so FILL_BOTH lets the container, and the table
		// filling it, take all spare space.
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new FillLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		getShell().setText("关于");
		this.setTitle("核心插件版本信息");
		
		table = new Table(container, SWT.BORDER);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// The widths 470 and 100 add up to 570 pixels, which fits inside the 600-pixel initial
		// width from getInitialSize.
		TableColumn tc1 = new TableColumn(table, SWT.NONE);
		tc1.setWidth(470);
		tc1.setText("插件ID");
		TableColumn tc2 = new TableColumn(table, SWT.CENTER);
		tc2.setWidth(100);
		tc2.setText("版本号");
		// Runs after both columns exist, since each row sets text for column indexes 0 and 1.
		initValue();
		return area;
	}
	
	// overwrite to change button
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// OK is the default button; neither button handler is overridden, so both simply close the
		// dialog.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	// overwrite to set dialog size
	@Override
	protected Point getInitialSize()
	{
		return new Point(600, 500);
	}
	
	private void initValue()
	{
		FeatureManager manager=new FeatureManager();
		// No separator is added, so the root must end with one: a root of "/srv/" gives
		// "/srv/coreFeature.jar".
		manager.load(platform.getBaseManager().getBundlePathManager().getServersRootPath()+"coreFeature.jar");
		List<BundleBean> list=manager.getBundleList();
		for (BundleBean bean : list) {
			TableItem ti=new TableItem(table, SWT.BORDER);
			ti.setText(0, bean.getID());
			ti.setText(1, bean.getVersion());
			// The same icon path is requested for every row, and the row item is handed to
			// ImageResource with it.
			ti.setImage(0, ImageResource.getInstance().createImage(ti, HttpDNAPlatform.class, "/icons/plugins.gif"));
		}
		// Set after loading, so the message shows the version the loaded core feature reports.
		this.setMessage("版本号："+manager.getFeatureVersion());
	}
}
