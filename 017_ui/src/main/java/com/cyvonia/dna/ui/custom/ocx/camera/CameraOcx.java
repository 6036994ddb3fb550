/*
 * Builds a camera panel: a grid with an OLE frame hosting the bundled camera control on top and an
 * operation area below. The descriptor's settings are passed to the control as parameters and also
 * seed the option widgets. Button and text events go to functions in a shared client script, while
 * two server-side listeners copy the mode check states back into the descriptor. The control type
 * decides whether the settings row and the stop button take up space; the device chooser is always
 * hidden.
 */
package com.cyvonia.dna.ui.custom.ocx.camera;

import com.cyvonia.dna.ui.custom.combo.ComboList;
import com.cyvonia.dna.ui.thr.ole.FileOleDescriptor;
import com.cyvonia.dna.ui.thr.ole.OleDescriptor;
import com.cyvonia.dna.ui.thr.ole.OleFrame;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.util.JsFileDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Text;

/**
 * 照相控件，可拍摄多张图片，再统一处理
 *
 */
public class CameraOcx extends Composite {

	/**
	 * Simple hides the settings row and shrinks the stop button to zero size; Normal shows both.
	 */
	public static enum CameraOcxType {
		Simple, Normal
	}

	/**
	 * One GridData instance with exclude set, shared by each composite that is to be left out of
	 * its parent's grid.
	 */
	static final GridData hiddenData = new GridData();
	static {
		hiddenData.exclude = true;
	}

	private static final JsFileDescriptor jsFile = JsFileDescriptor.getDescriptor(
			"com.cyvonia.dna.ui.custom", "js/custom_handler.js");

	private OleFrame camera;
	private CameraOcxDescriptor cameraDescriptor;

	private CameraOcxType controlType;


	/**
	 * Defaults to the Simple layout.
	 */
	public CameraOcx(Composite parent, CameraOcxDescriptor cameraDescriptor) {
		this(parent, cameraDescriptor, CameraOcxType.Simple);
	}

	public CameraOcx(Composite parent, CameraOcxDescriptor cameraDescriptor, CameraOcxType controlType) {
		super(parent);

		this.cameraDescriptor = cameraDescriptor;
		this.controlType = controlType;

		// Must run after the fields are set, since init reads cameraDescriptor and controlType.
		this.init();

	}

