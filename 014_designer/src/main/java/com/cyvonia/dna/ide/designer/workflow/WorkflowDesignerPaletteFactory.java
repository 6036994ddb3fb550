/*
 * Builds the workflow designer's GEF palette. A tools group holds the default selection tool, a
 * marquee tool in a stack, and a connection tool whose SimpleFactory creates LinkElement objects.
 * Each workflow catalog from ToolkitManager then becomes a drawer with one creation entry per
 * visible element, group by group, with separators between groups.
 */
package com.cyvonia.dna.ide.designer.workflow;

import com.cyvonia.dna.ide.designer.DesignerElementFactory;
import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.CompositeElement;
import com.cyvonia.dna.ide.designer.elements.FigureElement;
import com.cyvonia.dna.ide.designer.elements.LinkElement;
import com.cyvonia.dna.ide.designer.toolkit.ToolkitElement;
import com.cyvonia.dna.ide.designer.toolkit.ToolkitManager;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.palette.PaletteStack;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.SimpleFactory;

/**
 * 工作流设计器的调色板：工具组(选择、框选、连线)，以及每个工作流元素分类一个抽屉。
 */
public class WorkflowDesignerPaletteFactory {

    /**
     * 创建调色板。
     * 
     * @param designerBase
     *            新建元素所属的设计器
     * @return 调色板根
     */
    public static PaletteRoot createPalette(WorkflowDesignerBase designerBase) {
        PaletteRoot palette = new PaletteRoot();

        PaletteGroup tools = new PaletteGroup(
                DesignerMessages.WorkflowDesigner_Palette_ToolsGroup_Name);
        ToolEntry selection = new SelectionToolEntry();
        tools.add(selection);
        PaletteStack marquee = new PaletteStack(
                DesignerMessages.Designer_Palette_ToolsGroup_MarqueeStack, null,
                null);
        marquee.add(new MarqueeToolEntry());
        tools.add(marquee);
        tools.add(new ConnectionCreationToolEntry(
                DesignerMessages.WorkflowDesigner_Palette_ToolsGroup_Link_Name,
                DesignerMessages.WorkflowDesigner_Palette_ToolsGroup_Link_Description,
                new SimpleFactory(LinkElement.class), null, null));
        palette.add(tools);
        // Makes selection the palette's default tool.
        palette.setDefaultEntry(selection);

        for (String catalog : ToolkitManager.getWorkflowElementCatalogs()) {
            PaletteDrawer drawer = new PaletteDrawer(catalog);
            for (String group : ToolkitManager
                    .getWorkflowElementGroupsByCatalog(catalog)) {
                // A separator goes in only when the drawer already has entries, so the first group
                // gets none. Example: groups 1-Events and 2-Tasks give the event entries, one
                // separator, then the task entries. A group whose elements are all hidden still
                // adds a separator if earlier entries exist.
                if (!drawer.getChildren().isEmpty()) {
                    drawer.add(new PaletteSeparator());
                }
                for (ToolkitElement element : ToolkitManager
                        .getWorkflowElementsByCatalogAndGroup(catalog, group)) {
                    if (!element.isVisible()) {
                        continue;
                    }
                    // Containable elements are modelled as CompositeElement and all others as
                    // FigureElement; the entry's template and its factory use the same class.
                    Class<?> type = element.isContainable() ? CompositeElement.class
                            : FigureElement.class;
                    // Besides the class, the factory receives the toolkit element and
                    // designerBase.
                    drawer.add(new CombinedTemplateCreationEntry(element
                            .getName(), element.getDescription(), type,
                            new DesignerElementFactory(type, element,
                                    designerBase), element.getSmallIcon(),
                            element.getLargeIcon()));
                }
            }
            // The drawer is added even when none of its elements is visible.
            palette.add(drawer);
        }

        return palette;
    }
}
