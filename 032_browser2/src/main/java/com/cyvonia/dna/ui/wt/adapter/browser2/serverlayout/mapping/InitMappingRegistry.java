/*
 * Fills MappingRegistry2 with one mapping object per UI element class, so server-side layout can
 * look up how to size each widget type and where its children go. init registers twenty-nine
 * element classes, each paired with a freshly created mapping instance. Until init runs, none of
 * these registrations exist. The mappings receive the element on every call rather than storing
 * it, which lets one instance serve all elements of its class.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

//import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
//import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionElement;
import com.cyvonia.dna.ui.wt.internal.elements.BrowserElement;
import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;
import com.cyvonia.dna.ui.wt.internal.elements.CalendarPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.ColorCommonPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.ColorDesignPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.ComboPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.DateTimeElement;
import com.cyvonia.dna.ui.wt.internal.elements.FileChooserElement;
import com.cyvonia.dna.ui.wt.internal.elements.GroupElement;
import com.cyvonia.dna.ui.wt.internal.elements.ImageAreaElement;
import com.cyvonia.dna.ui.wt.internal.elements.ImageBorderCompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.LabelElement;
import com.cyvonia.dna.ui.wt.internal.elements.ListElement;
import com.cyvonia.dna.ui.wt.internal.elements.MenuBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.ProgressBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.RichListElement;
import com.cyvonia.dna.ui.wt.internal.elements.RichTextElement;
import com.cyvonia.dna.ui.wt.internal.elements.SashFormElement;
import com.cyvonia.dna.ui.wt.internal.elements.ScrolledPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.SpinnerElement;
import com.cyvonia.dna.ui.wt.internal.elements.StyledPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;
import com.cyvonia.dna.ui.wt.internal.elements.TableElement;
import com.cyvonia.dna.ui.wt.internal.elements.TextElement;
import com.cyvonia.dna.ui.wt.internal.elements.ToolBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.TreeElement;
import com.cyvonia.dna.ui.wt.internal.elements.WindowElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.MappingRegistry2;

/**
 * Has no fields; all its work is the static init call, which writes through MappingRegistry2's
 * static put.
 */
public class InitMappingRegistry {

    public static void init() {
        // CompositeElement and TextElement get generic mapping classes given their element type as
        // type argument; every other entry is built without type arguments.
        MappingRegistry2.put(CompositeElement.class, new CompositeMapping<CompositeElement>());
        MappingRegistry2.put(TextElement.class, new TextMapping<TextElement>());
        MappingRegistry2.put(ComboPanelElement.class, new ComboPanelMapping());
        MappingRegistry2.put(ButtonElement.class, new ButtonMapping());
        // LabelMapping measures by label type, separator, image or text, with wrapped text adding
        // its line count to the height.
        MappingRegistry2.put(LabelElement.class, new LabelMapping());
        MappingRegistry2.put(FileChooserElement.class, new FileChooserMapping());
        MappingRegistry2.put(RichTextElement.class, new RichTextMapping());
        MappingRegistry2.put(RichListElement.class, new RichListMapping());
        // ImageAreaMapping uses the image's size, or 200 by 200 without one, and ignores hints.
        MappingRegistry2.put(ImageAreaElement.class, new ImageAreaMapping());
        MappingRegistry2.put(TabFolderElement.class, new TabFolderMapping());
        MappingRegistry2.put(WindowElement.class, new WindowMapping());
        // ListMapping takes the widest item and sums item heights, reading Display.getCurrent for
        // its animated padding.
        MappingRegistry2.put(ListElement.class, new ListMapping());
        MappingRegistry2.put(TableElement.class, new TableMapping());
        MappingRegistry2.put(TreeElement.class, new TreeMapping());
        MappingRegistry2.put(StyledPanelElement.class, new StyledPanelMapping());
        MappingRegistry2.put(CalendarPanelElement.class, new CalendarPanelMapping());
        MappingRegistry2.put(ColorCommonPanelElement.class, new ColorCommonPanelMapping());
        MappingRegistry2.put(ColorDesignPanelElement.class, new ColorDesignPanelMapping());
        MappingRegistry2.put(ScrolledPanelElement.class, new ScrolledPanelMapping());
        // GroupMapping adds room for a title above the children, and ImageBorderCompositeMapping
        // adds the size of the style_border image border.
        MappingRegistry2.put(GroupElement.class, new GroupMapping());
        MappingRegistry2.put(ToolBarElement.class, new ToolBarMapping());
        MappingRegistry2.put(SashFormElement.class, new SashFormMapping());
        MappingRegistry2.put(ImageBorderCompositeElement.class, new ImageBorderCompositeMapping());
        MappingRegistry2.put(BrowserElement.class, new BrowserMapping());
        // ProgressBarMapping uses 170 by 18, turned to 18 by 170 under the vertical style bit,
        // with each hint replacing one dimension.
        MappingRegistry2.put(ProgressBarElement.class, new ProgressBarMapping());
        MappingRegistry2.put(SpinnerElement.class, new SpinnerMapping());
        MappingRegistry2.put(DateTimeElement.class, new DateTimeMapping());
        MappingRegistry2.put(AccordionElement.class, new AccordionMapping());
        // MenuBarMapping sums item image and text widths plus fixed spacing on a row with base
        // height 24.
        MappingRegistry2.put(MenuBarElement.class, new MenuBarMapping());
        // Grid and Grid2 are left out of the build with the proprietary grid model (see pom.xml)
        //MappingRegistry2.put(GridElement.class, new GridMapping());
        //MappingRegistry2.put(Grid2Element.class, new Grid2Mapping());
    }

}
