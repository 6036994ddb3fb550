/*
 * Opens a named template page in one of two ways. It can use a new TemplateWindow tied to the
 * owner's nearest enclosing Window, or show the page directly inside an existing Composite. The
 * two shorter openTemplateWindow overloads lead into the varargs one, which finds the parent
 * handle, creates the window and shows the page.
 */
package com.cyvonia.dna.ui.template.launch;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Page;
import com.cyvonia.dna.ui.wt.widgets.Shell;
import com.cyvonia.dna.ui.wt.widgets.Window;

import java.util.Map;

public class TemplateLauncher {
    public static TemplateWindow openTemplateWindow(Control owner, String templateName, Map<String, Object> pamameters, int windowStyle, int buttonStyle) {
        // The whole map is passed as one argument, so the page receives a single Map rather than
        // separate values.
        return openTemplateWindow(owner, templateName, windowStyle, buttonStyle, new Object[]{pamameters});
    }

    public static TemplateWindow openTemplateWindow(Control owner, String templateName, int windowStyle, int buttonStyle) {
        return openTemplateWindow(owner, templateName, windowStyle, buttonStyle, new Object[]{});
    }

    public static TemplateWindow openTemplateWindow(Control owner, String templateName, int windowStyle, int buttonStyle, Object... args) {
        String parentWindowHandle = null;
        if (owner != null) {
            Composite p = owner.getParent();
            // Climbs the parent chain. The first Window found supplies the parent handle, while
            // reaching a Shell first stops the search with no handle. For example, an owner in a
            // Composite inside Window W gets W's handle.
            while (p != null) {
                if (p instanceof Window) {
                    parentWindowHandle = ((Window) p).getHandle();
                    break;
                } else if (p instanceof Shell) {
                    break;
                }
                p = p.getParent();
            }
        }
        TemplateWindow templateWindow = new TemplateWindow(parentWindowHandle, owner, windowStyle, buttonStyle);
        // A null or empty argument list uses the showPage form without arguments.
        if (args == null || args.length == 0) {
            templateWindow.showPage(templateName);
        } else {
            templateWindow.showPage(templateName, args);
        }
        return templateWindow;
    }

    public static Page showTemplate(Composite target, String templateName) {
        return target.showPage(templateName);
    }

    public static Page showTemplate(Composite target, String templateName, Map<String, Object> pamameters) {
        return target.showPage(templateName, pamameters);
    }

}
