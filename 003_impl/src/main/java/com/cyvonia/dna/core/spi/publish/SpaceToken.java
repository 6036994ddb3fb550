package com.cyvonia.dna.core.spi.publish;

/**
 * Names a space (a part of the published world, as a bundle declares it)
 * that elements and situations belong to.
 */
public final class SpaceToken {

	private final String name;

	public SpaceToken(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
