/*
 * Contract for a server-side layout: report a composite's preferred size for the given hints and
 * place the composite's children.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;

public interface IServerLayout {

	Point computeSize(CompositeElement composite, int wHint, int hHint, boolean flushCache);

	void layout(CompositeElement composite, boolean flushCache);

}
