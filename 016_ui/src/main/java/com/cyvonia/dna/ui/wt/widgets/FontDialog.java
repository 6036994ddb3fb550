/*
 * Builds a font chooser whose window holds a name field and list, a size field and list, confirm
 * and cancel buttons, four style check buttons and a preview label. createContent lays these out.
 * setFont pushes a Font into the fields, the lists, the style buttons and the preview. getFont
 * reads the name and size back from the text fields and rebuilds the style bits from the selected
 * buttons. Both lists and the style buttons report changes to client handlers in jsFile.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;

/**
 * 字体选择对话框。
 */
public class FontDialog extends Dialog {
    /**
     * Sizes shown in the size list, in this order, kept as text so setFont can match them against
     * a size turned into a string.
     */
    private static final String FONT_SIZE[] = new String[] { "8", "9", "10", "11", "12", "14",
                    "16", "18", "20", "22", "24", "26", "28", "36", "48", "72" };

    /**
     * Widths of the name column (WIDTH_1) and the size column (WIDTH_2). The list composites add 8
     * to each, for example 170 + 8 = 178, while the style and preview groups use the bare widths.
     * HEIGHT is the fixed height of both list composites.
     */
    private static final int WIDTH_1 = 170;
    private static final int WIDTH_2 = 130;
    private static final int HEIGHT = 160;

    /**
     * getFont reads the text fields, not the lists, so whatever these fields hold decides the
     * result.
     */
    private Text fontNameText;
    private List fontNameList;
    private Text fontSizeText;
    private List fontSizeList;
    private Label infoLabel;
    /**
     * Kept as a field because setStyle and getStyle walk its children. All of those children must
     * be Buttons whose ID parses as an integer.
     */
    private Group styleComposite;

    public FontDialog() {
        super(131136);
        setTitle("字体选择");
        setFont(new Font(9, "宋体", 1));
        setSize(420, 300);
    }

    @Override
    protected void createContent() {
        // The grid has three columns, so the order of creation sets the cells. Row one holds the
        // name label and a size label spanning two columns. Row two holds the name list, the size
        // list and the button column. Row three holds the style and preview groups.
        GridLayout gridLayout = new GridLayout(3);
        gridLayout.marginTop = 10;
        gridLayout.marginRight = 10;
        gridLayout.marginLeft = 10;
        gridLayout.marginBottom = 10;
        gridLayout.horizontalSpacing = 15;

        window.setLayout(gridLayout);

        Label label = new Label(window);
        label.setText("字体：");
        label.setLayoutData(new GridData(WIDTH_1, -1));

        label = new Label(window);
        label.setText("字号：");
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        label.setLayoutData(gd);

        Composite fontNameComposite = new Composite(window);

        GridData gridData = new GridData(WIDTH_1 + 8, HEIGHT);
        gridData.verticalAlignment = 1;
        fontNameComposite.setLayoutData(gridData);
        createFontNameComposite(fontNameComposite);
        fontNameComposite.setID("fontNameComposite");

        Composite fontSizeComposite = new Composite(window);

        gridData = new GridData(WIDTH_2 + 8, HEIGHT);
        gridData.verticalAlignment = 1;
        fontSizeComposite.setLayoutData(gridData);
        createFontSizeComposite(fontSizeComposite);
        fontSizeComposite.setID("fontSizeComposite");

        Composite buttonGroupComposite = new Composite(window);

        gridData = new GridData(1602);
        gridData.widthHint = 100;
        buttonGroupComposite.setLayoutData(gridData);
        createButtonGroupComposite(buttonGroupComposite);
        buttonGroupComposite.setID("buttonGroupComposite");

        styleComposite = new Group(window);
        styleComposite.setLayoutData(new GridData(WIDTH_1, 80));
        styleComposite.setText("字体风格");
        createStyleComposite(styleComposite);
        styleComposite.setID("styleComposite");

        Group previewComposite = new Group(window);
        previewComposite.setLayoutData(new GridData(WIDTH_2, 80));
        previewComposite.setText("示例");
        createPreviewComposite(previewComposite);
        previewComposite.setID("previewComposite");
    }

    private void createFontNameComposite(Composite c) {
        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 1;
        c.setLayout(gridLayout);

        fontNameText = new Text(c);
        fontNameText.setLayoutData(GridData.INS_FILL_HORIZONTAL);

        fontNameList = new List(c, 768);
        fontNameList.setLayoutData(GridData.INS_FILL_BOTH);

        // Adds one item per entry of JWT.FONT_FAMILY_NAMES, in array order. setSelection later
        // matches font names against these item texts.
        for (int i = 0; i < JWT.FONT_FAMILY_NAMES.length; i++) {
            ListItem listItem = new ListItem(fontNameList);
            listItem.setText(JWT.FONT_FAMILY_NAMES[i]);
        }

        // The name and size lists share one client handler, so a change in either runs the same
        // script function.
        fontNameList.addClientEventHandler("selection", jsFile,
                        "handleFontNameAndSizeSelected");
    }

