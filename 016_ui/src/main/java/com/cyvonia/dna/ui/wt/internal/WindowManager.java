/*
 * Keeps windows keyed by handle in a Hashtable and disposes of them on request.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.ui.wt.widgets.Window;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class WindowManager {

	public Map<String, Window> windows = new Hashtable<String, Window>();
	public void registerWindow(Window window) {
		windows.put(window.getHandle(), window);
	}

	public void unregisterWindow(Window window) {
		windows.remove(window.getHandle());
		// Child windows are collected first and disposed of in a second pass, so the map is not
		// being iterated while windows are disposed. Only windows whose parent handle equals this
		// window's handle are matched.
		List<Window> childWindows = new ArrayList<Window>();
		for(Window w : windows.values()) {
            if(window.getHandle().equals(w.getParentHandle()))
                childWindows.add(w);
		}
        for(Window w : childWindows) {
            if (!w.isDisposed())
                w.dispose();
        }
	}

	public void closeAll() {
		// The values are copied before disposal for the same reason as in unregisterWindow. This
		// method does not clear the map.
		List<Window> allWindows = new ArrayList<Window>();
        for (Window w : windows.values())
            allWindows.add(w);
        for (Window w : allWindows) {
            if (!w.isDisposed())
                w.dispose();
        }
    }

}
