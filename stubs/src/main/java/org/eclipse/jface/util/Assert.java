/*
 * Stand-in for org.eclipse.jface.util.Assert, which current JFace no longer holds but GEF 3.2
 * (ActionRegistry, GraphicalViewerImpl, ToolEntry, ZoomManager) still calls: hands each check on
 * to org.eclipse.core.runtime.Assert of equinox.common.
 */
package org.eclipse.jface.util;

public final class Assert
{
    private Assert()
    {
    }

    public static void isNotNull(Object object)
    {
        org.eclipse.core.runtime.Assert.isNotNull(object);
    }

    public static void isNotNull(Object object, String message)
    {
        org.eclipse.core.runtime.Assert.isNotNull(object, message);
    }

    public static boolean isTrue(boolean expression)
    {
        return org.eclipse.core.runtime.Assert.isTrue(expression);
    }

    public static boolean isTrue(boolean expression, String message)
    {
        return org.eclipse.core.runtime.Assert.isTrue(expression, message);
    }
}
