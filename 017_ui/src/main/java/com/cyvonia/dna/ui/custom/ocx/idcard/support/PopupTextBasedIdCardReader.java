/*
 * Shows a read-only text box that opens a modal-style "读取身份证信息" window whenever the text box fires
 * an action. The window hosts its own BasicIdCardReader. Each read result it reports is shown in
 * the window as a success or failure banner, and on success the card fields and photo are filled
 * in. Pressing "确定" copies the reader's IdCardData into this component, puts the card number into
 * the text box and fires this component's action event. "取消" only closes the window, so the data
 * and text are left as they were.
 */
package com.cyvonia.dna.ui.custom.ocx.idcard.support;

import com.cyvonia.dna.ui.custom.ocx.idcard.IdCardData;
import com.cyvonia.dna.ui.thr.ole.OleDescriptor;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Text;
import com.cyvonia.dna.ui.wt.widgets.Window;

/**
 * 弹出样式的文本模式读卡器
 */
public class PopupTextBasedIdCardReader extends BasicIdCardReader {
    /**
     * Shared by every IdCardWindow. Swapping a banner composite's layout data between this and
     * hiddenData is how the success or failure banner is shown or hidden.
     */
    static private final GridData centerGridData = new GridData(576);
    /**
     * One RowData instance is reused for both banner labels, so changing it affects both banners
     * in every window.
     */
    static private final RowData fillRowData = new RowData();
    static {
        fillRowData.alignment = 4;
    }
    /**
     * The only visible part of the component. It holds the card number and is what getControl
     * returns.
     */
    private Text text;
    /**
     * Set only when "确定" is pressed, to whatever the window's reader holds at that moment. It
     * stays null until then, and can become null again if the reader holds no data.
     */
    private IdCardData data;
    /**
     * This field and the next four are kept only so each new IdCardWindow can build its inner
     * BasicIdCardReader with the same settings.
     */
    private OleDescriptor oleDescriptor;
    private String jsFunctionName;
    private int buttonStyle;
    private String buttonText;
    private boolean init;

    /**
     *  构造一个弹出式的文本模式读卡器
     * @param parent 父窗口
     * @param oleDescriptor 存放读卡器OCX控件的OLE描述符
     * @param jsFunctionName 读取身份证信息的JS函数名
     */
    public PopupTextBasedIdCardReader(
            Composite parent,
            OleDescriptor oleDescriptor,
            String jsFunctionName) {
        // Uses the default button style 0 and the default button text "读卡", with init false.
        this(parent, oleDescriptor, jsFunctionName, 0, "读卡", false);
    }

    /**
     * @see PopupTextBasedIdCardReader#PopupTextBasedIdCardReader(com.cyvonia.dna.ui.wt.widgets.Composite, OleDescriptor, String, int, String, boolean)
     */
    public PopupTextBasedIdCardReader(
            Composite parent,
            OleDescriptor oleDescriptor,
            String jsFunctionName, boolean init) {
        // Same defaults as the three-argument constructor, but lets the caller choose init.
        this(parent, oleDescriptor, jsFunctionName, 0, "读卡", init);
    }

