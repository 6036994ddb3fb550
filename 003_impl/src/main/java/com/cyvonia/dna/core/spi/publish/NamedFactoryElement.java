package com.cyvonia.dna.core.spi.publish;

/**
 * What a {@link NamedFactory} keeps of a declared element: at least its name.
 */
public class NamedFactoryElement implements PublishedElement {

	private final String name;

	private SpaceToken space;

	public NamedFactoryElement(final String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * The space of the bundle that declared the element, null if none.
	 */
	public final SpaceToken getSpace() {
		return this.space;
	}

	final void setSpace(final SpaceToken space) {
		this.space = space;
	}
}
