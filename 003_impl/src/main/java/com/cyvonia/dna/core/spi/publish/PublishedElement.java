package com.cyvonia.dna.core.spi.publish;

/**
 * What a {@link PublishedElementGatherer} makes of a declared element.
 */
public interface PublishedElement {
}
