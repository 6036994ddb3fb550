/*
 * Holds one UI entry declaration. The name goes to the NamedFactoryElement base. The class
 * attribute is loaded through the bundle with UIEntry as the expected type. The constructor
 * declares ClassNotFoundException for a class that cannot be loaded.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;
import com.cyvonia.dna.ui.wt.UIEntry;

class UIEntryInfo extends NamedFactoryElement {
    final Class<UIEntry> entryClass; static final String xml_attr_name = "name";

    final static String xml_attr_class = "class";

    public UIEntryInfo(final SXElement element, final BundleToken bundle) throws ClassNotFoundException {
        super(element.getAttribute(xml_attr_name));
        final Class<?> clazz = bundle.loadClass(element.getAttribute(xml_attr_class), UIEntry.class);
        @SuppressWarnings("unchecked")
        final Class<UIEntry> type = (Class<UIEntry>) clazz;
        this.entryClass = type;
    }
}
