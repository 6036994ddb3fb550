/*
 * Builds a color picker dialog laid out in two grid columns. The left column holds a tab folder
 * with a standard palette, plus a custom slider with red, green and blue spinners. The right
 * column holds OK and Cancel buttons, a six-digit hexadecimal field and a preview of the new and
 * current colors. Apart from the two buttons, the widgets are wired to named handlers in the
 * client script jsFile, not to Java listeners. On the Java side, setColor and getColor work
 * through the hex field, the standard palette and the current-color swatch. These are fields
 * assigned while createContent builds the content, so both methods can only be used after it has
 * run.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;

public class ColorDialog extends Dialog {

	/**
	 * Top stripe of the preview panel; in this class it only receives layout data and is never
	 * given a color.
	 */
	private Label newColorLabel;
	/**
	 * Bottom stripe of the preview panel; it starts black and setColor repaints it.
	 */
	private Label currColorLabel;
	/**
	 * Hexadecimal field that setColor fills and getColor parses.
	 */
	private Text valueText;

	private ColorSlider colorDesignPanel;//自定义调色板
	private ColorSelector colorCommonPanel;//标准调色板

	public ColorDialog() {
		super(131152);
		setTitle("颜色选择");
		setSize(500, 330);
	}

	@Override
	protected void createContent() {
		// Two columns: the left composite gets widthHint 370 and the right gets 100, with 10
		// between them and a margin of 6 on every side.
		GridLayout layout = new GridLayout(2);
		layout.marginRight = 6;
		layout.marginLeft = 6;
		layout.marginTop = 6;
		layout.marginBottom = 6;
		layout.horizontalSpacing = 10;
		window.setLayout(layout);

		Composite leftComposite = new Composite(window);
		GridData gd_1 = new GridData(1040);
		gd_1.widthHint = 370;
		leftComposite.setLayoutData(gd_1);
		createLeftComposite(leftComposite);

		Composite rightComposite = new Composite(window);
		GridData gd = new GridData(1040);
		gd.widthHint = 100;
		rightComposite.setLayoutData(gd);
		createRightCompoiste(rightComposite);
	}

	private void createLeftComposite(Composite c) {
		c.setLayout(new FillLayout());
		TabFolder tf = new TabFolder(c);

		TabItem item_1 = new TabItem(tf);
		item_1.setText("标 准");
		createCommonColorPanel(item_1.getComposite());

		TabItem item_2 = new TabItem(tf);
		item_2.setText("自定义");
		createDesignColorPanel(item_2.getComposite());

		// Tab switches, palette and slider selections, spinner edits and hex edits are all handled
		// by functions in jsFile; no Java listener in this class sees them.
		tf.addClientEventHandler("selection", jsFile, "handleTabFolderSelected");
	}

	// 标准
	private void createCommonColorPanel(Composite c) {
		GridLayout layout = new GridLayout();
		layout.marginLeft = 10;
		layout.marginTop = 10;
		c.setLayout(layout);

		Label label = new Label(c);
		label.setText("颜色：");
		label.setLayoutData(GridData.INS_FILL_HORIZONTAL);

		colorCommonPanel = new ColorSelector(c);
		colorCommonPanel.addClientEventHandler("selection", jsFile, "handleColorCommonPanelSelected");
	}

	// 自定义
	private void createDesignColorPanel(Composite c) {
		GridLayout layout = new GridLayout();
		layout.marginBottom = 10;
		layout.marginLeft = 10;
		layout.marginRight = 10;
		layout.marginTop = 10;
		c.setLayout(layout);

		Label label = new Label(c);
		label.setText("颜色：");
		label.setLayoutData(GridData.INS_FILL_HORIZONTAL);

		colorDesignPanel = new ColorSlider(c);
		colorDesignPanel.setLayoutData(GridData.INS_FILL_BOTH);

		// The slider registers the same handler name as the standard palette, so a selection in
		// either tab runs the same client function.
		colorDesignPanel.addClientEventHandler("selection", jsFile, "handleColorCommonPanelSelected");

		Composite colorChooserPanel = new Composite(c);
		GridData gd = new GridData(768);
		colorChooserPanel.setLayoutData(gd);
		createColorChooserPanel(colorChooserPanel);
	}

	private void createColorChooserPanel(Composite c) {
		GridLayout layout = new GridLayout(2);
		c.setLayout(layout);
		// A single GridData with width hint 60 and height hint -1 is shared by all three captions,
		// so they share one column width.
		GridData gd = new GridData(60, -1);

		Label label_2 = new Label(c);
		label_2.setLayoutData(gd);
		label_2.setText("红    色：");
		Spinner redSpinner = new Spinner(c);
		redSpinner.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		redSpinner.setMinimum(0);
		redSpinner.setMaximum(255);
		// Each spinner carries its own ID while all three register one handler name; each is
		// limited to 0..255, one byte per channel.
		redSpinner.setID("redSpinner");
		redSpinner.addClientEventHandler("document", jsFile, "handleSpinnerDocumentUpdate");

		Label label_3 = new Label(c);
		label_3.setLayoutData(gd);
		label_3.setText("绿    色：");
		Spinner greenSpinner = new Spinner(c);
		greenSpinner.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		greenSpinner.setMinimum(0);
		greenSpinner.setMaximum(255);
		greenSpinner.setID("greenSpinner");
		greenSpinner.addClientEventHandler("document", jsFile, "handleSpinnerDocumentUpdate");

		Label label_4 = new Label(c);
		label_4.setLayoutData(gd);
		label_4.setText("蓝    色：");
		Spinner blueSpinner = new Spinner(c);
		blueSpinner.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		blueSpinner.setMinimum(0);
		blueSpinner.setMaximum(255);
		blueSpinner.setID("blueSpinner");
		blueSpinner.addClientEventHandler("document", jsFile, "handleSpinnerDocumentUpdate");
	}


	private void createRightCompoiste(Composite c) {
		GridLayout layout = new GridLayout();
		layout.marginBottom = 10;
		c.setLayout(layout);

		Composite buttonGroupCompoiste = new Composite(c);
		GridData gd_1 = new GridData(576);
		gd_1.heightHint = 100;
		buttonGroupCompoiste.setLayoutData(gd_1);
		createButtonGroup(buttonGroupCompoiste);

		Composite bottomComposite = new Composite(c);
		GridData gd_2 = new GridData(1608);
		bottomComposite.setLayoutData(gd_2);
		createBottomComposite(bottomComposite);
	}

	private void createButtonGroup(Composite c) {
		RowLayout layout = new RowLayout(512);
		layout.spacing = 10;
		layout.marginTop = 0;
		c.setLayout(layout);

		// One RowData of 80 by 25 is shared by both buttons, so they come out the same size.
		RowData rd = new RowData(80, 25);

		Button okButton = new Button(c);
		okButton.setText("确 定");
		okButton.addActionListener(new ActionListenerImpl(256));
		okButton.setLayoutData(rd);

		Button cancelButton = new Button(c);
		cancelButton.setText("取 消");
		cancelButton.addActionListener(new ActionListenerImpl(512));
		cancelButton.setLayoutData(rd);
	}


	private void createBottomComposite(Composite c) {
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 10;
		c.setLayout(layout);

		Composite colorValueComposite = new Composite(c);
		colorValueComposite.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		createColorValueComposite(colorValueComposite);

		Composite colorPreviewComposite = new Composite(c);
		colorPreviewComposite.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		createColorPreviewComposite(colorPreviewComposite);
	}

	// 十六进制
	private void createColorValueComposite(Composite c) {
		c.setLayout(new GridLayout());

		Label label_1 = new Label(c);
		label_1.setText("十六进制：");
		label_1.setLayoutData(new GridData(80, -1));

		valueText = new Text(c);
		// Typing is limited to at most six hex digits, e.g. FF8800; letters of either case pass
		// the pattern, and an empty field also matches it.
		valueText.setMaximumLength(6);
		valueText.setRegExp("^[A-Fa-f0-9]*$");
		valueText.setLayoutData(new GridData(80, 22));

		valueText.addClientEventHandler("document", jsFile, "handleTextDocumentUpdate");
	}


	private void createColorPreviewComposite(Composite c) {
		c.setLayout(new GridLayout());

		Label label_1 = new Label(c, 16777216);
		label_1.setText("新增");
		label_1.setLayoutData(new GridData(80, -1));

		Composite previewPanel = new Composite(c);
		previewPanel.setBorder(CBorder.BORDER_NORMAL);
		previewPanel.setLayoutData(new GridData(80, 60));
		createPreviewPanel(previewPanel);

		Label label_2 = new Label(c, 16777216);
		label_2.setText("当前");
		label_2.setLayoutData(new GridData(80, -1));
	}

	// 预览界面板
	private void createPreviewPanel(Composite c) {
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 0;
		c.setLayout(layout);
		// The 80 by 60 preview panel is split into two stripes: both labels share this GridData
		// with height hint 30, and vertical spacing is 0, so 30 + 30 fills it.
		GridData gd = new GridData(768);
		gd.heightHint = 30;
		newColorLabel = new Label(c);
		newColorLabel.setLayoutData(gd);

		currColorLabel = new Label(c);
		currColorLabel.setLayoutData(gd);
		currColorLabel.setBackground(Color.COLOR_BLACK);
	}

	/**
	 * A null color is ignored. Otherwise the color goes to the standard palette, the hex field and
	 * the current swatch; the slider and the new-color stripe are left alone. Integer.toHexString
	 * drops leading zeros, so a value of 0x00FF00 shows as FF00, which getColor parses back to the
	 * same int.
	 */
	public void setColor(Color color) {
		if (color == null) {
			return;
		}
		colorCommonPanel.setColor(color);
		valueText.setText(Integer.toHexString(color.getColor()).toUpperCase());
		currColorLabel.setBackground(color);
	}

	// 解析十六进制输入框中的值，无法解析时返回空值
	public Color getColor() {
		// Null text gives null. Lower-casing first means both 0x and 0X prefixes are stripped;
		// parseInt with radix 16 then turns ff8800 into 16746496. An empty string, or any other
		// parse failure, lands in the catch and gives null.
		String s = valueText.getText();
		if (s == null) {
			return null;
		}
		s = s.toLowerCase();
		if (s.startsWith("0x")) {
			s = s.substring(2);
		}
		try {
			int c = Integer.parseInt(s, 16);
			return new Color(c);
		} catch (Exception e) {
			return null;
		}
	}
}
