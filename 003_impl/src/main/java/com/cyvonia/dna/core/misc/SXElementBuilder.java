package com.cyvonia.dna.core.misc;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads XML into {@link SXElement}s.
 */
public class SXElementBuilder {

	private final DocumentBuilder builder;

	public SXElementBuilder() {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setNamespaceAware(false);
			factory.setCoalescing(false);
			factory.setExpandEntityReferences(false);
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
			this.builder = factory.newDocumentBuilder();
		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The document node of the file: its firstChild is the root element.
	 */
	public SXElement build(final File file) throws Exception {
		final Document document = this.builder.parse(file);
		return new SXElement(document);
	}

	/**
	 * The document node of the XML the stream gives.
	 */
	public SXElement build(final InputStream stream) throws Exception {
		final Document document = this.builder.parse(stream);
		return new SXElement(document);
	}
}
