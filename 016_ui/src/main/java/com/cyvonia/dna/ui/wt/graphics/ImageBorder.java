/*
 * Describes a border drawn from eight images placed clockwise around a box, and offers four
 * ready-made borders loaded from packaged resources. The descriptors can be measured to get the
 * total border thickness, disposed together, or serialized as a JSON list for the client. The
 * constants are shared static instances, so disposing one releases images that every user of that
 * constant holds.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.internal.ResourceFactory;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图像边框类<BR>
 * 图形边框都是由8个图片来定义; 1:上边表示图片<br/>
 * 2: 右上角表示图片<br/>
 * 3: 右边表示图片<br/>
 * 4:右下角表示图片<pre>
 * 0 1 2
 * 7   3
 * 6 5 4
 */
public class ImageBorder implements Serializable {
	static final long serialVersionUID = 20080722L;

	/**
	 * Indexed as in the grid above: 1, 3, 5 and 7 are the top, right, bottom and left edges, and
	 * the even indices are corners. The no-argument constructor leaves this null.
	 */
	private ImageDescriptor[] images;

	/**
	 * 缺省表单边框图像
	 */
	public static final ImageBorder STYLED_WINDOW_IMAGE_BORDER = new ImageBorder(
			new FileImageDescriptor[] {
					ResourceFactory.getImage("border/styledwindow/0.jpg"),
					ResourceFactory.getImage("border/styledwindow/1.jpg"),
					ResourceFactory.getImage("border/styledwindow/2.jpg"),
					ResourceFactory.getImage("border/styledwindow/3.jpg"),
					ResourceFactory.getImage("border/styledwindow/4.jpg"),
					ResourceFactory.getImage("border/styledwindow/5.jpg"),
					ResourceFactory.getImage("border/styledwindow/6.jpg"),
					ResourceFactory.getImage("border/styledwindow/7.jpg") });

	/**
	 * 缺省面板边框图像
	 */
	public static final ImageBorder STYLED_PANEL_IMAGE_BORDER = new ImageBorder(
			new FileImageDescriptor[] {
					ResourceFactory.getImage("border/styledpanel/0.png"),
					ResourceFactory.getImage("border/styledpanel/1.png"),
					ResourceFactory.getImage("border/styledpanel/2.png"),
					ResourceFactory.getImage("border/styledpanel/3.gif"),
					ResourceFactory.getImage("border/styledpanel/4.gif"),
					ResourceFactory.getImage("border/styledpanel/5.gif"),
					ResourceFactory.getImage("border/styledpanel/6.gif"),
					ResourceFactory.getImage("border/styledpanel/7.gif") });

	/**
	 * Loaded once at class initialization like the other constants: three PNG corner/edge images
	 * followed by five GIFs.
	 */
	public static final ImageBorder DEFAULT_IMAGE_BORDER = new ImageBorder(
			new FileImageDescriptor[] {
					ResourceFactory.getImage("border/default/0.png"),
					ResourceFactory.getImage("border/default/1.png"),
					ResourceFactory.getImage("border/default/2.png"),
					ResourceFactory.getImage("border/default/3.gif"),
					ResourceFactory.getImage("border/default/4.gif"),
					ResourceFactory.getImage("border/default/5.gif"),
					ResourceFactory.getImage("border/default/6.gif"),
					ResourceFactory.getImage("border/default/7.gif") });
	
	/**
	 * 通用边框图像
	 */
	public static final ImageBorder COMMON_IMAGE_BORDER = new ImageBorder(
			new FileImageDescriptor[] {
					ResourceFactory.getImage("border/common/0.png"),
					ResourceFactory.getImage("border/common/1.png"),
					ResourceFactory.getImage("border/common/2.png"),
					ResourceFactory.getImage("border/common/3.png"),
					ResourceFactory.getImage("border/common/4.png"),
					ResourceFactory.getImage("border/common/5.png"),
					ResourceFactory.getImage("border/common/6.png"),
					ResourceFactory.getImage("border/common/7.png") });

	/**
	 * 构造ImageBorder
	 */
	public ImageBorder() {
	}

	/**
	 * 构造ImageBorder
	 * 
	 * @param images
	 */
	public ImageBorder(ImageDescriptor... images) {
		this.images = images;
	}

	/**
	 * 获得image图像
	 * 
	 * @return ImageDescriptor[]
	 */
	public ImageDescriptor[] getImages() {
		return images;
	}

	/**
	 * 设置image图像
	 * 
	 * @param images
	 *            ImageDescriptor[]
	 */
	public void setImages(ImageDescriptor[] images) {
		this.images = images;
	}

	/**
	 * Horizontal thickness is the right edge width plus the left edge width, and vertical
	 * thickness is the top edge height plus the bottom edge height. For example, edges 4 and 6
	 * wide and 3 and 5 high give (10, 8). The array must hold at least eight entries.
	 */
	public Point getBorderWidth() {
		return new Point(images[3].getWidth() + images[7].getWidth(),
				images[1].getHeight() + images[5].getHeight());
	}

	/**
	 * Null slots are skipped, so a partly filled array can be disposed.
	 */
	public void dispose() {
		for (int i = 0; i < images.length; i++) {
			if (images[i] != null) {
				images[i].dispose();
			}
		}
	}

	/**
	 * Produces {"images": [...]} with one client object per slot in index order. If a
	 * JSONException occurs, it is logged and the object is returned as built so far, possibly
	 * without the "images" key.
	 */
	public JSONObject toClientObject() {
		JSONObject jsonObject = new JSONObject();
		ImageDescriptor[] images = getImages();
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < images.length; i++) {
				array.put(i, images[i].toClientObject());
			}
			jsonObject.put("images", array);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		return jsonObject;
	}
}