    private void createFontSizeComposite(Composite c) {
        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 1;
        c.setLayout(gridLayout);

        fontSizeText = new Text(c);
        fontSizeText.setLayoutData(GridData.INS_FILL_HORIZONTAL);

        fontSizeList = new List(c, 512);
        fontSizeList.setLayoutData(GridData.INS_FILL_BOTH);

        for (int i = 0; i < FONT_SIZE.length; i++) {
            ListItem listItem = new ListItem(fontSizeList);
            listItem.setText(FONT_SIZE[i]);
        }

        fontSizeList.addClientEventHandler("selection", jsFile,
                        "handleFontNameAndSizeSelected");
    }

    private void createButtonGroupComposite(Composite c) {
        RowLayout rowLayout = new RowLayout(512);
        rowLayout.fill = true;
        rowLayout.spacing = 10;
        rowLayout.marginTop = 0;
        c.setLayout(rowLayout);

        Button okButton = new Button(c);
        okButton.setText("确 定");
        // The two buttons differ only in the code given to Dialog.ActionListenerImpl: 256 for
        // confirm and 512 for cancel. Dialog decides what each code does.
        okButton.addActionListener(new Dialog.ActionListenerImpl(256));

        Button cancelButton = new Button(c);
        cancelButton.setText("取 消");
        cancelButton.addActionListener(new Dialog.ActionListenerImpl(512));
    }

    private void createStyleComposite(Composite c) {
        GridLayout gridLayout = new GridLayout(2);
        gridLayout.marginBottom = 10;
        gridLayout.marginTop = 10;
        gridLayout.marginRight = 10;
        gridLayout.marginLeft = 10;
        gridLayout.verticalSpacing = 15;
        gridLayout.horizontalSpacing = 20;
        c.setLayout(gridLayout);

        // each button's ID holds the font style bit it stands for
        Button button = new Button(c, 32);
        button.setText("粗体");
        button.setID("2");
        button.addClientEventHandler("action", jsFile, "handleFontStyleSet");

        button = new Button(c, 32);
        button.setText("斜体");
        button.setID("4");
        button.addClientEventHandler("action", jsFile, "handleFontStyleSet");

        button = new Button(c, 32);
        button.setText("下划线");
        button.setID("8");
        button.addClientEventHandler("action", jsFile, "handleFontStyleSet");

        button = new Button(c, 32);
        button.setText("删除线");
        button.setID("16");
        button.addClientEventHandler("action", jsFile, "handleFontStyleSet");
    }

    private void createPreviewComposite(Composite c) {
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginBottom = 10;
        gridLayout.marginTop = 10;
        gridLayout.marginRight = 10;
        gridLayout.marginLeft = 10;
        c.setLayout(gridLayout);

        infoLabel = new Label(c);
        infoLabel.setText("示例Ab");
    }

    /**
     * The size field must hold an integer, or Integer.parseInt throws NumberFormatException. For
     * example, "12" gives size 12, but "12.5" or an empty field throws.
     */
    public Font getFont() {
        String fontName = fontNameText.getText();
        int fontSize = Integer.parseInt(fontSizeText.getText());
        int fontStyle = getStyle();
        return new Font(fontSize, fontName, fontStyle);
    }

    /**
     * A null font leaves the dialog as it is. Name and size go into the text fields and also into
     * the list selection when an item has the same text. A size such as 13, which is not in
     * FONT_SIZE, fills the field but selects nothing.
     */
    public void setFont(Font font) {
        if (font == null) {
            return;
        }
        fontNameText.setText(font.getName());
        setSelection(fontNameList, font.getName());
        fontSizeText.setText(font.getSize() + "");
        setSelection(fontSizeList, font.getSize() + "");
        setStyle(font.getStyle());
        infoLabel.setFont(font);
    }

    /**
     * Checks every item with equals and selects each match, so the last of several equal items
     * ends up selected. With no match the selection stays as it was.
     */
    private void setSelection(List list, String label) {
        for (int i = 0; i < list.getItemCount(); i++) {
            ListItem item = list.getItem(i);
            if (item.getText().equals(label)) {
                list.setSelection(i);
            }
        }
    }

    /**
     * This only turns buttons on: a button whose bit is set in fontStyle gets selected, and the
     * others keep their state. For fontStyle 11 (1|2|8), the buttons with IDs 2 and 8 are
     * selected, while 4 and 16 are left untouched.
     */
    private void setStyle(int fontStyle) {
        Control[] children = styleComposite.getChildren();
        for (int i = 0; i < children.length; i++) {
            Button button = (Button) children[i];
            int s = Integer.parseInt(button.getID());
            if ((s & fontStyle) > 0) {
                button.setSelection(true);
            }
        }
    }

    /**
     * Starts from 1 and ORs in the ID of each selected button. With the 2 and 8 buttons selected
     * the result is 1|2|8 = 11, and with none selected it is 1.
     */
    private int getStyle() {
        int fontStyle = 1;
        Control[] children = styleComposite.getChildren();
        for (int i = 0; i < children.length; i++) {
            Button button = (Button) children[i];
            if (button.getSelection()) {
                int s = Integer.parseInt(button.getID());
                fontStyle |= s;
            }
        }
        return fontStyle;
    }
}
