/*
 * Holds one style sheet declaration read from an XML element. The name goes to the
 * NamedFactoryElement base. Title and path are kept as final fields, which StyleSheetFactory uses
 * to build a file descriptor.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;

class StyleSheetInfo extends NamedFactoryElement {

	final String title;
	final String path;
	static final String xml_attr_name = "name";
	final static String xml_attr_title = "title";
	final static String xml_attr_path = "path";

    public StyleSheetInfo(final SXElement element, final BundleToken bundle) throws ClassNotFoundException {
        super(element.getAttribute(xml_attr_name));
        title = element.getAttribute(xml_attr_title);
        path = element.getAttribute(xml_attr_path);
    }

    public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

}
