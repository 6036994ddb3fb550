/*
 * Builds a text field that acts like an SWT Text but sits inside a Composite next to an optional
 * image button, which subclasses give extra behavior. The constructor lays both out in a
 * two-column GridLayout with no margins or spacing: the text fills the space and the button keeps
 * a 20-pixel column. Most appearance, focus, listener and text methods are forwarded to the inner
 * Text, several also to the button, so callers can treat the widget as the Text itself. Subclasses
 * decide through hasButton() whether the button exists and through getDownButtonImage() which
 * image it shows, both called during construction.
 */
package com.cyvonia.dna.ui.robot.application.editor;

import com.cyvonia.dna.ui.robot.application.ResourceFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

/**
 * <p>
 * Description: 文本输入框，带有一个用于弹出面板的按钮。构造的方法和SWT中的Text一样。功能方面应该至少为SWT中的Text的超集。
 * </p>
 */
public class CustomText extends Composite {

    /**
     * Width hint of the button's column while the button is shown.
     */
    protected static final int BUTTON_WIDTH = 20;

    /** 文本框的文本处理组件。 */
    private Text textControl;

    /** 下拉式按钮组件。 */
    private Button downButton;

    /** 是否有下拉式的按钮，由子类来设置当前的状态。 */
    protected boolean hasButton = true;

    /** 按钮的布局的GridData。 */
    protected GridData downButtonGridData;

    /** 多行文本下拉组件的默认宽度。 */
    private static final int DV_TEXT_MULTI_WIDTH = 200;

    /** 多行文本下拉组件的默认高度。 */
    private static final int DV_TEXT_MULTI_HEIGHT = 100;

    /** 单行文本下拉组件的默认宽度。 */
    private static final int DV_TEXT_WIDTH = 200;

    /** 单行行文本下拉组件的默认高度。 */
    private static final int DV_TEXT_HEIGHT = 21;

