/*
 * Bundle activator that registers nine built-in UI service singletons with ServiceRegistry on
 * start and unregisters them on stop. It also tracks the OSGi IExtensionRegistry service: when it
 * appears, addingService starts three extension-point trackers for adapter factories, UI services
 * and applications, and removedService stops them when that registry goes away. The bundle context
 * is kept in a static field between start and stop because addingService needs it to fetch the
 * service object.
 */
package com.cyvonia.dna.ui.launch.internal;

import com.cyvonia.dna.ui.engine.ServiceRegistry;
import com.cyvonia.dna.ui.wt.internal.services.BlankHtmlService;
import com.cyvonia.dna.ui.wt.internal.services.ClientRemoteInvokeService;
import com.cyvonia.dna.ui.wt.internal.services.ClientScriptService;
import com.cyvonia.dna.ui.wt.internal.services.CredentialValidateService;
import com.cyvonia.dna.ui.wt.internal.services.DocImageService;
import com.cyvonia.dna.ui.wt.internal.services.ImageService;
import com.cyvonia.dna.ui.wt.internal.services.ObjectVisitorService;
import com.cyvonia.dna.ui.wt.internal.services.PrintHtmlService;
import com.cyvonia.dna.ui.wt.internal.services.RichTextHtmlService;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class Activator implements BundleActivator, ServiceTrackerCustomizer {

  /**
   * Must be set before the tracker is opened, because opening it can call addingService right away
   * for a registry that is already available.
   */
  private static BundleContext bundleContext;

  private ServiceTracker registryTracker;
  private IExtensionRegistry registry;
  private IOAdapterFactoryEPTracker adapterFactoryEPTracker;
  private UIServiceEPTracker uiServiceEPTracker;
  private ApplicationEPTracker applicationEPTracker;

  @Override
  public void start(final BundleContext context) throws Exception {
    Activator.bundleContext = context;
    // Passing this as the customizer routes tracker events to addingService and removedService
    // below.
    registryTracker = new ServiceTracker(context, IExtensionRegistry.class.getName(), this);
    registryTracker.open();
    ServiceRegistry.register(ImageService.INSTANCE);
    ServiceRegistry.register(BlankHtmlService.INSTANCE);
    ServiceRegistry.register(RichTextHtmlService.INSTANCE);
    ServiceRegistry.register(ObjectVisitorService.INSTANCE);
    ServiceRegistry.register(ClientScriptService.INSTANCE);
    ServiceRegistry.register(ClientRemoteInvokeService.INSTANCE);
    ServiceRegistry.register(PrintHtmlService.INSTANCE);
    ServiceRegistry.register(DocImageService.INSTANCE);
    ServiceRegistry.register(CredentialValidateService.INSTANCE);
  }

  @Override
  public void stop(final BundleContext context) throws Exception {
    ServiceRegistry.unregister(ImageService.INSTANCE);
    ServiceRegistry.unregister(BlankHtmlService.INSTANCE);
    ServiceRegistry.unregister(RichTextHtmlService.INSTANCE);
    ServiceRegistry.unregister(ObjectVisitorService.INSTANCE);
    ServiceRegistry.unregister(ClientScriptService.INSTANCE);
    ServiceRegistry.unregister(ClientRemoteInvokeService.INSTANCE);
    ServiceRegistry.unregister(PrintHtmlService.INSTANCE);
    ServiceRegistry.unregister(CredentialValidateService.INSTANCE);
    ServiceRegistry.unregister(DocImageService.INSTANCE);
    // Closing the tracker calls removedService for a registry still tracked, which stops the three
    // extension-point trackers; the context is cleared only afterwards.
    registryTracker.close();
    Activator.bundleContext = null;
  }

  @Override
  public Object addingService(final ServiceReference reference) {
    // The object returned here is what the tracker later hands back to removedService, which
    // compares it to the stored registry by identity.
    final Object service = Activator.bundleContext.getService(reference);
    if (service instanceof IExtensionRegistry) {
      registry = (IExtensionRegistry) service;
      // Each tracker is built with the newly found registry and opens its own
      // ExtensionPointTracker, so existing and later extensions of its point are handled from here
      // on.
      adapterFactoryEPTracker = new IOAdapterFactoryEPTracker(registry);
      adapterFactoryEPTracker.start();
      uiServiceEPTracker = new UIServiceEPTracker(registry);
      uiServiceEPTracker.start();
      applicationEPTracker = new ApplicationEPTracker(registry);
      applicationEPTracker.start();
    }
    // Returning the service, even when it is not an IExtensionRegistry, keeps the reference
    // tracked.
    return service;
  }

  @Override
  public void modifiedService(final ServiceReference reference, final Object service) {
  }

  @Override
  public void removedService(final ServiceReference reference, final Object service) {
    // Only the registry that started the trackers triggers a shutdown; the null checks let this
    // run safely even if a tracker was never created or was already cleared.
    if (service == registry) {
      if (adapterFactoryEPTracker != null) {
        adapterFactoryEPTracker.stop();
        adapterFactoryEPTracker = null;
      }
      if (uiServiceEPTracker != null) {
        uiServiceEPTracker.stop();
        uiServiceEPTracker = null;
      }
      if (applicationEPTracker != null) {
        applicationEPTracker.stop();
        applicationEPTracker = null;
      }
      registry = null;
    }
  }
}
