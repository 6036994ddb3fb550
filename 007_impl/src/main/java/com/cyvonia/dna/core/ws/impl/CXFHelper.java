/*
 * Holds the class loader that loaded CXF's BusFactory class, for context-loader switching.
 */
package com.cyvonia.dna.core.ws.impl;

import org.apache.cxf.BusFactory;

public final class CXFHelper {
    private CXFHelper() {
    }

    public static final ClassLoader CLASS_LOADER;
    static {
        CLASS_LOADER = BusFactory.class.getClassLoader();
    }

}
