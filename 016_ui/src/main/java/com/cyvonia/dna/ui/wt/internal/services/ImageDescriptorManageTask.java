/*
 * Task carrying one image descriptor, with the Method enum naming its two operations, REGISTER and
 * UNREGISTER, as the task's method type.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.core.invoke.Task;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

public class ImageDescriptorManageTask extends Task<ImageDescriptorManageTask.Method> {
    public final ImageDescriptor imageDescriptor;

    public ImageDescriptorManageTask(final ImageDescriptor imageDescriptor){
	this.imageDescriptor = imageDescriptor;
    }

    public static enum Method{REGISTER, UNREGISTER};

}
