package com.cyvonia.dna.core.spi.publish;

import com.cyvonia.dna.core.misc.SXElement;

/**
 * A gatherer of the elements of one kind that bundles declare in their
 * publish descriptors (see ApplicationImpl.publishBundles); the core creates
 * it from the descriptor's gathering section.
 */
public abstract class PublishedElementGatherer<TElement extends PublishedElement> {

	/**
	 * Parses a declared element; the core calls it for each element of the
	 * gatherer's kind.
	 * 
	 * @return the element, or null when the declaration gives none
	 */
	public TElement gather(final SXElement element, final BundleToken bundle,
			final SpaceToken space) throws Throwable {
		return this.parseElement(element, bundle);
	}

	/**
	 * Parses a declared element, null to skip it.
	 */
	protected abstract TElement parseElement(SXElement element,
			BundleToken bundle) throws Throwable;
}
