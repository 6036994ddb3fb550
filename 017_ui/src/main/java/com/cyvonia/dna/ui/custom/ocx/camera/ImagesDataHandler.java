package com.cyvonia.dna.ui.custom.ocx.camera;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

/**
 * 摄像头的图片处理句柄
 * 在点击确定后，返回一组图片，注意：
 *     这个方法是运行在服务器上的
 *
 */
public interface ImagesDataHandler {
	/**
	 * 处理图片数据
	 * @param images 拍摄得到的图片，可能为null
	 */
	void handleImages(ImageDescriptor[] images);
}
