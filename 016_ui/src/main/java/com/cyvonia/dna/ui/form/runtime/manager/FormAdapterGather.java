/*
 * Turns configuration elements into widget producers. Parsing an element loads the producer class
 * named by its class attribute and registers one fresh instance with WidgetHandle. Creating an
 * element instantiates that same class with the given context and arguments.
 */
package com.cyvonia.dna.ui.form.runtime.manager;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;
import com.cyvonia.dna.ui.form.runtime.producer.WidgetHandle;
import com.cyvonia.dna.ui.form.runtime.producer.WidgetProducer;

public class FormAdapterGather extends NamedFactory<WidgetProducer, WidgetAdapterInfo> {

    @Override
    protected WidgetProducer doNewElement(Context context,
            WidgetAdapterInfo meta, Object... adArgs) {
        return (WidgetProducer) newElement(meta.clazz, context, adArgs);
    }

    @Override
    protected WidgetAdapterInfo parseElement(SXElement element, BundleToken bundle)
        throws Throwable {
        WidgetAdapterInfo info = new WidgetAdapterInfo(element, bundle);
        // Registration happens at parse time, so a producer class without an accessible no-arg
        // constructor makes parsing throw.
        WidgetHandle.register(info.clazz.newInstance());
        return info;
    }

}
