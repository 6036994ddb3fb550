/*
 * Lays out a text box and an inner BasicIdCardReader side by side in a two-column grid. Each time
 * the inner reader fires an action, the text box is filled with the read card number. Card data
 * and listener registration are delegated to the inner reader. As a result, outside listeners are
 * notified directly by the inner reader's read events, while the text box holds the number
 * separately and can be changed by hand.
 */
package com.cyvonia.dna.ui.custom.ocx.idcard.support;

import com.cyvonia.dna.ui.custom.ocx.idcard.IdCardData;
import com.cyvonia.dna.ui.thr.ole.OleDescriptor;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Text;

/**
 * 最简单的文本模式读卡器，效果是一个带有读卡按钮的文本框。
 */
public class SimpleTextBasedIdCardReader extends BasicIdCardReader {
    /**
     * Hosts the actual read button and holds the card data returned by getIdCardData.
     */
    private BasicIdCardReader reader;
    private Text text;

    /**
     *  构造一个SimpleTextBasedIdCardReader
     * @param parent 父窗口
     * @param oleDescriptor 存放读卡器OCX控件的OLE描述符
     * @param jsFunctionName 读取身份证信息的JS函数名
     */
    public SimpleTextBasedIdCardReader(
            Composite parent,
            OleDescriptor oleDescriptor,
            String jsFunctionName) {
        this(parent, oleDescriptor, jsFunctionName, 0, "读卡", false);
    }

    /**
     * @see SimpleTextBasedIdCardReader#SimpleTextBasedIdCardReader(com.cyvonia.dna.ui.wt.widgets.Composite, OleDescriptor, String, int, String, boolean)
     */
    public SimpleTextBasedIdCardReader(
            Composite parent,
            OleDescriptor oleDescriptor,
            String jsFunctionName, boolean init) {
        this(parent, oleDescriptor, jsFunctionName, 0, "读卡", init);
    }

    /**
     * @see BasicIdCardReader#BasicIdCardReader(com.cyvonia.dna.ui.wt.widgets.Composite, OleDescriptor, String, int, String, boolean)
     */
    public SimpleTextBasedIdCardReader(
            Composite parent,
            OleDescriptor oleDescriptor,
            String jsFunctionName,
            int buttonStyle,
            String buttonText,
            boolean init) {
        super(parent);
        GridLayout layout = new GridLayout(2);
        layout.horizontalSpacing = 1;
        setLayout(layout);

        // Filled by the read listener below or by setCustomNumber. With GridLayout(2) it takes the
        // first column and the reader takes the second.
        text = new Text(this);
        text.setLayoutData(GridData.INS_FILL_BOTH);

        reader = new BasicIdCardReader(
                this,
                oleDescriptor,
                jsFunctionName,
                buttonStyle,
                buttonText,
                init);
        reader.setLayoutData(GridData.INS_FILL_VERTICAL);
        // Registered in the constructor, so every read event overwrites the text box with the
        // newly read customNumber, replacing anything typed earlier.
        reader.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                text.setText(reader.getIdCardData().customNumber);
            }

        });
    }

    /**
     * @see BasicIdCardReader#getIdCardData()
     */
    @Override
    public IdCardData getIdCardData() {
        // Comes from the inner reader, so it reflects the latest read even if the text box was
        // edited since.
        return reader.getIdCardData();
    }

    /**
     * @see BasicIdCardReader#addActionListener(com.cyvonia.dna.ui.wt.events.ActionListener)
     */
    @Override
    public void addActionListener(ActionListener l) {
        // Listeners are attached to the inner reader rather than this component, so they fire on
        // the same read events that update the text box.
        reader.addActionListener(l);
    }

    /**
     * @see BasicIdCardReader#removeActionListener(com.cyvonia.dna.ui.wt.events.ActionListener)
     */
    @Override
    public void removeActionListener(ActionListener l) {
        reader.removeActionListener(l);
    }

    /**
     * @see BasicIdCardReader#getCustomNumber()
     */
    @Override
    public String getCustomNumber() {
        // Returns the text box contents, which may differ from getIdCardData().customNumber after
        // setCustomNumber or manual edits.
        return text.getText();
    }

    /**
     * @see BasicIdCardReader#setCustomNumber(java.lang.String)
     */
    @Override
    public void setCustomNumber(String number) {
        text.setText(number);
    }

    /**
     * Only the text box is affected. The inner reader's read button can still overwrite the text.
     */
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
}
