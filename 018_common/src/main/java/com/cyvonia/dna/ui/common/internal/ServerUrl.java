/*
 * Static holder of server URL prefixes, all rebuilt from the context path by init.
 */
package com.cyvonia.dna.ui.common.internal;

/**
 * 服务端地址
 *
 */
public class ServerUrl {
  private static String contextPath;
  private static String baseServerUrl;
  private static String serviceUrlPrefix;
  private static String imageServiceUrlPrefix;
  static{
    init(null, "");
  }
  
  public static void init(String url, String cp){
    // A repeat call with the same non-null path changes nothing; a null path is stored as "".
    if(cp != null && cp.equals(contextPath)){
      return;
    }  
    contextPath = cp;
    if(contextPath == null){
      contextPath = "";
    }
    // For path "/app": "/app/dnaserver?", then "/app/dnaserver?serviceId=", then
    // "/app/dnaserver?serviceId=image&imageId=".
    baseServerUrl = contextPath + "/dnaserver?";
    serviceUrlPrefix = baseServerUrl + "serviceId=";
    imageServiceUrlPrefix = serviceUrlPrefix + "image&imageId=";
  }

  
  public static String getContextPath(){
    return contextPath;
  }

  public static String getBaseServerUrl(){
    return baseServerUrl;
  }
  
  public static String getServiceUrlPrefix(){
    return serviceUrlPrefix;
  }

  public static String getImageServiceUrlPrefix(){
    return imageServiceUrlPrefix;
  }
}
