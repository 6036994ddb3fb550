/*
 * Builds the workflow designer's right-click menu: first the standard groups, then each menu group
 * the designer names, filled with its enabled actions.
 */
package com.cyvonia.dna.ide.designer.workflow;

import com.cyvonia.dna.ide.designer.actions.ActionConstants;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;

/**
 * 工作流设计器的右键菜单：标准分组，再按组加入设计器登记的Action。
 */
public class WorkflowDesignerContextMenuProvider extends ContextMenuProvider {

    private WorkflowDesigner designer;

    public WorkflowDesignerContextMenuProvider(EditPartViewer viewer,
            WorkflowDesigner designer) {
        super(viewer);
        this.designer = designer;
    }

    public void buildContextMenu(IMenuManager menu) {
        ActionConstants.addStandardActionGroups(menu);

        for (String groupName : this.designer.getMenuGroupNames()) {
            // A group not already in the menu gets a Separator with its name, because
            // appendToGroup throws when the named group is missing.
            if (menu.find(groupName) == null) {
                menu.add(new Separator(groupName));
            }
            for (IAction action : this.designer.getMenuGroup(groupName)) {
                // Null and disabled actions are left out; enablement is judged when the menu is
                // built.
                if (action != null && action.isEnabled()) {
                    menu.appendToGroup(groupName, action);
                }
            }
        }
    }
}