	private void init(){
		this.setLayout(new GridLayout());

		OleDescriptor oleDescriptor =
				FileOleDescriptor.createOleDescriptor(
						"com.cyvonia.dna.ui.custom",
						"/ocx/Camera.ocx",
						"Camera.PhotoCapture","7513A40E-411B-47A6-BE27-A627715B37BD",
						cameraDescriptor.version);
		oleDescriptor.getParams().put("CurrentDevice", cameraDescriptor.currentDevice);
		oleDescriptor.getParams().put("MultiMode", cameraDescriptor.multiMode);
		oleDescriptor.getParams().put("ContinuousMode", cameraDescriptor.continuousMode);
		oleDescriptor.getParams().put("MaxImageCount", cameraDescriptor.maxImageCount);
		// captureInterval goes to the control in milliseconds, while the text field below shows it
		// in seconds.
		oleDescriptor.getParams().put("Captureinterval", cameraDescriptor.captureInterval);

		camera = new OleFrame(this, oleDescriptor);
		camera.setLayoutData(GridData.INS_FILL_BOTH);

		Composite cmpOperation = new Composite(this);
		cmpOperation.setLayoutData(GridData.INS_CENTER_HORIZONTAL);
		cmpOperation.setLayout(new GridLayout());

		// 选择摄像头
		Composite cmpDevice = new Composite(cmpOperation);
		// Excluded in both control types, so the device chooser never takes part in the layout.
		cmpDevice.setLayoutData(hiddenData);
		cmpDevice.setLayout(new GridLayout(2));
		new Label(cmpDevice).setText("选择摄像头：");
		ComboList cblDevices = new ComboList(cmpDevice);
		cblDevices.setEditable(false);
		cblDevices.addClientMessageHandler("selection", jsFile, "doSelectDevice");

		// 上面的控件
		Composite cmpSetting = new Composite(cmpOperation);
		// In Simple mode this is replaced right away by the shared excluded layout data.
		cmpSetting.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		cmpSetting.setLayout(new GridLayout(2));

		//如果是简单模式，全部frame都可以隐藏
		if(controlType == CameraOcxType.Simple) cmpSetting.setLayoutData(hiddenData);

		// 多张拍摄 ——》最大张数  ——》间隔时间
		//      |--》连续拍摄 ——》连续拍摄间隔时间
		final Button btnMultiMode = new Button(cmpSetting, 32);
		btnMultiMode.setText("多张拍摄");
		btnMultiMode.setSelection(cameraDescriptor.multiMode);
		btnMultiMode.addClientEventHandler("action", jsFile, "doSetMultiMode");

		// The same layout object is given to both the count and the interval composites, so
		// editing it changes both.
		GridLayout _layout = new GridLayout(3);
		_layout.marginTop = 3;

		Composite cmpMaxCount = new Composite(cmpSetting);
		cmpMaxCount.setLayout(_layout);
		new Label(cmpMaxCount).setText("最大数量：");
		final Text txtMaxImageCount = new Text(cmpMaxCount);
		txtMaxImageCount.setLayoutData(new GridData(40, -1));
		txtMaxImageCount.setText(new StringBuilder().append(cameraDescriptor.maxImageCount).toString());
		txtMaxImageCount.addClientEventHandler("document", jsFile, "doSetMaxImageCount");
		// Accepts only digits, including the empty string.
		txtMaxImageCount.setRegExp("^\\d*$");
		new Label(cmpMaxCount).setText("张");

		final Button btnContinuouMode = new Button(cmpSetting, 32);
		btnContinuouMode.setText("连续拍摄");
		btnContinuouMode.setSelection(cameraDescriptor.continuousMode);
		btnContinuouMode.addClientEventHandler("action", jsFile, "doSetContinuousMode");

		Composite cmpInterval = new Composite(cmpSetting);
		cmpInterval.setLayout(_layout);
		new Label(cmpInterval).setText("间隔时间：");
		final Text txtCaptureInterval = new Text(cmpInterval);
		txtCaptureInterval.setLayoutData(new GridData(40, -1));
		// Shown in whole seconds by integer division: the default 1000 ms gives "1", and 1500 ms
		// would also give "1".
		txtCaptureInterval.setText(new StringBuilder().append(cameraDescriptor.captureInterval / 1000).toString());
		txtCaptureInterval.addClientEventHandler("document", jsFile, "doSetCaptureInterval");
		txtCaptureInterval.setRegExp("^\\d*$");
		new Label(cmpInterval).setText("秒");

		Composite cmpButtons = new Composite(cmpOperation);
		cmpButtons.setLayoutData(GridData.INS_CENTER_HORIZONTAL);
		cmpButtons.setLayout(new RowLayout());

		// 拍摄
		Button btnCapture = new Button(cmpButtons);
		btnCapture.setText(" 拍摄");
		btnCapture.setImage(this.getImage("camera.gif"));
		btnCapture.addClientEventHandler("action", jsFile, "doCapture");

		// 停止
		Button btnCancelCapture = new Button(cmpButtons);
		btnCancelCapture.setText(" 停止");
		btnCancelCapture.setImage(this.getImage("stop_active.gif"));
		btnCancelCapture.setEnabled(false);
		btnCancelCapture.addClientEventHandler("action", jsFile, "doCancelCapture");

		// A zero-sized row slot keeps the stop button from taking space in Simple mode.
		if(controlType == CameraOcxType.Simple) btnCancelCapture.setLayoutData(new RowData(0,0));
		// 重置
		Button btnReset = new Button(cmpButtons);
		btnReset.setText(" 重置");
		btnReset.setImage(this.getImage("refresh.gif"));
		btnReset.addClientEventHandler("action", jsFile, "doReset");


		// 添加server端监听，保存用户的操作
		btnMultiMode.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cameraDescriptor.multiMode = btnMultiMode.getSelection();
			}
		});

		btnContinuouMode.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cameraDescriptor.continuousMode = btnContinuouMode.getSelection();
			}
		});

		// Initial states: the count field and the continuous button need multi mode, and the
		// interval field needs both modes; with the defaults, all three start disabled.
		txtMaxImageCount.setEnabled(cameraDescriptor.multiMode);
		btnContinuouMode.setEnabled(cameraDescriptor.multiMode);
		txtCaptureInterval.setEnabled(cameraDescriptor.multiMode && cameraDescriptor.continuousMode);
	}

	/**
	 * Resolves a bundle image under /images/ocx/; for example, "camera.gif" becomes
	 * "/images/ocx/camera.gif".
	 */
	private ImageDescriptor getImage(String name){
		return FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom",
				new StringBuilder().append("/images/ocx/").append(name).toString());
	}


}