    /**
     * 构造方法，parent可以是外部的任何控件，由style参数设置下拉式组件的风格。
     *
     * @param parent
     *            父类面板
     * @param style
     *            面板风格设置
     */
    public CustomText(Composite parent, int style) {
            // The composite itself always gets SWT.NONE; the caller's style goes only to the inner
            // Text.
            super(parent, SWT.NONE);
            this.createTextControl(style);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized and must not rely on them.
     */
    protected boolean hasButton() {
            return this.hasButton;
    }

    /**
     * 创建面板，构造函数中使用。
     *
     * @param style
     *            面板风格设置
     */
    private void createTextControl(int style) {
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 2;
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            gridLayout.horizontalSpacing = 0;
            gridLayout.marginRight = 0;
            gridLayout.marginLeft = 0;
            gridLayout.marginTop = 0;
            gridLayout.marginBottom = 0;
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;
            // super.setLayout is needed because this class overrides setLayout to do nothing.
            super.setLayout(gridLayout);

            // Composite's own setBackground is used because the override below reads textControl,
            // which is still null at this point.
            super.setBackground(Display.getCurrent().getSystemColor(
                            SWT.COLOR_WHITE));

            // 构建文本框
            this.textControl = new Text(this, style);

            // FILL_BOTH gives the text all width left after the button column; the 2-pixel indent
            // moves it down within the row.
            GridData textGridData = new GridData(GridData.FILL_BOTH);
            textGridData.verticalIndent = 2;
            this.textControl.setLayoutData(textGridData);

            // 设置不可编辑时的背景色
            if ((style & SWT.READ_ONLY) != 0) {
                    // Keeps a read-only field white, matching the composite.
                    this.textControl.setBackground(Display.getCurrent()
                                    .getSystemColor(SWT.COLOR_WHITE));
            }

            // 创建按钮
            if (this.hasButton()) {
                    // Without a button the Text is alone in the two-column grid and downButton
                    // stays null.
                    this.downButton = new Button(this, SWT.NONE);
                    this.downButton.setImage(this.getDownButtonImage());

                    this.downButtonGridData = new GridData(GridData.FILL_VERTICAL);
                    this.downButtonGridData.widthHint = BUTTON_WIDTH;
                    this.downButton.setLayoutData(this.downButtonGridData);
            }
    }

    protected Image getDownButtonImage() {
            // Default image; ComboPanel overrides this method with its own image.
            return ResourceFactory.loadImage("text-button.gif");
    }

    /**
     * 得到创建的文本框处理组件。
     *
     * @return Text 返回文本框处理组件。
     */
    public Text getTextControl() {
            return this.textControl;
    }

    /**
     * 得到创建的下拉式按钮组件。
     *
     * @return Button 返回下拉式按钮组件。
     */
    public Button getDownButton() {
            return this.downButton;
    }

    /**
     * 设置下拉按钮是否可见。
     *
     * @param visiable
     *            true可见，false不可见
     */
    public void setButtonVisible(boolean visiable) {
            if (this.hasButton()) {
                    this.getDownButton().setVisible(visiable);

                    // A hidden button gets hints of 0 so its column collapses and the text takes
                    // the width; heightHint -1, the SWT.DEFAULT value, restores its natural
                    // height. layout() applies the changed hints.
                    if (visiable) {
                            this.downButtonGridData.widthHint = BUTTON_WIDTH;
                            this.downButtonGridData.heightHint = -1;
                    } else {
                            this.downButtonGridData.widthHint = 0;
                            this.downButtonGridData.heightHint = 0;
                    }

                    this.layout();
            }
    }

    /**
     * 获得下拉按钮是否可见。
     *
     * @return boolean 如果可见返回true，否则返回false
     */
    public boolean isButtonVisible() {
            return this.getDownButton().isVisible();
    }

    /**
     * 将焦点设置在TextControl。
     */
    @Override
	public boolean forceFocus() {
            // Delegates to the text, so focusing the widget puts the caret in the field.
            return this.textControl.forceFocus();
    }

    /**
     * 不支持的方法。
     */
    @Override
	public void setLayout(Layout layout) {
    }

    /**
     * 设置文本内容。如果TEXT为空，设置""到TEXT中。
     *
     * @param text
     *            需要设置的文本。
     */
    public void setText(String text) {
            // null becomes the empty string before reaching the Text.
            if (text == null) {
                    text = "";
            }

            this.textControl.setText(text);
    }

    /**
     * 获得代理componsite的子项TextControl中文本。
     *
     * @return String 返回代理的text中输入的文本内容。
     */
    public String getText() {
            return this.textControl.getText();
    }

    /**
     * 获得代理componsite的子项TextControl中选中(selection)的位置。
     *
     * @return Point 返回代理的text中选中的位置
     */
    public Point getSelection() {
            return this.textControl.getSelection();
    }

    /**
     * 获得代理componsite的子项TextControl中文本的长度限制。
     *
     * @return int 返回代理的text中文本的长度限制
     */
    public int getTextLimit() {
            return this.textControl.getTextLimit();
    }

    /**
     * 设置TEXT是否可编辑。
     *
     * @param editable
     *            设置是否可编辑TEXT的参数。
     */
    public void setEditable(boolean editable) {
            this.textControl.setEditable(editable);
    }

    /**
     * 判断TEXT是否可编辑。
     *
     * @return boolean 返回代理的text中文本是否可编辑。
     */
    public boolean getEditable() {
            return this.textControl.getEditable();
    }

    /**
     * 设置代理componsite的子项TextControl中文本的选中(selection)位置。
     *
     * @param start
     *            选中开始位置，结束位置为文件的末尾，也可为负数，负数的时候为从末尾数第几个。
     */
    public void setSelection(int start) {
            this.textControl.setSelection(start);
    }

    /**
     * 设置代理componsite的子项TextControl中文本的选中(selection)位置。
     *
     * @param start
     *            选中开始位置，也可为负数，负数的时候为从末尾数第几个
     * @param end
     *            选中结束位置，也可为负数，负数的时候为从末尾数第几个
     */
    public void setSelection(int start, int end) {
            this.textControl.setSelection(start, end);
    }

    /**
     * 设置代理text中文本的选中(selection)位置。
     *
     * @param selection
     *            选中位置参数（开始，结束）
     */
    public void setSelection(Point selection) {
            this.textControl.setSelection(selection);
    }

    /**
     * 设置代理text中全部选中处理方法。
     */
    public void selectAll() {
            this.textControl.selectAll();
    }

    /**
     * 设置代理text中文本的长度，如果设置为0，系统默认为无穷大，即无限制。
     *
     * @param limit
     *            设置文本的长度参数。
     */
    public void setTextLimit(int limit) {
            // 0 means unlimited: Text.LIMIT is the largest limit a Text takes; any other value
            // goes through unchanged.
            if (limit == 0) {
                    this.textControl.setTextLimit(Text.LIMIT);
            } else {
                    this.textControl.setTextLimit(limit);
            }
    }

    /**
     * 添加文本modify监听器。
     *
     * @param listener
     *            添加的监听器
     */
    public void addModifyListener(ModifyListener listener) {
            this.textControl.addModifyListener(listener);
    }

    /**
     * 删除文本modify监听器。
     *
     * @param listener
     *            删除的监听器
     */
    public void removeModifyListener(ModifyListener listener) {
            this.textControl.removeModifyListener(listener);
    }

    /**
     * 添加选择监听器，如果当前按钮存在，添加对按钮的监听，没有则不进行任何操作。
     *
     * @param listener
     *            添加的监听器
     */
    public void addSelectionListener(SelectionListener listener) {
            this.textControl.addSelectionListener(listener);

            // When the button exists, its selection events reach the same listener as the text's.
            if (this.hasButton()) {
                    this.downButton.addSelectionListener(listener);
            }
    }

    /**
     * 删除SelectionListener
     */
    public void removeSelectionListener(SelectionListener listener) {
            this.textControl.removeSelectionListener(listener);

            if (this.hasButton()) {
                    this.downButton.removeSelectionListener(listener);
            }
    }

    @Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
            checkWidget();

            // Fixed defaults rather than a measurement: 200x100 when the composite's style carries
            // SWT.MULTI, else 200x21; any hint other than SWT.DEFAULT is returned as given.
            if ((this.getStyle() & SWT.MULTI) != 0) {
                    return new Point(wHint == SWT.DEFAULT ? DV_TEXT_MULTI_WIDTH
                                    : wHint, hHint == SWT.DEFAULT ? DV_TEXT_MULTI_HEIGHT
                                    : hHint);
            } else {
                    return new Point(wHint == SWT.DEFAULT ? DV_TEXT_WIDTH : wHint,
                                    hHint == SWT.DEFAULT ? DV_TEXT_HEIGHT : hHint);
            }
    }

