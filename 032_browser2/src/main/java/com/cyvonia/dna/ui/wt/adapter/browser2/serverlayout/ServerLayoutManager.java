/*
 * Static helpers that hand server-side layout and preferred-size computation to the composite
 * itself. computeSize passes -1 for both hints, meaning unconstrained.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.WindowElement;

public class ServerLayoutManager {

	public static void layout(CompositeElement composite) {
		composite.layoutOnServer();
	}

	public static Point computeSize(CompositeElement composite) {
		return composite.computeSize(-1, -1, true);
	}

	public static void windowLayout(WindowElement window) {

	}
}
