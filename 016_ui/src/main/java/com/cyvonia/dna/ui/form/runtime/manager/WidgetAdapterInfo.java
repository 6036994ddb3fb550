/*
 * One widget producer entry. Its class attribute is both the factory element's name and the class
 * loaded from the bundle, which must be a WidgetProducer type or loading fails.
 */
package com.cyvonia.dna.ui.form.runtime.manager;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;
import com.cyvonia.dna.ui.form.runtime.producer.WidgetProducer;

class WidgetAdapterInfo extends NamedFactoryElement {

    static final String xml_attr_class = "class";

    Class<WidgetProducer> clazz;

    public WidgetAdapterInfo(SXElement element, BundleToken bundle)
            throws ClassNotFoundException {
        super(element.getAttribute(xml_attr_class));
        clazz = bundle.loadClass(element
                .getAttribute(xml_attr_class),
                WidgetProducer.class);
    }
}