    @Override
	public void setForeground(Color color) {
            this.textControl.setForeground(color);
    }

    @Override
	public Color getForeground() {
            return this.textControl.getForeground();
    }

    @Override
	public void setBackground(Color color) {
            // With a null color on a read-only text, white is used instead, matching the white set
            // at construction; both the composite and the text get the color.
            if (!this.textControl.getEditable() && color == null) {
                    color = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
            }

            super.setBackground(color);
            this.textControl.setBackground(color);
    }

    @Override
	public Color getBackground() {
            return this.textControl.getBackground();
    }

    @Override
	public void setBackgroundImage(Image image) {
            this.textControl.setBackgroundImage(image);
    }

    @Override
	public Image getBackgroundImage() {
            return this.textControl.getBackgroundImage();
    }

    @Override
	public void setCursor(Cursor cursor) {
            // A read-only field with no cursor given gets the arrow cursor.
            if (!this.textControl.getEditable() && cursor == null) {
                    cursor = Display.getCurrent().getSystemCursor(SWT.CURSOR_ARROW);
            }

            this.textControl.setCursor(cursor);
    }

    @Override
	public void setMenu(Menu menu) {
            this.textControl.setMenu(menu);
    }

    @Override
	public Menu getMenu() {
            return this.textControl.getMenu();
    }

    @Override
	public boolean setFocus() {
            return this.textControl.setFocus();
    }

    @Override
	public void setFont(Font font) {
            this.textControl.setFont(font);
    }

    @Override
	public Font getFont() {
            return this.textControl.getFont();
    }

    @Override
	public void setToolTipText(String string) {
            // The button shows the same tooltip as the text.
            this.textControl.setToolTipText(string);

            if (this.hasButton()) {
                    this.downButton.setToolTipText(string);
            }
    }

    @Override
	public void removeTraverseListener(TraverseListener listener) {
            this.textControl.removeTraverseListener(listener);
    }

    @Override
	public void addTraverseListener(TraverseListener listener) {
            this.textControl.addTraverseListener(listener);
    }

    @Override
	public String getToolTipText() {
            return this.textControl.getToolTipText();
    }

    @Override
	public void addFocusListener(FocusListener listener) {
            this.textControl.addFocusListener(listener);
    }

    @Override
	public void removeFocusListener(FocusListener listener) {
            this.textControl.removeFocusListener(listener);
    }

    @Override
	public void setEnabled(boolean enabled) {
            // Disables all three, so neither the text nor the button reacts while the composite is
            // disabled.
            super.setEnabled(enabled);
            this.textControl.setEnabled(enabled);

            if (this.hasButton()) {
                    this.downButton.setEnabled(enabled);
            }
    }

    @Override
	public void addListener(int eventType, Listener listener) {
            // Registered on both the composite and the text, so events of that type from either
            // one reach the listener.
            super.addListener(eventType, listener);
            this.textControl.addListener(eventType, listener);
    }
}
