/*
 * Resolves text and image resources from the plugin identified by PLUGIN_ID.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

public class ResourceFactory {
  public static final String PLUGIN_ID = "com.cyvonia.dna.ui.wt";
  
  public final static String getText(String name){
    return TextFileDescriptor.getDescriptor(PLUGIN_ID,name).getContent();
  }
  
  /**
   * Image names are resolved under "/images/", so "error.gif" becomes "/images/error.gif" within
   * the plugin.
   */
  public static FileImageDescriptor getImage(String imageName){
    return FileImageDescriptor.createImageDescriptor(PLUGIN_ID,
        new StringBuilder("/images/").
        append(imageName).toString());
  }
  
}
