/*
 * Holds factories in one static map keyed by each factory's own name. Registering a second factory
 * with the same name replaces the first, and looking up an unknown name returns null.
 */
package com.cyvonia.dna.ui.engine.adapter;

import java.util.HashMap;
import java.util.Map;

public class IOAdapterFactoryRegistry {

    private static final Map<String, IOAdapterFactory<? extends IOContext>> registry = new HashMap<String, IOAdapterFactory<? extends IOContext>>();

    public static IOAdapterFactory<? extends IOContext> getUIAdapterFactory(String tName) {
        return registry.get(tName);
    }

    public static void register(IOAdapterFactory<? extends IOContext> factory) {
        registry.put(factory.getName(), factory);
    }

    public static void unregister(IOAdapterFactory<? extends IOContext> factory) {
        registry.remove(factory.getName());
    }
}
