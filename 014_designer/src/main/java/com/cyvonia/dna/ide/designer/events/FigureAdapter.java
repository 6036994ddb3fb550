/*
 * Base IFigureListener: the move, resize, layout-data and source or target link add and remove
 * callbacks are empty, and verifyMove and verifyResize return true, so subclasses override only
 * what they use.
 */
package com.cyvonia.dna.ide.designer.events;

public class FigureAdapter implements IFigureListener {

	public void figureMove(FigureEvent figure) {
	}

	public void figureResize(FigureEvent figure) {
	}

	public void figureLayoutDataChange(FigureEvent figure) {
	}

	public void figureSourceLinkAdd(FigureEvent figure) {
	}

	public void figureSourceLinkRemove(FigureEvent figure) {
	}

	public void figureTargetLinkAdd(FigureEvent figure) {
	}

	public void figureTargetLinkRemove(FigureEvent figure) {
	}

	public boolean verifyMove(FigureEvent figure) {
		return true;
	}

	public boolean verifyResize(FigureEvent figure) {
		return true;
	}

}
