/*
 * Mutable camera settings held in public fields; the panel reads them when it is built and writes
 * back the two mode flags.
 */
package com.cyvonia.dna.ui.custom.ocx.camera;

/**
 * 照相控件参数
 *
 */
public class CameraOcxDescriptor {

	/**
	 * A single shared mutable instance, so changes to its fields are visible wherever it is
	 * referenced.
	 */
	public static final CameraOcxDescriptor DEFAULT_DESCRIPTOR = new CameraOcxDescriptor();

	/**
	 * ocx版本号
	 */
	public String version = "1,0,0,0";

	/**
	 * 当前摄像头设备
	 */
	public String currentDevice = "any";

	/**
	 * 多张拍摄模式，返回多张图片
	 */
	public boolean multiMode = false;

	/**
	 * 连续拍摄模式
	 * 必须在多张拍摄模式才能使用
	 */
	public boolean continuousMode = false;

	/**
	 * 最大拍摄张数
	 * 必须在多张拍摄模式才能使用
	 */
	public int maxImageCount = 20;
	/**
	 * 每张捕获图像之间的时间间隔(毫秒)
	 * 必须在多张拍摄的连续拍摄才能使用
	 */
	public int captureInterval = 1000;
}
