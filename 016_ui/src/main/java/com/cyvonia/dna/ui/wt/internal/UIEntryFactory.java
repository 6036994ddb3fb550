/*
 * Creates UI entry objects by name. The static newEntry works through the instance that the
 * constructor records. It first asks the NamedFactory to build the named element. If that throws,
 * it looks up a public UIEntryInfo in the context and instantiates its entry class. parseElement
 * returns null for declarations without a name.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;
import com.cyvonia.dna.ui.wt.UIEntry;

public class UIEntryFactory extends NamedFactory<UIEntry, UIEntryInfo> {

    private static UIEntryFactory INSTANCE;



    public static UIEntry newEntry(final Context context, final String entryName,
            final Object... args) {
        // Calling newEntry before any instance exists fails with IllegalStateException.
        if (INSTANCE == null)
            throw new IllegalStateException();
        UIEntry entry = null;
        try {
            entry = (UIEntry) INSTANCE.newElement(context, entryName,
                    args);
        } catch (final Exception e) {
            try {
                final com.cyvonia.dna.ui.wt.UIEntryInfo info = (com.cyvonia.dna.ui.wt.UIEntryInfo) context.get(
                		com.cyvonia.dna.ui.wt.UIEntryInfo.class, entryName);
                // newInstance needs an accessible no-argument constructor. Any exception in this
                // fallback becomes an IllegalArgumentException that names the entry.
                entry = (UIEntry) info.getEntryClass().newInstance();
            } catch (final Exception e1) {
                throw new IllegalArgumentException("界面入口" + entryName
                        + "不存在");
            }
        }
        return entry;
    }

    private UIEntryFactory() {
        INSTANCE = this;
    }

    @Override
    protected UIEntry doNewElement(final Context context,
            final UIEntryInfo meta, final Object... adArgs) {
        return (UIEntry) newElement(meta.entryClass, context, adArgs);
    }

    @Override
    protected UIEntryInfo parseElement(final SXElement element,
            final BundleToken bundle) throws Throwable {
    	UIEntryInfo entryInfo = new UIEntryInfo(element, bundle);
        String name = entryInfo.getName();
        if (name == null){
        	return null;
        }
        return entryInfo;
    }

}
