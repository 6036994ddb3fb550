/*
 * Stand-in for SWT's Windows-only org.eclipse.swt.internal.win32.OS (Win32 calls). Windows is a host
 * these machines lack: on GTK the two calls the code makes are handed to their GTK counterparts,
 * WM_PRINT to gtk_widget_draw (the window paints itself into the cairo context given as the device
 * context) and ShowWindow(SW_HIDE) to gtk_widget_hide.
 */
package org.eclipse.swt.internal.win32;

import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk3.GTK3;

public class OS
{
    public static final int SW_HIDE = 0;

    public static final int WM_PRINT = 0x317;

    public static final int PRF_CLIENT = 0x4;

    public static final int PRF_ERASEBKGND = 0x8;

    public static final int PRF_CHILDREN = 0x10;

    public static final int PRF_NONCLIENT = 0x2;

    public static boolean ShowWindow(long hWnd, int nCmdShow)
    {
        if (nCmdShow != SW_HIDE)
            return false;
        GTK.gtk_widget_hide(hWnd);
        return true;
    }

    public static long SendMessage(long hWnd, int msg, long wParam, long lParam)
    {
        if (msg != WM_PRINT || GTK.GTK4)
            return 0;
        GTK3.gtk_widget_draw(hWnd, wParam);
        return 0;
    }
}
