/*
 * Provides the "robot" application shown in the platform UI. Only reconnect builds anything: a
 * white two-column panel in the platform body area holding two image buttons. The first button
 * opens the automation test view (RobotApplication) and the second opens the performance test view
 * (LoadApplication), each constructed with the shared platform. The other lifecycle hooks are
 * empty.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.platform.application.AbstractDNAApplication;
import com.cyvonia.dna.ui.robot.application.lr.LoadApplication;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class Application extends AbstractDNAApplication {

	public Application(String appName) {
		super(appName);
	}

	@Override
	public String getTitle() {
		return "DNA自动化和性能测试终端";
	}

	@Override
	protected void open(String argument) {
	}

	@Override
	protected void reconnect(String argument) {

		// The panel is created inside the platform's body area on every reconnect, with no
		// disposal of an earlier panel here.
		Composite container = new Composite(platform.getDNAPlatformUI().getBodyArea(),
				SWT.NONE);
		container.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		gl.horizontalSpacing = 100;

		container.setLayout(gl);
		// gd1 right-aligns the first button in its column and gd2 left-aligns the second, while
		// both columns grab spare space. The pair therefore meets near the middle, separated by
		// the 100-pixel column gap.
		GridData gd1 = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END
				| GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_VERTICAL);
		GridData gd2 = new GridData(GridData.GRAB_VERTICAL
				| GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_CENTER);
		// Each button asks for a preferred size of 200×100 pixels, which leaves room for a
		// 48-pixel icon plus its label.
		gd2.widthHint = 200;
		gd1.widthHint = 200;

		gd2.heightHint = 100;
		gd1.heightHint = 100;

		Button button1 = new Button(container, SWT.NONE);
		button1.setImage(ResourceFactory.loadImage("RobotTest_48.gif"));
		button1.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND));
		button1.setLayoutData(gd1);
		button1.setText("  自动化测试  ");

		Button button2 = new Button(container, SWT.NONE);
		button2.setImage(ResourceFactory.loadImage("LoadTest_48.gif"));
		button2.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND));
		button2.setLayoutData(gd2);
		button2.setText("  性能测试  ");

		button1.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Each click constructs a new RobotApplication. No reference is kept, so repeated
				// clicks create repeated instances.
				new RobotApplication(platform);
			}

		});
		button2.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				new LoadApplication(platform);
			}

		});
		// The panel is added after the body area has already been laid out, so the parent must lay
		// out again or the new panel stays unsized.
		container.getParent().layout();
	}

	@Override
	protected void refresh() {	
	}

	@Override
	protected void exit() {
	}

	@Override
	public void processException() {
	}

}
