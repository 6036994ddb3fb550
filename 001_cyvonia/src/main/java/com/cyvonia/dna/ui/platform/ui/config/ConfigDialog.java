/*
 * Builds and runs the modal options window: a title strip with one tile per registered page, a
 * stacked page area holding each page's controls, and a row of two buttons. Pages come from
 * configList, which the constructor fills; createContents walks that list twice in the same order,
 * first making tiles and then page bodies, and each tile's click handler swaps the stacked area to
 * its own page. The selected tile is marked by the lightBlud background, which clean uses to find
 * and reset the previous selection. open blocks in its own event loop until a button or the close
 * box disposes the shell.
 */
package com.cyvonia.dna.ui.platform.ui.config;

import com.cyvonia.dna.ui.platform.Contants;
import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.ui.resource.ImageResource;
import com.cyvonia.dna.ui.platform.ui.widgettools.ButtonTools;

import java.util.ArrayList;

import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 系统属性对话框
 */
public class ConfigDialog extends Dialog {
	/** 主窗口 */
	protected Shell shell;

	/** 集团平台管理器接口对象 */
	private IDNAPlatform platform;

	/** 系统配置列表 */
	private ArrayList<IBrowserConfig> configList;

	private FillLayout mainFillLayout;

	/** 主体容器 */
	private Composite mainComposite;

	/** 选中时颜色 */
	private Color lightBlud = ColorDescriptor.createFrom(
			new RGB(200, 220, 255)).createColor(Display.getDefault());

	/**
	 * configList order fixes tile order and which page shows first; only a MainConfig page is
	 * registered here, so the tile strip gets one column.
	 */
	public ConfigDialog(Shell parent, int style, IDNAPlatform platform) {
		super(parent, style);
		this.platform = platform;
		configList = new ArrayList<IBrowserConfig>();
		mainFillLayout = new FillLayout();
		mainFillLayout.marginWidth = 10;
		mainFillLayout.marginHeight = 10;
		configList.add(new MainConfig(this.platform));
	}

	public ConfigDialog(Shell parent, IDNAPlatform platform) {
		this(parent, 0, platform);
	}

