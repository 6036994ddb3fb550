package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public class SashFormElement extends ControlElement {

	public SashFormElement(int style) {
		super(style);
	}

	/**
	 * 获取权重属性. 默认为"1:1".
	 * @return 权重属性.
	 */
	public String getWeights() {
		String s=(String)getProperty("weights");
		return (s==null?"1:1":s);
	}

	/**
	 * 设置权重属性.
	 * @param weights 权重属性.
	 */
	public void setWeights(String weights) {
		setProperty("weights", weights);
	}
	
	/**
	 * 设置分割条是否可被拖拽.
	 * @param dragable <code>true</code> 表示可被拖拽.
	 */
	public void setDragable(Boolean dragable){
		setProperty("dragable", dragable);
	}
	
	/**
	 * 获得分割条是否可被拖拽标志位.
	 * @return 分割条是否可被拖拽标志位.
	 */
	public Boolean isDragable(){
		return (Boolean) getProperty("dragable");		
	}
	
	/**
	 * 设置一主一辅控件的子面板大小, 主子面板为第一个子面板.
	 * @param pixels 大小按像素计算.
	 */
	public void setFirstCompositeSize(int pixels) {
		setProperty("composite_size" , "0:"+pixels);
	}
	
	/**
	 * 设置一主一辅控件的子面板大小, 主子面板为第二个子面板.
	 * @param pixels 大小按像素计算.
	 */
	public void setSecondCompositeSize(int pixels) {
		setProperty("composite_size" , "1:"+pixels);
	}
		
	/**
	 * 设置折叠点按钮状态图片.
	 * @param images 各状态对应的图片
	 */
	public void setFoldingImages(ImageDescriptor[] images){
		setProperty("folding_images", images);
	}
	/**
	 * 设置SeparatorBar的背景色
	 * @param color
	 */
	public void setSeparatorBarBackground(Color color){
		setProperty("separatorbar_background",color);
	}
	/**
	 * 设置SeparatorBar的背景图片
	 * @param img
	 */
	public void setSeparatorBarBackimage(ImageDescriptor img){
		setProperty("separatorbar_backimage",img);
	}
	
	/**
	 * 重新提交权重属性以触发布局.
	 */
	@Override
	public void layout() {
		setProperty("weights",getWeights());
	}
	/**
	 * 设置SashForm的方向
	 * @param direction 方向
	 */
	public void setDirection(int direction){
		setProperty("sash_direction",direction);
	}
	
	/**
	 * 获得SashForm的方向
	 * @return 方向
	 */
	public Integer getDirection(){
		return (Integer) getProperty("sash_direction");
	}
	
	/**
	 * 返回第一个子面板
	 * @return 为Composite类型
	 */
	public Composite getFirstComposite(){
		return (Composite) ((CompositeElement) this.getChild(0)).getWidget();
	}
	/**
	 * 返回第二个子面板
	 * @return 为Composite类型
	 */
	public Composite getSecondComposite(){
		return (Composite) ((CompositeElement)this.getChild(1)).getWidget();
	}
	/**
	 * 设置SashForm分割条的大小
	 * @param size 分割条的大小
	 */
	public void setSeparatorBarSize(Integer size){
		setProperty("sash_barsize", size);
	}
	
	/**
	 * 获得SashForm分割条的大小
	 * @return 分割条的大小
	 */
	public Integer getSeparatorBarSize(){
		return (Integer) getProperty("sash_barsize");
	}
}
