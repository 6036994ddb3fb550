/*
 * Looks up an image of the com.cyvonia.dna.ui.custom bundle under its "/images/" folder, so the
 * name "a.gif" becomes the path "/images/a.gif".
 */
package com.cyvonia.dna.ui.custom.internal;

import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;

public class ResourceFactory {
  public static final String PLUGIN_ID = "com.cyvonia.dna.ui.custom";

  public static FileImageDescriptor getImage(String imageName){
    return FileImageDescriptor.createImageDescriptor(PLUGIN_ID,
        new StringBuilder("/images/").
        append(imageName).toString());
  }

}
