/*
 * Per-control fill data whose default and current sizes start at -1 and whose current hints start
 * at 0.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

public class FillDataWrapper extends AbstractServerLayoutData {

	public int defaultWidth = -1;

	public int defaultHeight = -1;

	public int currentWhint;

	public int currentHhint;

	public int currentWidth = -1;

	public int currentHeight = -1;
}