	/** 打开界面 */
	public void open() {
		// Contents must exist before the shell opens; the loop then holds the caller here,
		// dispatching events until the shell is disposed by a button handler or the window's close
		// box.
		createContents();
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/** 初始化界面 */
	protected void createContents() {
		// APPLICATION_MODAL blocks input to the application's other windows while the options
		// window is open.
		shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		/** 设置界面中的初始界面大小 */
		Display display = getParent().getDisplay();
		int width = 600;
		int height = 500;
		// Centres the 600 by 500 window on the display: on a 1920 by 1080 screen x = (1920 - 600)
		// / 2 = 660 and y = (1080 - 500) / 2 = 290.
		int x = (display.getBounds().width - width) / 2;
		int y = (display.getBounds().height - height) / 2;
		shell.setBounds(x, y, width, height);
		shell.setImage(ImageResource.getInstance().createImage(shell,
				Contants.class, "/icons/setting/settings.gif"));
		// Zero margins and spacing let the title strip, separators and page area run edge to edge.
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		shell.setLayout(gridLayout);
		shell.setText("选项");
		// The one-column grid stacks these top to bottom: main body, a separator, then the button
		// row.
		createMainBody(shell);
		createSparatorBody(shell);
		createButtonsComposite(shell);
	}

	/**
	 * FILL_BOTH makes this body take all spare height, so the button row keeps only its own size.
	 */
	private void createMainBody(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_BOTH));

		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);
		// Both the tile strip and the page area walk configList in the same order, so tile n and
		// page n belong to the same config.
		createTopBody(composite);
		createSparatorBody(composite);
		createMiddleBody(composite);
	}

	private void createTopBody(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gridData);

		// Two columns: the tile composite takes the spare width on the left, an image label sits
		// on the right.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);
		// 设置标题栏背景颜色
		composite.setBackground(Display.getDefault()
				.getSystemColor(SWT.COLOR_WHITE));

		Composite leftComposite = new Composite(composite, SWT.NONE);
		leftComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_BOTH));

		GridLayout controlLayout = new GridLayout();
		controlLayout.verticalSpacing = 0;
		controlLayout.marginWidth = 0;
		controlLayout.marginHeight = 0;
		controlLayout.horizontalSpacing = 0;
		// One grid column per config puts every tile in a single row; with three configs
		// numColumns would be 3 and the tiles would sit side by side.
		controlLayout.numColumns = configList.size();
		leftComposite.setLayout(controlLayout);
		// 设置标题栏背景颜色
		leftComposite.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));

		Label rightBackground = new Label(composite, SWT.NONE);
		GridData rightGridData = new GridData(GridData.FILL_VERTICAL);
		// Overrides the fill alignment so the image sits at the bottom of the strip.
		rightGridData.verticalAlignment = GridData.END;
		rightBackground.setLayoutData(rightGridData);
		rightBackground.setImage(ImageResource.getInstance().createImage(
				shell, Contants.class,
				"/org/eclipse/jface/dialogs/images/title_banner.gif"));
		rightBackground.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));
		createTitleBody(leftComposite);

	}

	/**
	 * Each config keeps its own tile so clean can later find and reset it.
	 */
	private void createTitleBody(Composite parent) {
		for (IBrowserConfig browserConfig : configList) {
			browserConfig.setTitleControl(createTitleControl(parent,
					browserConfig));
		}
	}

	/**
	 * Only the StackLayout's topControl is visible; the other pages stay built but hidden, so
	 * their widgets keep their state while the user switches tiles.
	 */
	private void createMiddleBody(Composite parent) {
		mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_BOTH));

		StackLayout stackLayout = new StackLayout();
		stackLayout.marginWidth = 10;
		stackLayout.marginHeight = 10;
		mainComposite.setLayout(stackLayout);
		for (IBrowserConfig browserConfig : configList) {
			// Each page builds its body directly under mainComposite, which is what lets the
			// StackLayout switch between them.
			browserConfig.createContents(mainComposite);
			// The first config's body is shown when the dialog opens; the null check skips every
			// later one.
			if (stackLayout.topControl == null)
				stackLayout.topControl = browserConfig.getBodyControl();
		}
	}

	/**
	 * Casts the layout, so this may only be called after createMiddleBody has run; StackLayout
	 * shows the control only if it is a child of mainComposite.
	 */
	public void showSelectionComposite(Control control) {
		StackLayout stackLayout = (StackLayout) mainComposite.getLayout();
		stackLayout.topControl = control;
		// Without layout() the new topControl would not appear until the next resize.
		mainComposite.layout();
	}

	private void createButtonsComposite(Composite parent) {
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		// Right-aligned in a horizontally grabbing cell, so the row sits against the right edge.
		GridData gridData = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
		buttonComposite.setLayoutData(gridData);
		RowLayout rowLayout = new RowLayout();
		rowLayout.spacing = 5;
		rowLayout.marginHeight = 5;
		rowLayout.marginWidth = 10;
		buttonComposite.setLayout(rowLayout);
		// The first button saves and closes, the second only closes; both end the loop in open by
		// disposing the shell.
		Button okButton = ButtonTools.createButton(buttonComposite,
				0, new RowData());
		okButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Pages save in list order, then the platform's config manager saves once; the
				// shell is disposed only if none of these saves throws.
				for (IBrowserConfig browserConfig : configList) {
					browserConfig.save();
				}
				platform.getBaseManager().getConfigManager().save();
				shell.dispose();
			}
		});
		Button cancelButton = ButtonTools.createButton(buttonComposite,
				1, new RowData());
		cancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Closes without calling any save.
				shell.dispose();
			}
		});
	}

	/** 创建水平分隔符号 */
	private void createSparatorBody(Composite parent) {
		// Full-width line, used both under the title strip and above the buttons.
		Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/** 构建标题栏 */
	private Composite createTitleControl(Composite parent,
			final IBrowserConfig browserConfig) {
		// One clickable tile per config: an image label above a text label, all white until
		// selected.
		final Composite control = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		// Fixed 70 pixel width per tile.
		gridData.widthHint = 70;
		control.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginTop = 0;
		gridLayout.marginBottom = 0;
		gridLayout.horizontalSpacing = 0;
		control.setLayout(gridLayout);
		// A white border on a white tile cannot be seen, but this first call registers the paint
		// listener, so later hover and click calls only change the colour.
		setBorder(control, 1, Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE), 3);
		// 设置标题图标和标题栏背景颜色
		control.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));

		final Label imageLabel = new Label(control, SWT.CENTER);
		imageLabel.setImage(ImageResource.getInstance().createImage(imageLabel,
				Contants.class, browserConfig.getTitleImageName()));
		imageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_BOTH));
		// 设置标题图标和标题栏背景颜色
		imageLabel.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));

		final Label textLabel = new Label(control, SWT.CENTER);
		textLabel.setText(browserConfig.getTitleName());
		textLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// 设置标题图标和标题栏背景颜色
		textLabel.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));
		// Hover feedback: hand cursor and black border on enter, arrow and white border on exit.
		MouseTrackListener mouseTrackListener = new MouseTrackListener() {
			public void mouseEnter(MouseEvent e) {
				control.setCursor(Display.getDefault().getSystemCursor(
						SWT.CURSOR_HAND));
				setBorder(control, 1, Display.getDefault().getSystemColor(
						SWT.COLOR_BLACK), 3);
			}

			public void mouseHover(MouseEvent e) {

			}

			public void mouseExit(MouseEvent e) {
				control.setCursor(Display.getDefault().getSystemCursor(
						SWT.CURSOR_ARROW));
				setBorder(control, 1, Display.getDefault().getSystemColor(
						SWT.COLOR_WHITE), 3);
			}
		};
		MouseListener mouseListener = new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// Resets whichever tile was light blue before marking this one, so after a click
				// only the clicked tile is highlighted.
				clean();
				showSelectionComposite(browserConfig.getBodyControl());
				control.setBackground(lightBlud);
				imageLabel.setBackground(lightBlud);
				textLabel.setBackground(lightBlud);
				control.setBackground(lightBlud);
				// The selected tile gets a white border; its light blue fill is the marker clean
				// looks for.
				setBorder(control, 1, Display.getDefault().getSystemColor(
						SWT.COLOR_WHITE), 1);
			}
		};
		// Each label also gets both listeners, because SWT sends mouse events to the control under
		// the pointer, not to its parent.
		control.addMouseTrackListener(mouseTrackListener);
		control.addMouseListener(mouseListener);
		imageLabel.addMouseTrackListener(mouseTrackListener);
		imageLabel.addMouseListener(mouseListener);
		textLabel.addMouseTrackListener(mouseTrackListener);
		textLabel.addMouseListener(mouseListener);
		return control;
	}

	/** 以指定颜色绘制控件的边框 */
	private void setBorder(final Composite control, final int width, Color color,
			int style) {
		// The colour lives in the control's data under borderColor; a null entry means no paint
		// listener yet, so only the first call adds one and repeated calls do not stack listeners.
		// The width captured by that first call is the one drawn.
		if (control.getData("borderColor") == null)
			control.addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent e) {
					Rectangle r = control.getClientArea();
					// Reads the colour at paint time, so the latest setBorder call decides it.
					e.gc.setForeground((Color) control.getData("borderColor"));
					e.gc.setLineWidth(width);
					// Subtracting the line width keeps the right and bottom edges inside the
					// client area: for a 70 by 60 area and width 1 it draws from (0,0) with size
					// 69 by 59, covering pixels 0 to 69 across and 0 to 59 down.
					e.gc.drawRectangle(r.x, r.y, r.width - width, r.height - width);
				}
			});
		control.setData("borderColor", color);
		control.redraw();
	}

	/**
	 * Returns every light blue tile and its labels to white; tiles that are not light blue are
	 * left alone.
	 */
	private void clean() {
		for (IBrowserConfig browserConfig : configList) {
			Composite composite = browserConfig.getTitleControl();
			// Guards against a null or disposed background before comparing, since equals matches
			// lightBlud by colour value.
			if (composite.getBackground() != null
					&& !composite.getBackground().isDisposed()
					&& composite.getBackground().equals(lightBlud)) {
				composite.setBackground(Display.getDefault().getSystemColor(
						SWT.COLOR_WHITE));
				for (Control control : composite.getChildren()) {
					control.setBackground(Display.getDefault()
							.getSystemColor(SWT.COLOR_WHITE));
				}
			}
		}
	}
}
