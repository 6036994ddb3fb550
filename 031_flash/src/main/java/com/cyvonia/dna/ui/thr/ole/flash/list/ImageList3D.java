/*
 * Embeds an OLE frame that shows a 3D image list and hands it the images as client data. The
 * constructor picks the frame descriptor from the style code and registers the script's init
 * event. It then turns each Image3DDescriptor into a JSON object and stores the array under a
 * fixed key in the frame's client data.
 */
package com.cyvonia.dna.ui.thr.ole.flash.list;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.thr.ole.OleFrame;
import com.cyvonia.dna.ui.thr.ole.flash.Contants;
import com.cyvonia.dna.ui.thr.ole.flash.list.internal.ImageListFactory;
import com.cyvonia.dna.ui.wt.util.JsFileDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Composite;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageList3D extends OleFrame {

	private static final String CLIENT_DATA_SIGN = "ui_image_list_3d";
	private static final String CLIENT_EVENT_INIT = "ui_image_list_3d_inited";

	private static final JsFileDescriptor jsFile = JsFileDescriptor.getDescriptor(
			Contants.PLUGIN_ID, "/js/FlashControl.js");

	public ImageList3D(final Composite parent,
			final List<Image3DDescriptor> list) {
		// With no style given, the slider layout is used.
		this(parent, list, Contants.SLIDER);
	}

	public ImageList3D(final Composite parent,
			final List<Image3DDescriptor> list, final int style) {
		super(parent, ImageListFactory.getThrOleDescriptor(style));

		this.addClientEventHandler("init", ImageList3D.jsFile,
				ImageList3D.CLIENT_EVENT_INIT);
		// Runs after the init handler is registered; a null list throws NullPointerException in
		// the loop.
		this.setImageList(list);
	}

	/**
	 * 设置图片,配置<br/>
	 *
	 * @param list
	 *            图片集合
	 */
	private void setImageList(final List<Image3DDescriptor> list) {
		// Existing client data is reused, so other keys survive and only this key is replaced.
		JSONObject clientData = this.getClientData();
		if (clientData == null) {
			clientData = new JSONObject();
		}
		try {
			final JSONArray arr = new JSONArray();
			for (final Image3DDescriptor image3DDescriptor : list) {
				final JSONObject obj = new JSONObject();
				obj.put("id", image3DDescriptor.getId());
				obj.put("url", image3DDescriptor.getImage().getImageId());
				obj.put("desc", image3DDescriptor.getDescription());
				arr.put(obj);

			}
			// The array is stored only after every entry is built, so a JSONException leaves this
			// key absent or at its earlier value.
			clientData.put(ImageList3D.CLIENT_DATA_SIGN, arr);
		} catch (final JSONException e) {
			LogUtil.log(e);
		}
		// Also runs after a logged exception, writing back the data without the new array.
		this.setClientData(clientData);
	}
}
