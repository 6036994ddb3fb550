/*
 * Gives a progress bar a fixed natural size, 170 by 18, or 18 by 170 under the vertical style bit,
 * and lets each given hint replace its own dimension independently.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ProgressBarElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class ProgressBarMapping extends ControlMapping<ProgressBarElement> {

    @Override
    public Point computeSize(ProgressBarElement element, int wHint, int hHint, boolean flushCache) {
        Point size = new Point(0, 0);
        // -1 means no size hint
        if (wHint != -1) {
            size.x = wHint;
        } else {
            // Example: a vertical bar with wHint 30 and no hHint yields 30 by 170.
            size.x = getPerfectSize(element).x;
        }
        if (hHint != -1) {
            size.y = hHint;
        } else {
            size.y = getPerfectSize(element).y;
        }
        return size;
    }

    private Point getPerfectSize(ProgressBarElement element) {
        // vertical style bit
        if ((element.getStyle() & 0x200) != 0) {
            return new Point(18, 170);
        }
        return new Point(170, 18);
    }

}
