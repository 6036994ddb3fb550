package com.cyvonia.dna.ide.designer.elements;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Point;

public interface IBendpointElement extends Bendpoint {
	
	/**
	 * 设置连接点的位置
	 * 
	 * @param location
	 */
	public void setLocation(Point location);
	
	/**
	 * 获得连接点在连接线上的位置索引
	 * 
	 * @return 位置索引
	 */
	public int getIndex();

	/**
	 * 设置连接点在连接线上的位置索引
	 * 
	 * @param index 位置索引
	 */
	public void setIndex(int index);
}
