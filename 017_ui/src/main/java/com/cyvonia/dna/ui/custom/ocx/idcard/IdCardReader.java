/*
 * Composite facade that picks one reader implementation at construction and forwards every public
 * call to it. All three implementations are stored in one `BasicIdCardReader` field, so they must
 * be `BasicIdCardReader` or subclasses of it. The `FillLayout` lets that single inner reader take
 * the whole area of this composite. Callers register action listeners here and then pull the
 * parsed card with `getIdCardData` when notified.
 */
package com.cyvonia.dna.ui.custom.ocx.idcard;

import com.cyvonia.dna.ui.custom.ocx.idcard.support.BasicIdCardReader;
import com.cyvonia.dna.ui.custom.ocx.idcard.support.PopupTextBasedIdCardReader;
import com.cyvonia.dna.ui.custom.ocx.idcard.support.SimpleTextBasedIdCardReader;
import com.cyvonia.dna.ui.thr.ole.OleDescriptor;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class IdCardReader extends Composite {

	/**
	 * Each constant selects the implementation class created in the main constructor's switch.
	 */
	public static enum IdCardReaderType {
		Basic, SimpleTextBased, PopupTextBased
	}

	private BasicIdCardReader reader;

	/**
	 * 构造身份证读卡器
	 * 
	 * @param parent
	 *            父容器
	 * @param oleDescriptor
	 *            OLE定义
	 * @param jsFunctionName
	 *            读卡回调函数名
	 * @param idCardReaderType
	 *            读卡器类型
	 */
	public IdCardReader(Composite parent, OleDescriptor oleDescriptor,
			String jsFunctionName, IdCardReaderType idCardReaderType) {
		// Defaults to button style 0, the standard button label, and no automatic read on startup.
		this(parent, oleDescriptor, jsFunctionName, 0, "读卡", idCardReaderType,
				false);
	}

	/**
	 * 构造身份证读卡器
	 * 
	 * @param parent
	 *            父容器
	 * @param oleDescriptor
	 *            OLE定义
	 * @param jsFunctionName
	 *            读卡回调函数名
	 * @param idCardReaderType
	 *            读卡器类型
	 * @param init
	 *            启动是否主动读取身份证
	 */
	public IdCardReader(Composite parent, OleDescriptor oleDescriptor,
			String jsFunctionName, IdCardReaderType idCardReaderType,
			boolean init) {
		// Same defaults as above, except the caller decides whether a read starts on
		// initialization.
		this(parent, oleDescriptor, jsFunctionName, 0, "读卡", idCardReaderType,
				init);
	}

	/**
	 * 构造身份证读卡器
	 * 
	 * @param parent
	 *            父容器
	 * @param oleDescriptor
	 *            OLE定义
	 * @param jsFunctionName
	 *            读卡回调函数名
	 * @param buttonStyle
	 *            读卡按钮样式
	 * @param buttonText
	 *            读卡按钮文字
	 * @param idCardReaderType
	 *            读卡器类型
	 * @param init
	 *            启动是否主动读取身份证
	 */
	public IdCardReader(Composite parent, OleDescriptor oleDescriptor,
			String jsFunctionName, int buttonStyle, String buttonText,
			IdCardReaderType idCardReaderType, boolean init) {
		super(parent);
		this.setLayout(new FillLayout());
		// A null type makes the switch itself throw `NullPointerException`. The default branch is
		// reached only by a constant that has no case above, and it leaves the composite without a
		// reader.
		switch (idCardReaderType) {
		case Basic:
			this.reader = new BasicIdCardReader(this, oleDescriptor,
					jsFunctionName, buttonStyle, buttonText, init);
			break;
		case SimpleTextBased:
			this.reader = new SimpleTextBasedIdCardReader(this, oleDescriptor,
					jsFunctionName, buttonStyle, buttonText, init);
			break;
		case PopupTextBased:
			this.reader = new PopupTextBasedIdCardReader(this, oleDescriptor,
					jsFunctionName, buttonStyle, buttonText, init);
			break;
		default:
			throw new IllegalArgumentException("必须指定身份证读卡器控件的类型！");
		}
	}

	/**
	 * Returns null until the first read notification has arrived, because the basic reader creates
	 * its data only then.
	 */
	public IdCardData getIdCardData() {
		return this.reader.getIdCardData();
	}

	public String getCustomNumber() {
		return this.reader.getCustomNumber();
	}

	/**
	 * On the `Basic` type this always throws `IllegalStateException`, because that implementation
	 * does not support setting the number.
	 */
	public void setCustomNumber(String number) {
		this.reader.setCustomNumber(number);
	}

	/**
	 * Listeners fire after each completed read, once the new card data is already in place.
	 */
	public void addActionListener(ActionListener l) {
		this.reader.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		this.reader.removeActionListener(l);
	}

	/**
	 * For the `Basic` type this is the read button, not this composite.
	 */
	public Control getControl() {
		return this.reader.getControl();
	}
}
