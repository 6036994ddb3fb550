/*
 * Reports an image area's preferred size as its image's own width and height, ignoring both hints,
 * and falls back to 200 by 200 when no image is set.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ImageAreaElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class ImageAreaMapping extends ControlMapping<ImageAreaElement> {

    @Override
    public Point computeSize(ImageAreaElement element, int wHint, int hHint, boolean flushCache) {
        ImageDescriptor image = element.getImage();
        if (image != null) {
            return new Point(image.getWidth(), image.getHeight());
        }
        return new Point(200, 200);
    }

}
