/*
 * Dialog that hosts a camera panel with a fresh default descriptor. When the OK button is handled,
 * it turns the client-supplied base64 images into image descriptors and hands them to the required
 * handler.
 */
package com.cyvonia.dna.ui.custom.ocx.camera;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.customs.StyledWindow;
import com.cyvonia.dna.ui.wt.graphics.DataImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.util.JsFileDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.util.Base64;
import com.cyvonia.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用步骤：
 * 1. 实现 ImagesDataHandler用来获取数据，内部运行在服务器端
 * 2. 实例化这个Dialog，调用open方法
 *
 */
public final class CameraOcxWindow extends StyledWindow {

	private static final JsFileDescriptor jsFile = JsFileDescriptor.getDescriptor(
			"com.cyvonia.dna.ui.custom", "js/custom_handler.js");

	private ImagesDataHandler handler;


	/**
	 * 使用默认参数，创建一个摄像头
	 * @param handler 图片处理器
	 */
	public CameraOcxWindow(ImagesDataHandler handler) {
		// Uses no parent handle or owner, and passes 1232 and 768 as the dialog and button styles.
		this(null, null, 1232, 768, handler);
	}

	/**
	 * 创建一个摄像头
	 * @param parentHandle 父窗口
	 * @param owner 属主控件
	 * @param dialogStyle 窗口样式
	 * @param buttonStyle 按钮样式
	 * @param handler 处理器，在点击确定时，把图片传给此处理器进行处理
	 */
	public CameraOcxWindow(String parentHandle, Control owner, int dialogStyle,
			int buttonStyle, ImagesDataHandler handler) {
		super(parentHandle, owner, dialogStyle, buttonStyle);

		// Rejected here so that handleButtonPressed can call the handler without a null check.
		if(handler == null) throw new IllegalArgumentException("请输入一个图片数据处理器！");
		this.handler = handler;

		contentArea.setLayout(new FillLayout());

		// A new descriptor for each window, so settings the user changes do not touch
		// DEFAULT_DESCRIPTOR.
		CameraOcxDescriptor desc = new CameraOcxDescriptor();
		new CameraOcx(contentArea, desc);



		okButton.addClientEventHandler("action", jsFile, "doGetImage");
	}

	protected int handleButtonPressed(int buttonType) {
		// 确定按钮
		if(buttonType == 256){
			ImageDescriptor[] images = (ImageDescriptor[]) null;
			try {
				JSONObject json = okButton.getClientData();
				if(json != null){
					// A missing "images" key throws JSONException, which is logged; the handler
					// then receives null.
					JSONArray imagesArray = json.getJSONArray("images");
					if(imagesArray.length() > 0){
						images = new ImageDescriptor[imagesArray.length()];
						// An empty entry ends the loop and a failed decode is skipped, leaving
						// those slots null: ["a","","b"] yields three slots with at most the first
						// filled.
						for(int i=0; i<imagesArray.length(); i++){
							if(StringUtils.isNotEmpty(
									imagesArray.getString(i))){
								try{
									images[i] =
											DataImageDescriptor.createImageDescriptor(
											Base64.base64ToByteArray(imagesArray.getString(i)));
								}catch(Exception e){
									//ignore
								}
							}else{
								break;
							}
						}
					}
					// Cleared so a later press does not reuse these images; this step is skipped
					// when parsing throws first.
					okButton.setClientData(null);
				}
			} catch (JSONException e) {
				LogUtil.log(e);
			}

			// Called whenever buttonType is 256, with null when there was no client data, an empty
			// list or a JSON error.
			handler.handleImages(images);
		}

		return 64;
	}
}
