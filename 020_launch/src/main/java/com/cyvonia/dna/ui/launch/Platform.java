/*
 * Static facade that forwards plugin class loading, resource and data-file lookup and bundle
 * lookup to EngineTools, returning its results unchanged. It also lets callers register an
 * IPluginResourceProvider of this package by wrapping it in the engine's internal provider
 * interface. Register and unregister are synchronized on the Platform class, so the two cannot run
 * at the same time.
 */
package com.cyvonia.dna.ui.launch;

import com.cyvonia.dna.ui.engine.internal.EngineTools;

import java.io.File;
import java.net.URL;

import org.osgi.framework.Bundle;

public class Platform {

  public static final String DEFAULT_SITE_NAME = "";

  public static final char SPACE_SEPARATOR = '/';

  /**
   * 加载插件中的类
   * 
   * @param pluginId 插件ID
   * @param name 类名
   * @return 加载的类
   * @throws ClassNotFoundException
   */
  public static Class<?> loadClass(final String pluginId, final String name)
      throws ClassNotFoundException {
    return EngineTools.loadClass(pluginId, name);
  }

  /**
   * 获取插件的资源
   * 
   * @param pluginId 插件ID
   * @param name 资源路径
   */
  public static URL getResource(final String pluginId, final String name) {
    return EngineTools.getResource(pluginId, name);
  }

  /**
   * 获取插件的数据文件
   * 
   * @param pluginId 插件ID
   * @param name 数据文件路径
   */
  public static File getDataFile(final String pluginId, final String name) {
    return EngineTools.getDataFile(pluginId, name);
  }

  public static Bundle getBundle(final String id) {
    return EngineTools.getBundle(id);
  }

  /**
   * 注册一个外部资源提供者
   * @param id 插件id
   * @param provider 资源提供者
   */
  public synchronized static void
      registerPluginResourceProvider(final String id, final IPluginResourceProvider provider) {
    // The anonymous adapter captures the caller's provider and forwards each of its three methods
    // with the same arguments and result. The id parameter of getPluginVersion is the engine's
    // per-call argument and hides the outer registration id.
    EngineTools.registerPluginResourceProvider(id, new com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider() {
      @Override
      public String getPluginVersion(final String id) {
        return provider.getPluginVersion(id);
      }

      @Override
      public URL getResource(final String id, final String path) {
        return provider.getResource(id, path);
      }
      
      @Override
      public String getInfoDefineDefaultText(String name) {
    	  return provider.getInfoDefineDefaultText(name);
      }
    });
  }
  
  /**
   * Uses the same class lock as registerPluginResourceProvider, so a removal never interleaves
   * with a registration for the same id.
   */
  public synchronized static void unregisterPluginResourceProvider(String id) {
	  EngineTools.unregisterPluginResourceProvider(id);
  }
}
