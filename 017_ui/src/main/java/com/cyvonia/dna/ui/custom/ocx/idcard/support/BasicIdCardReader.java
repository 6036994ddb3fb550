/*
 * Builds a hidden OLE frame and a read button whose client-side handlers come from
 * `custom_handler.js`. When the client reports a read, the button's JSON client data is turned
 * into a new `IdCardData` and then every registered `ActionListener` is called. The frame's own
 * notification reports whether the device became active; if not, the user is alerted and the
 * component is disabled. Missing or malformed JSON keys never abort parsing: strings become null
 * and integers become `BAD_READ`, so every mapper falls back to its default.
 */
package com.cyvonia.dna.ui.custom.ocx.idcard.support;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.custom.ocx.idcard.IdCardData;
import com.cyvonia.dna.ui.custom.ocx.idcard.IdCardData.CardReadResult;
import com.cyvonia.dna.ui.custom.ocx.idcard.IdCardData.GenderType;
import com.cyvonia.dna.ui.custom.ocx.idcard.IdCardData.IdCardType;
import com.cyvonia.dna.ui.thr.ole.OleDescriptor;
import com.cyvonia.dna.ui.thr.ole.OleFrame;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.ClientNotifyEvent;
import com.cyvonia.dna.ui.wt.events.ClientNotifyListener;
import com.cyvonia.dna.ui.wt.graphics.DataImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.util.JsFileDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.MessageDialog;
import com.cyvonia.util.Base64;
import com.cyvonia.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicIdCardReader extends Composite {
	/**
	 * A single static layout datum with `exclude` set, shared by all instances, so the grid layout
	 * gives the OLE frame no space.
	 */
	static final GridData hiddenData = new GridData();
	static {
		hiddenData.exclude = true;
	}

	// 读卡状态
	private static final String FEEDBACK = "feedbackInfo";
	private static final String CARDTYPE = "cardType";
	private static final String READRESULT = "readResult";
	private static final String ERRORFLAG = "errorFlag";
	// 身份证信息
	private static final String CUSTOMNAME = "customName";
	private static final String GENDER = "gender";
	private static final String NATIONALITY = "nationality";
	private static final String BIRTHDAY = "birthday";
	private static final String ADDRESS = "address";
	private static final String CUSTOMNUMBER = "customNumber";
	private static final String IMAGE = "image";

	/**
	 * Sentinel that `getInt` returns for a missing or non-integer key. It matches no case in the
	 * mappers, so, for example, a missing `readResult` yields `failed` and a missing `cardType`
	 * yields `SecondGeneration`.
	 */
	private static final int BAD_READ = -9797;

	private static final JsFileDescriptor jsFile = JsFileDescriptor
			.getDescriptor("com.cyvonia.dna.ui.custom", "js/custom_handler.js");

	/**
	 * Replaced by a new object on every read notification; it is null before the first read.
	 */
	private IdCardData cardData;
	private Button button;

	/**
	 * Creates neither the frame nor the button, so `button` stays null and `getControl` returns
	 * null unless a subclass overrides it.
	 */
	protected BasicIdCardReader(Composite parent) {
		super(parent);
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
	 */
	public BasicIdCardReader(Composite parent, OleDescriptor oleDescriptor,
			String jsFunctionName) {
		this(parent, oleDescriptor, jsFunctionName, 0, "读卡", false);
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
	 * @param init
	 *            启动是否主动读取身份证
	 */
	public BasicIdCardReader(Composite parent, OleDescriptor oleDescriptor,
			String jsFunctionName, boolean init) {
		this(parent, oleDescriptor, jsFunctionName, 0, "读卡", init);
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
	 * @param init
	 *            启动是否主动读取身份证
	 */
	public BasicIdCardReader(Composite parent, OleDescriptor oleDescriptor,
			String jsFunctionName, int buttonStyle, String buttonText,
			boolean init) {
		super(parent);
		this.setLayout(new GridLayout());

		// The frame must exist before the button so that its `init` handler, `doInitIdCardReader`,
		// is registered alongside the button's handlers.
		OleFrame oleFrame = new OleFrame(this, oleDescriptor);
		oleFrame.setLayoutData(hiddenData);
		oleFrame.addClientEventHandler("init", jsFile,
				"doInitIdCardReader");

		this.button = new Button(this, buttonStyle);
		this.button.setLayoutData(GridData.INS_FILL_BOTH);
		this.button.setText(buttonText);
		// The callback function name is passed to the client through the button's ID.
		this.button.setID(jsFunctionName);
		this.button.addClientEventHandler("action", jsFile,
				"_ui_readidcard");
		// With `init` set, the same read handler is also bound to the button's `init` event, so a
		// read starts without a click.
		if (init)
			this.button.addClientEventHandler("init", jsFile,
					"_ui_readidcard");
		// The data is built before the listeners fire, so a listener that calls `getIdCardData`
		// sees this read and not the previous one.
		this.button.addClientNotifyListener(new ClientNotifyListener() {
			@Override
			public void notified(ClientNotifyEvent e) {
				JSONObject jsonData = button.getClientData();
				createIdCardData(jsonData);
				fireActionEvent();
			}
		});
		
		oleFrame.addClientNotifyListener(new ClientNotifyListener() {
			@Override
			public void notified(ClientNotifyEvent e) {
				try {
					JSONObject json = oleFrame.getClientData();
					// A null payload or a missing `active` key is treated as failed
					// initialization. A value of true returns silently, and false shows the
					// browser alert.
					if (json == null || !json.has("active")) {
						MessageDialog.alert("身份证读卡器设备初始化失败，请联系管理员！");
						setEnabled(false);
						return;
					}
					if (json.getBoolean("active"))
						return;
					MessageDialog.alert("在您的浏览器中不能使用身份证读卡器设备，请使用IE浏览器！");
					setEnabled(false);
				} catch (JSONException e1) {
					LogUtil.log(e1);
				}
			}
		});
	}

	public IdCardData getIdCardData() {
		return cardData;
	}

	public String getCustomNumber() {
		// An empty number is reported as null, the same as a missing one.
		if ((cardData != null) && (StringUtils.isNotEmpty(cardData.customNumber)))
			return cardData.customNumber;
		return null;
	}

	public void setCustomNumber(String number) {
		throw new IllegalStateException("不支持设置身份证号码");
	}

	public void addActionListener(ActionListener l) {
		// Listeners are stored on the inherited `element`, and `fireActionEvent` reads them back
		// from there.
		element.addListener(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		element.removeListener(ActionListener.class, l);
	}

	public Control getControl() {
		return this.button;
	}

	private String _getCardReadFeedbackInfo(JSONObject jsonData) {
		return getString(jsonData, FEEDBACK);
	}

	/**
	 * Only code 1 counts as success; any other value, including `BAD_READ`, gives `failed`.
	 */
	private CardReadResult _getCardReadResult(JSONObject jsonData) {
		int readResult = getInt(jsonData, READRESULT);
		if (readResult == 1)
			return CardReadResult.successed;
		else
			return CardReadResult.failed;
	}

	/**
	 * Codes 0, 1, unlisted values and `BAD_READ` all give null; only 2, 3 and 4 produce a message.
	 */
	private String _getCardReadErrorInfo(JSONObject jsonData) {
		int errorFlag = getInt(jsonData, ERRORFLAG);
		String error = null;
		switch (errorFlag) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			error = "读卡出错";
			break;
		case 3:
			error = "没有放置身份证";
			break;
		case 4:
			error = "未知错误";
			break;
		}
		return error;
	}

	private IdCardType _getCardType(JSONObject jsonData) {
		int type = getInt(jsonData, CARDTYPE);
		// The default covers both an explicit 2 and any unmatched code, for example 7 or
		// `BAD_READ`.
		IdCardType cardType = IdCardType.SecondGeneration;
		switch (type) {
		case 1:
			cardType = IdCardType.FirstGeneration;
			break;
		case 2:
			cardType = IdCardType.SecondGeneration;
			break;
		case 3:
			cardType = IdCardType.DriverLicense;
			break;
		case 4:
			cardType = IdCardType.Passport;
			break;
		case 5:
			cardType = IdCardType.Other;
			break;
		}
		return cardType;
	}

	private String _getCustomNumber(JSONObject jsonData) {
		return getString(jsonData, CUSTOMNUMBER);
	}

	private String _getCustomName(JSONObject jsonData) {
		return getString(jsonData, CUSTOMNAME);
	}

	private GenderType _getGender(JSONObject jsonData) {
		int code = getInt(jsonData, GENDER);
		// Only 1 and 2 map to a gender; everything else stays `unknown`.
		GenderType type = GenderType.unknown;
		switch (code) {
		case 1:
			type = GenderType.male;
			break;
		case 2:
			type = GenderType.female;
			break;
		}
		return type;
	}

	private String _getNationality(JSONObject jsonData) {
		return getString(jsonData, NATIONALITY);
	}

	private String _getBirthday(JSONObject jsonData) {
		return getString(jsonData, BIRTHDAY);
	}

	private String _getAddress(JSONObject jsonData) {
		return getString(jsonData, ADDRESS);
	}

	/**
	 * A missing or empty `image` string gives null without decoding. If creating the image fails,
	 * the failure is logged and null is returned, so the rest of the card data is still kept.
	 */
	private ImageDescriptor _getImage(JSONObject jsonData) {
		String imageStr = getString(jsonData, IMAGE);
		if (StringUtils.isEmpty(imageStr))
			return null;
		byte[] data = Base64.base64ToByteArray(imageStr);
		ImageDescriptor image = null;
		try {
			image = DataImageDescriptor.createImageDescriptor(data);
		} catch (Exception e) {
			LogUtil.log("读取身份证照片数据失败");
		}
		return image;
	}

	private void createIdCardData(JSONObject jsonData) {
		// Callers that still hold the previous `IdCardData` keep the old values, because a new
		// object is built here rather than the old one being updated.
		cardData = new IdCardData();
		cardData.cardReadFeedbackInfo = _getCardReadFeedbackInfo(jsonData);
		cardData.cardReadResult = _getCardReadResult(jsonData);
		cardData.cardReadErrorInfo = _getCardReadErrorInfo(jsonData);
		cardData.idCardType = _getCardType(jsonData);
		cardData.customName = _getCustomName(jsonData);
		cardData.customNumber = _getCustomNumber(jsonData);
		cardData.gender = _getGender(jsonData);
		cardData.birthday = _getBirthday(jsonData);
		cardData.nationality = _getNationality(jsonData);
		cardData.address = _getAddress(jsonData);
		cardData.image = _getImage(jsonData);
	}

	private String getString(JSONObject jsonData, String key) {
		try {
			// A missing key or a JSON failure becomes null instead of an exception, so one absent
			// field does not stop the other fields from being read.
			return jsonData.getString(key);
		} catch (JSONException e) {
			return null;
		}
	}

	private int getInt(JSONObject jsonData, String key) {
		try {
			return jsonData.getInt(key);
		} catch (JSONException e) {
			return BAD_READ;
		}
	}

	protected void fireActionEvent() {
		// Returns early when no listeners are registered. Each listener gets its own `ActionEvent`
		// with this component as the source.
		ActionListener[] listeners = element.getListeners(ActionListener.class);
		if ((listeners == null) || (listeners.length == 0))
			return;
		for (ActionListener l : listeners)
			l.actionPerformed(new ActionEvent(this));
	}
}
