package com.cyvonia.dna.ide.designer.figure;

import com.cyvonia.dna.ide.designer.elements.IFigureElement;

import org.eclipse.draw2d.IFigure;

/**
 * Figure提供者：用于把一个{@link IFigureElement}映射为一个figure对象。
 */
public interface IFigureProvider {

	/**
	 * 根据给定的figure元素返回其对应的{@link IFigure}实例。
	 * 
	 * @param fig
	 *            要映射的figure元素。
	 * @return 该figure元素对应的IFigure对象
	 */
	IFigure getFigure(IFigureElement fig);

}