    /**
     * @see BasicIdCardReader#BasicIdCardReader(com.cyvonia.dna.ui.wt.widgets.Composite, OleDescriptor, String, int, String, boolean)
     */
    public PopupTextBasedIdCardReader(
            Composite parent,
            OleDescriptor oleDescriptor,
            String jsFunctionName,
            int buttonStyle,
            String buttonText,
            boolean init) {
        super(parent);
        this.oleDescriptor = oleDescriptor;
        this.jsFunctionName = jsFunctionName;
        this.buttonStyle = buttonStyle;
        this.buttonText = buttonText;
        this.init = init;

        FillLayout layout = new FillLayout();
        setLayout(layout);

        // The popup is opened from this text box's action event, not from a button on this
        // component.
        text = new Text(this, 8);
        text.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    // A fresh window, with a fresh inner reader, is built on every action. Nothing
                    // from an earlier window is reused except the accepted data field.
                    IdCardWindow w = new IdCardWindow(PopupTextBasedIdCardReader.this);
                    w.setTitle("读取身份证信息");
                    w.setSize(380, 380);
                }
            }
        );
    }

    /**
     * @see BasicIdCardReader#addActionListener(com.cyvonia.dna.ui.wt.events.ActionListener)
     */
    @Override
    public void addActionListener(ActionListener l) {
        super.addActionListener(l);
    }

    /**
     * @see BasicIdCardReader#getIdCardData()
     */
    @Override
    public IdCardData getIdCardData() {
        // Returns only data accepted with "确定". A read that was cancelled, or one still shown in
        // an open window, is not visible here.
        return data;
    }

    /**
     * @see BasicIdCardReader#removeActionListener(com.cyvonia.dna.ui.wt.events.ActionListener)
     */
    @Override
    public void removeActionListener(ActionListener l) {
        super.removeActionListener(l);
    }

    /**
     * @see BasicIdCardReader#getCustomNumber()
     */
    @Override
    public String getCustomNumber() {
        // Returns the text box contents. These can differ from getIdCardData().customNumber after
        // setCustomNumber or, when editable, after user edits.
        return text.getText();
    }

    /**
     * @see BasicIdCardReader#setCustomNumber(java.lang.String)
     */
    @Override
    public void setCustomNumber(String number) {
        text.setText(number);
    }

    public void setEditable(boolean editable) {
        text.setEditable(editable);
    }

    /**
     * @see BasicIdCardReader#getControl()
     */
    @Override
    public Control getControl() {
        return text;
    }

    // 读取身份证信息的窗口
    private class IdCardWindow extends Window {
        private BasicIdCardReader reader;// 内部的读卡组件
        private Composite cmpSucessInfo;//读取成功时的状态信息
        private Composite cmpFailInfo;//读卡失败时的状态信息
        private Label lblFailInfo;//读卡失败时，状态文本信息
        private Label lblSucessInfo;//读卡成功时，状态文本信息

        /**
         * The owner control is passed to Window; here it is always the enclosing reader.
         */
        public IdCardWindow(Control owner) {
            super(null, owner, 131136);

            GridLayout layout = new GridLayout();
            layout.marginTop = 10;
            setLayout(layout);

            // Both banner composites start with hiddenData. Neither is shown until the inner
            // reader reports its first result.
            cmpSucessInfo = new Composite(this);
            cmpSucessInfo.setLayoutData(hiddenData);
            cmpSucessInfo.setLayout(new RowLayout());

            Label lblSucessIcon = new Label(cmpSucessInfo, 8);
            lblSucessIcon.setImage(FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom", "/images/YESGRN.gif"));

            lblSucessInfo = new Label(cmpSucessInfo);
            lblSucessInfo.setForeground(Color.COLOR_GREEN);
            lblSucessInfo.setLayoutData(fillRowData);

            cmpFailInfo = new Composite(this);
            cmpFailInfo.setLayoutData(hiddenData);
            cmpFailInfo.setLayout(new RowLayout());

            Label lblFailIcon = new Label(cmpFailInfo, 8);
            lblFailIcon.setImage(FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom", "/images/error_obj.gif"));

            lblFailInfo = new Label(cmpFailInfo);
            lblFailInfo.setLayoutData(fillRowData);
            lblFailInfo.setForeground(Color.COLOR_RED);

            Composite cmpInfo = new Composite(this);
            cmpInfo.setLayoutData(GridData.INS_FILL_BOTH);

            GridLayout layoutInfo = new GridLayout(2);
            layoutInfo.marginLeft = 3;
            layoutInfo.marginTop = 3;
            layoutInfo.marginBottom = 5;
            layoutInfo.marginRight = 5;
            cmpInfo.setLayout(layoutInfo);

            // One GridData is shared by all six caption labels, so they share a single 100-wide
            // caption column.
            GridData gdLabel = new GridData(100, -1);

            Label lblName = new Label(cmpInfo);
            lblName.setLayoutData(gdLabel);
            lblName.setText("姓名：");

            Text txtName = new Text(cmpInfo);
            txtName.setLayoutData(GridData.INS_FILL_HORIZONTAL);
            txtName.setEditable(false);

            Label lblGender = new Label(cmpInfo);
            lblGender.setLayoutData(gdLabel);
            lblGender.setText("性别：");

            Text txtGender = new Text(cmpInfo);
            txtGender.setLayoutData(GridData.INS_FILL_HORIZONTAL);
            txtGender.setEditable(false);

            Label lblNation = new Label(cmpInfo);
            lblNation.setLayoutData(gdLabel);
            lblNation.setText("民族：");

            Text txtNation = new Text(cmpInfo);
            txtNation.setLayoutData(GridData.INS_FILL_HORIZONTAL);
            txtNation.setEditable(false);

            Label lblBirthday = new Label(cmpInfo);
            lblBirthday.setLayoutData(gdLabel);
            lblBirthday.setText("出生日期：");

            Text txtBirthday = new Text(cmpInfo);
            txtBirthday.setLayoutData(GridData.INS_FILL_HORIZONTAL);
            txtBirthday.setEditable(false);

            Label lblAddress = new Label(cmpInfo);
            lblAddress.setLayoutData(gdLabel);
            lblAddress.setText("地址：");

            Text txtAddress = new Text(cmpInfo);
            txtAddress.setLayoutData(GridData.INS_FILL_HORIZONTAL);
            txtAddress.setEditable(false);

            Label lblNum = new Label(cmpInfo);
            lblNum.setLayoutData(gdLabel);
            lblNum.setText("身份证号：");

            Text txtNum = new Text(cmpInfo);
            txtNum.setLayoutData(GridData.INS_FILL_HORIZONTAL);
            txtNum.setEditable(false);

            // Copies the caption width so the photo caption lines up with the labels above it.
            GridData gdImage = new GridData(2);
            gdImage.widthHint = gdLabel.widthHint;

            Label lblImageFile = new Label(cmpInfo);
            lblImageFile.setLayoutData(gdImage);
            lblImageFile.setText("照片文件：");

            Composite cmpImage = new Composite(cmpInfo);
            cmpImage.setLayoutData(GridData.INS_FILL_BOTH);
            cmpImage.setLayout(new GridLayout());
            cmpImage.setBorder(CBorder.BORDER_NORMAL);

            Label lblImage = new Label(cmpImage,
                    8);
            lblImage.setLayoutData(new GridData(1604));

            new Label(this, 258)
                .setLayoutData(GridData.INS_FILL_HORIZONTAL);// 分割线

            Composite cmpButtons = new Composite(this);
            cmpButtons.setLayoutData(new GridData(640));
            cmpButtons.setLayout(new RowLayout());

            // Placed in the button row, so its own read button sits beside "确定" and "取消". It is
            // built from the settings stored by the outer constructor.
            reader = new BasicIdCardReader(
                    cmpButtons,
                    oleDescriptor,
                    jsFunctionName,
                    buttonStyle,
                    buttonText,
                    init);

            final Button btnOk = new Button(cmpButtons);
            btnOk.setText("确定");
            btnOk.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    handleButtonPressed(256);
                }
            });
            // Stays disabled until the inner reader fires its first event, so "确定" cannot be
            // pressed before any read attempt.
            btnOk.setEnabled(false);

            Button btnCancel = new Button(cmpButtons);
            btnCancel.setText("取消");

            btnCancel.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    handleButtonPressed(512);
                }
            });

            // 读卡后在窗口中显示读卡结果
            reader.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    // Enabled after any read event, including a failed read, so a failed result
                    // can still be confirmed.
                    btnOk.setEnabled(true);

                    IdCardData data = reader.getIdCardData();
                    if (data != null && data.cardReadResult == IdCardData.CardReadResult.successed) { // 读取身份证成功后
                        // 显示读取成功信息
                        cmpSucessInfo.setLayoutData(centerGridData);
                        cmpFailInfo.setLayoutData(hiddenData);
                        lblSucessInfo.setText(data.cardReadFeedbackInfo);

                        // The fields are filled only on success. After a later failure they keep
                        // the values from the previous successful read, while the banner switches
                        // to the failure text.
                        txtName.setText(reader.getIdCardData().customName);
                        txtGender.setText(reader.getIdCardData().gender.getName());
                        txtNation.setText(reader.getIdCardData().nationality);
                        txtBirthday.setText(reader.getIdCardData().birthday);
                        txtNum.setText(reader.getIdCardData().customNumber);
                        txtAddress.setText(reader.getIdCardData().address);
                        lblImage.setImage(reader.getIdCardData().image);
                    }
                    else {
                        // 显示读取失败信息
                        cmpSucessInfo.setLayoutData(hiddenData);
                        cmpFailInfo.setLayoutData(centerGridData);
                        lblFailInfo.setText(data.cardReadFeedbackInfo);
                    }
                    // The layout data of the banners changed above, so the window must be laid out
                    // again before the new banner appears.
                    layout();
                }
            });
        }
        /**
         * 当IdCardWindow中的任意一个按钮被点击时，进入该方法
         * @param buttonStyle:256时表示点击的是“确定”按钮，512表示点击的是“取消”按钮
         */
        private void handleButtonPressed(int buttonStyle) {
            // With 256 ("确定"), the outer data field is replaced even when the reader returns null.
            // In that case the text box keeps its old number.
            if (buttonStyle == 256) {
                data = reader.getIdCardData();
                if (data != null) {
                    text.setText(data.customNumber);
                }

                // Listeners registered on this component are notified only here, after data and
                // the text box have been updated. They are not notified for each read inside the
                // window.
                PopupTextBasedIdCardReader.this.fireActionEvent();
            }
            // Runs for both buttons, so the window closes whether the result was accepted or not.
            close();
        }
    }
}
