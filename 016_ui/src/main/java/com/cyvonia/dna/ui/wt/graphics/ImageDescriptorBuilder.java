/*
 * Builds an image descriptor from an assembly id string.
 */
package com.cyvonia.dna.ui.wt.graphics;

public interface ImageDescriptorBuilder {
    ImageDescriptor createImageDescriptor(String assemblyid);
}
