/*
 * Spread lifecycle of a SpreadInfoNode, which starts at Default.
 */
package com.cyvonia.dna.ui.lightweight.update;

public enum SpreadState {
	Default,

	/**
	 * 展开中
	 */
	Spreading,
	/**
	 * 展开完毕
	 */
	Spreaded;
}
