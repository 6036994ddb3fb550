package com.cyvonia.dna.core.misc;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A read-only XML element (or the document node {@link SXElementBuilder}
 * builds): its name, attributes, text and child elements.
 */
public final class SXElement {

	/**
	 * The tag name; null for the document node.
	 */
	public final String name;

	private final Node node;

	SXElement(final Node node) {
		this.node = node;
		this.name = node instanceof Element ? ((Element) node).getTagName()
				: null;
	}

	/**
	 * The first child element, null if none.
	 */
	public SXElement firstChild() {
		return next(this.node.getFirstChild(), null);
	}

	/**
	 * The first child element of the tag name, null if none.
	 */
	public SXElement firstChild(final String tag) {
		return next(this.node.getFirstChild(), tag);
	}

	/**
	 * The next element after this one under the same parent, null if none.
	 */
	public SXElement nextSibling() {
		return next(this.node.getNextSibling(), null);
	}

	/**
	 * The child elements of the tag name, in order.
	 */
	public Iterable<SXElement> getChildren(final String tag) {
		final List<SXElement> children = new ArrayList<SXElement>();
		for (SXElement child = this.firstChild(tag); child != null; child = next(
				child.node.getNextSibling(), tag)) {
			children.add(child);
		}
		return children;
	}

	/**
	 * The attribute's value, null if the element lacks it.
	 */
	public String getAttribute(final String attrName) {
		if (this.node instanceof Element) {
			final Element element = (Element) this.node;
			if (element.hasAttribute(attrName)) {
				return element.getAttribute(attrName);
			}
		}
		return null;
	}

	/**
	 * The attribute's value as text, null if the element lacks it.
	 */
	public String getString(final String attrName) {
		return this.getAttribute(attrName);
	}

	public String getAttribute(final String attrName, final String defaultValue) {
		final String value = this.getAttribute(attrName);
		return value == null ? defaultValue : value;
	}

	/**
	 * Whether the attribute is "true" (any case); false if missing.
	 */
	public boolean getBoolean(final String attrName) {
		return this.getBoolean(attrName, false);
	}

	public boolean getBoolean(final String attrName, final boolean defaultValue) {
		final String value = this.getAttribute(attrName);
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		return Boolean.parseBoolean(value.trim());
	}

	public int getInt(final String attrName) {
		return Integer.parseInt(this.getAttribute(attrName).trim());
	}

	public int getInt(final String attrName, final int defaultValue) {
		final String value = this.getAttribute(attrName);
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		return Integer.parseInt(value.trim());
	}

	/**
	 * The text inside the element, its CDATA included, trimmed.
	 */
	public String getText() {
		return this.node.getTextContent().trim();
	}

	/**
	 * The text of the element's CDATA sections, null if it has none.
	 */
	public String getCDATA() {
		StringBuilder text = null;
		for (Node n = this.node.getFirstChild(); n != null; n = n
				.getNextSibling()) {
			if (n.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (text == null) {
					text = new StringBuilder();
				}
				text.append(n.getNodeValue());
			}
		}
		return text == null ? null : text.toString();
	}

	@Override
	public String toString() {
		return "<" + this.name + ">";
	}

	private static SXElement next(Node n, final String tag) {
		for (; n != null; n = n.getNextSibling()) {
			if (n instanceof Element
					&& (tag == null || tag.equals(((Element) n).getTagName()))) {
				return new SXElement(n);
			}
		}
		return null;
	}
}
