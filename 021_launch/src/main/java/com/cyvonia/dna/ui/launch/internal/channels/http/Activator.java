package com.cyvonia.dna.ui.launch.internal.channels.http;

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

    public Object addingService(ServiceReference reference) {
        Object obj = _context.getService(reference);
        if (obj instanceof HttpService) {
            Activator.httpService = (HttpService) obj;
        }
        return obj;
    }

    public void modifiedService(ServiceReference reference, Object service) {

    }

    public void removedService(ServiceReference reference, Object service) {
        this.httpServiceTracker.close();
        this.httpServiceTracker = null;
    }

    public static HttpService getHttpService() {
        return httpService;
    }

    public static Bundle getBundel() {
        return _context.getBundle();
    }
}
