/*
 * Listens on the UI-service extension point and registers each contributed UIService with
 * ServiceRegistry, the same registry the activator fills with its built-in services. added creates
 * an instance from each configuration element's class attribute and registers it; removed creates
 * another instance the same way and unregisters that one. Errors on an element are logged and the
 * loop continues with the next element.
 */
package com.cyvonia.dna.ui.launch.internal;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.ServiceRegistry;
import com.cyvonia.dna.ui.engine.UIService;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.InvalidRegistryObjectException;

public class UIServiceEPTracker implements ExtensionPointTracker.Listener {

  private ExtensionPointTracker tracker;

  private static final String EXTENSION_POINT = "com.cyvonia.dna.ui.launch.uiservices";//$NON-NLS-1$

  /**
   * 创建一个跟踪扩展点的对象。 此类的扩展点为UIService
   * 
   * @param registry
   */
  public UIServiceEPTracker(final IExtensionRegistry registry) {
    tracker = new ExtensionPointTracker(registry, EXTENSION_POINT, this);
    tracker.open();
  }

  @Override
  public void added(final IExtension extension) {
    final IConfigurationElement[] configs = extension.getConfigurationElements();
    if (configs != null) {
      for (int i = 0; i < configs.length; i++) {
        try {
          // A contributed class that is not a UIService fails this cast with an exception neither
          // catch handles.
          final UIService uiService = (UIService) configs[i]
              .createExecutableExtension("class");//$NON-NLS-1$
          ServiceRegistry.register(uiService);
        } catch (final InvalidRegistryObjectException e) {
          LogUtil.log(e);
        } catch (final CoreException e) {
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
          // This is a newly created object, not the one registered in added, since no instance is
          // kept between the two calls.
          final UIService uiService = (UIService) configs[i]
              .createExecutableExtension("class");//$NON-NLS-1$
          ServiceRegistry.unregister(uiService);
        } catch (final InvalidRegistryObjectException e) {
          LogUtil.log(e);
        } catch (final CoreException e) {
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
