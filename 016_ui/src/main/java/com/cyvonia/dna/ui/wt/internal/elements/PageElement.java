/*
 * Composite element for a page, with a per-thread slot holding a SpaceToken.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.core.spi.publish.SpaceToken;

public class PageElement extends CompositeElement {

	public PageElement(int style) {
		super(style);
	}

	public static ThreadLocal<SpaceToken> spaceTokenHolder = new ThreadLocal<SpaceToken>();

}
