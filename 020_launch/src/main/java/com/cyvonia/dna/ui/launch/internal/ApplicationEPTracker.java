/*
 * Listens on the application extension point and turns each contributed configuration element into
 * a client descriptor registration. The ExtensionPointTracker calls added and removed as
 * extensions come and go, and start and stop open and close that tracker. Desktop clients also get
 * an ApplicationBean filled from their bundle and registered under their application type. Any
 * element that fails is logged and skipped, so one bad contribution does not stop the others.
 */
package com.cyvonia.dna.ui.launch.internal;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.ApplicationBean;
import com.cyvonia.dna.ui.engine.ApplicationRegister;
import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.ClientDescriptorRegistry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.InvalidRegistryObjectException;

public class ApplicationEPTracker implements ExtensionPointTracker.Listener {

  private ExtensionPointTracker tracker;

  private static final String EXTENSION_POINT = "com.cyvonia.dna.ui.launch.application";//$NON-NLS-1$

  /**
   * 创建一个跟踪扩展点的对象。 此类的扩展点为应用程序
   * 
   * @param registry
   */
  public ApplicationEPTracker(final IExtensionRegistry registry) {
    // The tracker is opened in the constructor, so extensions already present are reported to
    // added before start is called.
    tracker = new ExtensionPointTracker(registry, EXTENSION_POINT, this);
    tracker.open();
  }

  @Override
  public void added(final IExtension extension) {
    final IConfigurationElement[] configs = extension.getConfigurationElements();
    if (configs != null) {
      for (int i = 0; i < configs.length; i++) {
        // Errors are caught per element: a failed instantiation or a stale registry object is
        // logged and the loop moves on to the next element.
        try {
          final ClientDescriptor clientDescriptor = (ClientDescriptor) configs[i]
              .createExecutableExtension("clientDescriptor");//$NON-NLS-1$
          if (clientDescriptor != null) {
            ClientDescriptorRegistry.register(clientDescriptor);

            // Only descriptors whose UI type is exactly desktop get an application bean, loaded
            // from the element's bundleID attribute and keyed by the descriptor's app type.
            if ("desktop".equals(clientDescriptor.getUIType())) { //$NON-NLS-1$
              final String bundleID = configs[i].getAttribute("bundleID");//$NON-NLS-1$
              final ApplicationBean applicationBean = new ApplicationBean();
              ApplicationRegister.loadFeature(bundleID, applicationBean);
              ApplicationRegister.register(clientDescriptor.getAppType(),
                  applicationBean);
            }
          }

        } catch (final CoreException e) {
          LogUtil.log(e);
        } catch (final InvalidRegistryObjectException e) {
          LogUtil.log(e);
        }
      }
    }
  }

  @Override
  public void removed(final IExtension extension) {
    final IConfigurationElement[] configs = extension.getConfigurationElements();
    if (configs != null) {
      for (int i = 0; i < configs.length; i++) {
        try {
          // Removal unregisters by the element's protocol attribute; the descriptor created in
          // added is not looked up or removed from ClientDescriptorRegistry here.
          ApplicationRegister.unregister(configs[i]
              .getAttribute("protocol"));//$NON-NLS-1$
        } catch (final InvalidRegistryObjectException e) {
          LogUtil.log(e);
        }
      }
    }
  }

  public void start() {
    tracker.open();
  }

  public void stop() {
    tracker.close();
  }
}
