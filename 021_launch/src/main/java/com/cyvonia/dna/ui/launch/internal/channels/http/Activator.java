/*
 * Registers the UI servlets with the OSGi HttpService. start opens a ServiceTracker on
 * HttpService, and when the tracker hands over a service, addingService registers the channel
 * servlet, the JSP dispatch servlet and the entry servlet under their aliases. The bundle context
 * and the last HttpService received are kept in static fields so other classes can reach them
 * through getHttpService and getBundel. start has to run first because addingService reads the
 * stored context.
 */
package com.cyvonia.dna.ui.launch.internal.channels.http;

import com.cyvonia.dna.ui.launch.http.SystemEntryServlet;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class Activator implements BundleActivator, ServiceTrackerCustomizer {

    private ServiceTracker httpServiceTracker;

    private static BundleContext _context;

    private static HttpService httpService;

    public void start(BundleContext context) throws Exception {
        _context = context;
        httpServiceTracker = new ServiceTracker(context,
                HttpService.class.getName(), this);
        httpServiceTracker.open();
    }

    public void stop(BundleContext context) throws Exception {
        this.httpServiceTracker.close();
        this.httpServiceTracker = null;
        _context = null;
    }

    /**
     * A tracked object that is not an HttpService is returned as is, with nothing registered. Any
     * registration failure is rethrown as IllegalStateException.
     */
    public Object addingService(ServiceReference reference) {
        Object obj = _context.getService(reference);
        if (obj instanceof HttpService) {
            Activator.httpService = (HttpService) obj;
            try {
                // the channel (/dnaserver), the JSP pages (/dna4jsp/*), and the ui entries (/<entry>, /app/<entry>)
                httpService.registerServlet("/dnaserver", new HttpChannelServer(), null, null);
                httpService.registerServlet("/dna4jsp", new DNADispatchServlet(), null, null);
                httpService.registerServlet("/", new SystemEntryServlet(), null, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return obj;
    }

    public void modifiedService(ServiceReference reference, Object service) {

    }

    public void removedService(ServiceReference reference, Object service) {
        this.httpServiceTracker.close();
        this.httpServiceTracker = null;
    }

    /**
     * Stays null until addingService has received an HttpService.
     */
    public static HttpService getHttpService() {
        return httpService;
    }

    public static Bundle getBundel() {
        return _context.getBundle();
    }
}
