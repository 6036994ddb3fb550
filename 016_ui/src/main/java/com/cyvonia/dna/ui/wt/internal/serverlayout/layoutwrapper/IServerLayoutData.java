/*
 * Per-control layout data that can measure its control and drop any cached measurement.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

public interface IServerLayoutData {

	Point computeSize(ControlElement control, int wHint, int hHint, boolean flushCache);

	void flushCache();
}
