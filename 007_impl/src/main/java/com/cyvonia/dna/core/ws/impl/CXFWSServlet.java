/*
 * Runs CXF as a servlet without Spring, with the CXF class loader as the thread context loader
 * while the bus loads and while each request is served. Before the class is first used, the JAXB
 * context factory system property gets a default value when none is set. After loading, the
 * servlet's bus becomes CXF's default bus, so code that asks BusFactory for the default bus gets
 * this one.
 */
package com.cyvonia.dna.core.ws.impl;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.cxf.BusFactory;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;

public final class CXFWSServlet extends CXFNonSpringServlet {
    private final static String jaxbContextFactory = "javax.xml.bind.JAXBContext"; //$NON-NLS-1$
    static {
        final String jaxbcf = System.getProperty(jaxbContextFactory);
        // Only fills the property when it is absent or empty, so a value set elsewhere wins.
        if (jaxbcf == null || jaxbcf.length() == 0) {
            System.setProperty(jaxbContextFactory, "com.sun.xml.bind.v2.ContextFactory"); //$NON-NLS-1$
        }
    }

    @Override
    public void loadBus(ServletConfig sc) {
        final Thread thread = Thread.currentThread();
        final ClassLoader oldCl = thread.getContextClassLoader();
        if (CXFHelper.CLASS_LOADER != oldCl) {
            thread.setContextClassLoader(CXFHelper.CLASS_LOADER);
        }
        try {
            super.loadBus(sc);
            BusFactory.setDefaultBus(this.getBus());
        } finally {
            // Puts the caller's loader back only if it was replaced, and does so even when loading
            // fails.
            if (CXFHelper.CLASS_LOADER != oldCl) {
                thread.setContextClassLoader(oldCl);
            }
        }
    }

    @Override
    public void service(ServletRequest req, ServletResponse res)
            throws ServletException, IOException {
        final Thread thread = Thread.currentThread();
        final ClassLoader oldCl = thread.getContextClassLoader();
        if (CXFHelper.CLASS_LOADER != oldCl) {
            thread.setContextClassLoader(CXFHelper.CLASS_LOADER);
        }
        try {
            super.service(req, res);
        } finally {
            if (CXFHelper.CLASS_LOADER != oldCl) {
                thread.setContextClassLoader(oldCl);
            }
        }
    }

    private static final long serialVersionUID = 1L;

}
