package com.cyvonia.dna.ide.designer.elements;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * 设计器图形元素接口
 *
 */
public interface IFigureElement extends IDesignerElement {
	/**
	 * 获取节点x轴位置
	 * @return
	 */
	public int getX();

	/**
	 * 设置节点x轴位置
	 * @param x
	 */
	public void setX(int x);

	/**
	 * 获取节点y轴位置
	 * @return
	 */
	public int getY();

	/**
	 * 设置节点y轴位置
	 * @param y
	 */
	public void setY(int y);

	/**
	 * 获取节点高度
	 * @return
	 */
	public int getHeight();

	/**
	 * 设置节点高度
	 * @param height
	 */
	public void setHeight(int height);

	/**
	 * 获取节点宽度
	 * @return
	 */
	public int getWidth();

	/**
	 * 设置节点宽度
	 * @param width
	 */
	public void setWidth(int width);

	/**
	 * 设置节点尺寸(宽、高)
	 * @param width 宽
	 * @param hight 高
	 */
	public void setSize(int width, int hight);

	/**
	 * 设置节点右上角顶点位置
	 * @param x
	 * @param y
	 */
	public void setLocation(int x, int y);

	/**
	 * 获取节点边界标识(起点、宽、高)
	 * @return
	 */
	public Rectangle getBounds();

	/**
	 * 设置节点边界标识(起点、宽、高)
	 * @param rect
	 */
	public void setBounds(Rectangle rect);

	/**
	 * 获取图形元素的上的图标
	 * @return 图标
	 */
	public Image getImage();

	/**
	 * 设置图形元素的上的图标
	 * @param image 图标
	 */
	public void setImage(Image image);

	/**
	 * 判断(x,y)点是否在图形节点内
	 * @param x
	 * @param y
	 * @return True=点在节点内
	 */
	public boolean containsPoint(int x, int y);

	/**
	 * 判断Point点是否在图形节点内
	 * @param p
	 * @return True=点在节点内
	 */
	public boolean containsPoint(Point p);

	/**
	 * 获取以节点为开始点的所有连线线元素
	 * @return 连线元素列表
	 */
	public ArrayList<ILinkElement> getSourceLinks();

	/**
	 * 添加以节点为开始点的连线元素
	 * @param link 连线元素
	 */
	public void addSourceLink(ILinkElement link);

	/**
	 * 移除以节点为开始点的连线元素
	 * @param link 连线元素
	 */
	public void removeSourceLink(ILinkElement link);

	/**
	 * 获取以节点为结束点的所有连线线元素
	 * @return 连线元素列表
	 */
	public ArrayList<ILinkElement> getTargetLinks();

	/**
	 * 添加以节点为结束点的连线元素
	 * @param link 连线元素
	 */
	public void addTargetLink(ILinkElement link);

	/**
	 * 移除以节点为结束点的连线元素
	 * @param link 连线元素
	 */
	public void removeTargetLink(ILinkElement link);

	/**
	 * 是否可移动
	 * @return
	 */
	public boolean isMovable();

	/**
	 * 是否可调整大小
	 * @return
	 */
	public boolean isResizable();

	/**
	 * 获取布局图形元素信息元素
	 * @return
	 */
	public ILayoutDataElement getLayoutData();
	/**
	 * 设置布局图形元素信息元素
	 * @param layoutData
	 */
	public void setLayoutData(ILayoutDataElement layoutData);

	/**
	 * 设置节点初始父子节点索引号
	 * @param childIndex
	 */
	public void setInitChildIndex(int childIndex);
}
