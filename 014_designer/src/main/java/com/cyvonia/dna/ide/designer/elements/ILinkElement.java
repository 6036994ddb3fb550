package com.cyvonia.dna.ide.designer.elements;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Point;

/**
 * 设计器连线元素接口
 *
 */
public interface ILinkElement extends IDesignerElement {
	/**
	 * 检查给定新节点创建新连线后，连线是否合法
	 * @param node 新节点
	 * @param isSourceChange True＝改变stratNode, False=改变endNode
	 * @return True=可改变,False=不能改变
	 */
	public boolean isChangeable(IFigureElement node, boolean isSourceChange);

	/**
	 * 获取连线开始的节点
	 * @return
	 */
	public IFigureElement getSource();

	/**
	 * 设置连线开始的节点
	 * @param source
	 */
	public void setSource(IFigureElement source);

	/**
	 * 获取连线结束的节点
	 * @return
	 */
	public IFigureElement getTarget();

	/**
	 * 设置连线结束的节点
	 * @param target
	 */
	public void setTarget(IFigureElement target);

	/**
	 * 获取连线上的所有拐点
	 * @return 拐点列表
	 */
	public ArrayList<Point> getBendpoints();

	/**
	 * 获取连线上的指定位置的拐点
	 * @param pos 位置
	 * @return 拐点
	 */
	public Point getBendpoint(int pos);

	/**
	 * 设置连线上的指定index的拐点
	 * @param pos 位置
	 * @param bendPoint 拐点
	 */
	public void setBendpoint(int pos, Point bendPoint);

	/**
	 * 在连线上的指定index位置插入拐点
	 * @param pos 位置
	 * @param bendPoint 拐点
	 */
	public void insertBendpoint(int pos, Point bendPoint);

	/**
	 * 删除连线上指定index的拐点
	 * @param pos 位置
	 */
	public void removeBendpoint(int pos);

	/**
	 * 检查给定拐点是否可以插入拐点位置
	 * @param pos 位置
	 * @param bendpoint 拐点
	 * @return
	 */
	public boolean canCreateBendpoint(int pos, Point bendpoint);

	/**
	 * 检查给定拐点是否可以移除指定拐点
	 * @param pos 位置
	 * @return
	 */
	public boolean canDeleteBendpoint(int pos);

	/**
	 * 检查给定拐点是否可以移动指定拐点
	 * @param pos 位置
	 * @param bendpoint 拐点
	 * @return
	 */
	public boolean canMoveBendpoint(int pos, Point bendpoint);
}
