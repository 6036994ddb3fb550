package com.cyvonia.dna.ide.designer.events;

/**
 * Figure事件的监听器接口。
 */
public interface IFigureListener extends DesignerEventListener {

	/**
	 * 实现的类可以覆盖此方法以便在figure移动时作出相应的处理。
	 *
	 * @param event
	 *            figure事件对象
	 */
	void figureMove(FigureEvent event);

	/**
	 * 实现的类可以覆盖此方法以便在figure尺寸变化时做出相应的处理。
	 *
	 * @param event
	 *            figure事件对象
	 */
	void figureResize(FigureEvent event);

	void figureLayoutDataChange(FigureEvent event);

	/**
	 * 实现的类可以覆盖此方法以便在有新的link由此figure指出时作出相应的处理。
	 *
	 * @param event
	 *            figure事件对象
	 */
	void figureSourceLinkAdd(FigureEvent event);

	/**
	 * 参见{@link #figureSourceLinkAdd(com.cyvonia.dna.ide.designer.events.FigureEvent)}。
	 *
	 * @param event
	 *            figure事件对象
	 */
	void figureSourceLinkRemove(FigureEvent event);

	/**
	 * 参见{@link #figureSourceLinkAdd(com.cyvonia.dna.ide.designer.events.FigureEvent)}。
	 *
	 * @param event
	 *            figure事件对象
	 */
	void figureTargetLinkAdd(FigureEvent event);

	/**
	 * 参见{@link #figureSourceLinkAdd(com.cyvonia.dna.ide.designer.events.FigureEvent)}。
	 *
	 * @param event
	 *            figure事件对象
	 */
	void figureTargetLinkRemove(FigureEvent event);

	boolean verifyMove(FigureEvent event);

	boolean verifyResize(FigureEvent event);
}
