/*
 * Holds a page size and four margins, read and written through accessors and exported as a flat
 * JSON object. A nested subclass ignores every setter, so its values stay as constructed; the
 * shared A4 constant uses it.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.ui.common.internal.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PageConfigure {
	/**
	 * The zero initializers are always overwritten, because the only constructor assigns all six
	 * fields.
	 */
	private int pageWidth = 0;
	private int pageHeight = 0;
	private int leftMargin = 0;
	private int topMargin = 0;
	private int rightMargin = 0;
	private int bottomMargin = 0;

	/**
	 * 构造函数
	 * 
	 * @param pageWidth
	 * @param pageHeight
	 * @param leftMargin
	 * @param topMargin
	 * @param rightMargin
	 * @param bottomMargin
	 */
	public PageConfigure(int pageWidth, int pageHeight, int leftMargin,
			int topMargin, int rightMargin, int bottomMargin) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.rightMargin = rightMargin;
		this.bottomMargin = bottomMargin;
	}
	/**
	 * 得到纸张的宽度（毫米）
	 * @return int
	 */
	public int getPageWidth() {
		return pageWidth;
	}
	/**
	 * 得到纸张的高度（毫米）
	 * @return int
	 */
	public int getPageHeight() {
		return pageHeight;
	}
	/**
	 * 得到上边距的宽度（毫米）
	 * @return int
	 */
	public int getTopMargin() {
		return topMargin;
	}
	/**
	 * 得到左边距的宽度（毫米）
	 * @return int
	 */
	public int getLeftMargin() {
		return leftMargin;
	}
	/**
	 * 得到右边距的宽度（毫米）
	 * @return int
	 */
	public int getRightMargin() {
		return rightMargin;
	}
	/**
	 * 得到下边距的宽度（毫米）
	 * @return int
	 */
	public int getBottomMargin() {
		return bottomMargin;
	}
	
	/**
	 * 设置页面的宽度
	 * @param pageWidth
	 */
	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}
	
	/**
	 * 设置页面的高度
	 * @param pageHeight
	 */
	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}
	
	/**
	 * 设置上边距
	 * @param topMargin
	 */
	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}
	
	/**
	 * 设置左边距
	 * @param leftMargin
	 */
	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}
	
	/**
	 * 设置右边距
	 * @param rightMargin
	 */
	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}
	
	/**
	 * 设置下边距
	 * @param bottomMargin
	 */
	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}
	
	/**
	 * 设置四个边距的同一值
	 * @param topMargin
	 */
	public void setMargin(int topMargin) {
		this.topMargin = topMargin;
		this.rightMargin = topMargin;
		this.leftMargin = topMargin;
		this.bottomMargin = topMargin;
	}
	
	/**
	 * Writes the six fields under keys named after them. A JSONException is logged and the partly
	 * filled object is still returned.
	 */
	public JSONObject getJSONObject(){
		JSONObject json=new JSONObject();
		try {
			json.put("pageWidth", pageWidth);
			json.put("pageHeight", pageHeight);
			json.put("leftMargin", leftMargin);
			json.put("topMargin", topMargin);
			json.put("rightMargin", rightMargin);
			json.put("bottomMargin", bottomMargin);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		return json;
	}
	
	/***
	 * A4配置
	 */
	public static final PageConfigure A4Configure = new CannotModifyConfigure(210, 297,0,0,0,0);
	
	/**
	 * Every public setter of the parent, including setMargin, is overridden with an empty body, so
	 * calls succeed but change nothing.
	 */
	static class CannotModifyConfigure extends PageConfigure{

		/**
		 * The arguments are handed to super by position, so the third one lands in leftMargin and
		 * the fourth in topMargin, whatever they are called here.
		 */
		public CannotModifyConfigure(int pageWidth, int pageHeight,
				int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
			super(pageWidth, pageHeight, topMargin, leftMargin, rightMargin,
					bottomMargin);
		}
		
		public void setBottomMargin(int bottomMargin) {

		}
		
		public void setLeftMargin(int leftMargin) {

		}
		
		

		public void setPageHeight(int pageHeight) {

		}

		public void setPageWidth(int pageWidth) {

		}

		public void setRightMargin(int rightMargin) {

		}

		public void setTopMargin(int topMargin) {
		
		}
		
		public void setMargin(int topMargin) {
		
		}
		
	}

}
