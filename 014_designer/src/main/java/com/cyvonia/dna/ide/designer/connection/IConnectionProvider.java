/*
 * Declares a strategy that builds the Draw2D connection drawn for a link element.
 */
package com.cyvonia.dna.ide.designer.connection;

import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import org.eclipse.draw2d.Connection;

public interface IConnectionProvider {
	
	public Connection getConnection(ILinkElement linkElement);
}
