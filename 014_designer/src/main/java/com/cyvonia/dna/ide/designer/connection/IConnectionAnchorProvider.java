/*
 * Declares a strategy that supplies the Draw2D connection anchor for a designer element and its
 * figure.
 */
package com.cyvonia.dna.ide.designer.connection;

import com.cyvonia.dna.ide.designer.elements.IFigureElement;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;

public interface IConnectionAnchorProvider {

	public ConnectionAnchor getConnectionAnchor(IFigureElement figureElement,
			IFigure figure);
}
