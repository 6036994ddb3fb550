/*
 * Builds a configuration form from an IConfigureObject and collects the edited values back into a
 * DataObject. The configurable's tab names decide the shape: with tabs, each tab gets its own
 * scrolling PageArea, and without them one PageArea fills the page with page index -1. Each
 * PageArea lays out optional group headers and property lists. Each PropertyArea creates one
 * editor instance, seeded from the data object or the property's default, and records it in
 * editorInstances under the property name. getConfigureResult then reads every recorded instance.
 */
package com.cyvonia.dna.ui.custom.configure;

import com.cyvonia.dna.ui.common.DataObject;
import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Page;
import com.cyvonia.dna.ui.wt.widgets.ScrolledPanel;
import com.cyvonia.dna.ui.wt.widgets.TabFolder;
import com.cyvonia.dna.ui.wt.widgets.TabItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigurePage extends Page {
  /**
   * Filled while PropertyArea objects are built; a repeated property name overwrites the earlier
   * entry, so only the last editor for that name is read back.
   */
  Map<String, IDataEditorInstance> editorInstances;
  IConfigureObject configureObject;

  public ConfigurePage(Composite parent, IConfigureObject configureObject) {
    super(parent);
    if (configureObject == null) {
      throw new JWTException("配置数据为null......");
    }
    this.configureObject = configureObject;
    FillLayout layout = new FillLayout();
    setLayout(layout);
    editorInstances = new HashMap<String, IDataEditorInstance>();

    IConfigurable config = configureObject.getConfigurable();

    // A null tab list gives one untabbed area, and -1 is passed down as the page index in that
    // case.
    String[] pageNames = config.getPropertyTabs(getContext());
    if (pageNames != null) {
      TabFolder folder = new TabFolder(this);
      int len = pageNames.length;
      for (int tabIndex = 0; tabIndex < len; tabIndex++) {
        TabItem item = new TabItem(folder);
        item.setText(pageNames[tabIndex]);
        Composite content = item.getComposite();
        content.setLayout(new FillLayout());
        // tabIndex lets the configurable return the groups and properties that belong to this tab.
        new PageArea(config, content, tabIndex);
      }
    } else {
      new PageArea(config, this, -1);
      return;
    }

  }

  public DataObject getConfigureResult() {
    // The result is a new DataObject built from the string form of the original body, so the
    // values below are written to that new object, not to the configure object's data.
    DataObject data = new DataObject(configureObject.getDataObject().getBody().toString());
    Iterator<String> names = editorInstances.keySet().iterator();
    List<String> notCachedNameList = new ArrayList<String>();
    while (names.hasNext()) {
      String name = names.next();
      IDataEditorInstance instance = editorInstances.get(name);
      String value = instance.getValue();
      // A null editor value is stored as an empty string.
      if (value == null) {
        value = "";
      }
      data.setValue(name, value);
      // The value and the editor's resources are both written under the same property name.
      data.setValue(name, instance.getResources());
      // Names whose editors return resources are collected for markNotCachedResourceNames; when
      // there are none, an empty array is passed.
      if(instance.getResources() != null) {
        notCachedNameList.add(name);
      }
    }
    data.markNotCachedResourceNames(notCachedNameList.toArray(new String[0]));
    return data;
  }

  private class PageArea extends ScrolledPanel {
    public PageArea(IConfigurable config, Composite parent, int pageIndex) {
      super(parent, 512);
      Composite main = getComposite();
      GridLayout layout = new GridLayout();
      layout.marginBottom = 12;
      layout.marginTop = 12;
      layout.marginLeft = 22;
      layout.marginRight = 25;
      layout.verticalSpacing = 12;
      main.setLayout(layout);
      // With group names, each group gets a header and, if the configurable returns properties for
      // it, a GroupArea filling horizontally. Without groups, properties are requested with group
      // index -1 and fill both directions.
      String[] groupNames = config.getPropertyGroups(ConfigurePage.this.getContext(), pageIndex);
      if (groupNames != null) {
        int len = groupNames.length;
        for (int groupIndex = 0; groupIndex < len; groupIndex++) {
          HeadArea head = new HeadArea(main);
          head.setLayoutData(GridData.INS_FILL_HORIZONTAL);
          head.setTitle(groupNames[groupIndex]);
          head.setImage(
              FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom", "/images/header.png")
              );
          PropertyDescriptor[] ps = config.getProperties(ConfigurePage.this.getContext(), pageIndex, groupIndex);
          // A group whose property list is null keeps its header but gets no body.
          if (ps != null) {
            new GroupArea(main, ps).setLayoutData(GridData.INS_FILL_HORIZONTAL);
          }
        }
      } else {
        PropertyDescriptor[] ps = config.getProperties(ConfigurePage.this.getContext(), pageIndex, -1);
        if (ps != null) {
          new GroupArea(main, ps).setLayoutData(GridData.INS_FILL_BOTH);
          return;
        }
      }
    }
  }

  private class GroupArea extends Composite {
    public GroupArea(Composite parent, PropertyDescriptor[] ps) {
      super(parent);
      GridLayout layout = new GridLayout();
      layout.marginLeft = 3;
      layout.verticalSpacing = 5;
      setLayout(layout);
      int size = ps.length;
      for (int i = 0; i < size; i++) {
        PropertyArea area = new PropertyArea(this, ps[i]);
        // The last property area fills both directions and the others only horizontally; with
        // three properties, indices 0 and 1 fill horizontally and index 2 fills both.
        if (i == size - 1) {
          area.setLayoutData(GridData.INS_FILL_BOTH);
        } else {
          area.setLayoutData(GridData.INS_FILL_HORIZONTAL);
        }
      }
    }
  }

  private class PropertyArea extends Composite {
    public PropertyArea(Composite parent, PropertyDescriptor property) {
      super(parent);
      // Two columns: a title label beside the editor, or the editor alone spanning both.
      GridLayout gl = new GridLayout(2);
      gl.horizontalSpacing = 0;
      setLayout(gl);
      IDataEditorInstance editorInstance = null;
      String title = property.getTitle();
      // A null title gives the editor both columns. A title ending in a newline sits on its own
      // full-width row above a two-column editor. Any other title is put in the first column with
      // GridData(110, -1) beside a one-column editor.
      if (title == null) {
        editorInstance = createEditor(property, 2);
      } else if (title.endsWith("\n")) {
        Label label = new Label(this);
        GridData labelData = new GridData(768);
        labelData.horizontalSpan = 2;
        label.setLayoutData(labelData);
        label.setText(title);
        editorInstance = createEditor(property, 2);
      } else {
        Label label = new Label(this);
        GridData gd = new GridData(110, -1);
        label.setLayoutData(gd);
        label.setText(title);
        editorInstance = createEditor(property, 1);
        Point p = property.getDataEditor().getPreferredSize();
        if (p != null) {
          // The label's vertical alignment changes only for a positive preferred height or exactly
          // (-1, -1); (200, 0) keeps the default, while (0, 80) changes it.
          if ((p.y > 0) || ((p.x == -1) && (p.y == -1))) {
            gd.verticalAlignment = 1;
          }
        }
      }
      // Registering under the property name is what lets getConfigureResult read this editor back.
      editorInstances.put(property.getName(), editorInstance);
    }

    /**
     * Maps the editor's preferred size to layout data. Null gives GridData(768) and (-1, -1) gives
     * GridData(1808). Otherwise a non-positive width makes the cell grab horizontal space, and a
     * positive width or height becomes a size hint. For example, (300, 0) yields widthHint 300
     * with no height hint, and (0, 120) yields horizontal fill with heightHint 120.
     */
    private GridData getGridData(Point point) {
      if (point == null) {
        return new GridData(768);
      }
      if (point.x == -1 && point.y == -1) {
        return new GridData(1808);
      }
      GridData gd = new GridData();
      if (point.x <= 0) {
        gd.horizontalAlignment = 4;
        gd.grabExcessHorizontalSpace = true;
      } else {
        gd.widthHint = point.x;
      }
      if (point.y > 0) {
        gd.heightHint = point.y;
      }
      return gd;
    }

    private IDataEditorInstance createEditor(PropertyDescriptor property, int colspan) {
      IDataEditor editor = property.getDataEditor();
      Composite container = new Composite(this);
      // The span is set on whatever getGridData returns, which is safe because it constructs a new
      // GridData on every path.
      GridData gd = getGridData(editor.getPreferredSize());
      gd.horizontalSpan = colspan;
      container.setLayoutData(gd);
      container.setLayout(new FillLayout());
      DataObject data = configureObject.getDataObject();
      String name = property.getName();
      String value = data.getString(name);
      // A stored value wins; the property's default is used only when the data object has no
      // string for the name.
      if (value == null) {
        value = property.getDefalutValue();
      }
      // The name, starting value and stored resource ids and names go to the editor's
      // createInstance together with the container.
      DataEditorInstanceDefaultIniter initer = new DataEditorInstanceDefaultIniter(
          name,
          value,
          data.getResourceIds(name),
          data.getResourceNames(name)
          );
      return editor.createInstance(container, initer);
    }
  }

  private class HeadArea extends Composite {
    private Label icon_label;
    private Label title_label;

    public HeadArea(Composite parent) {
      super(parent);
      GridLayout layout = new GridLayout(2);
      layout.marginLeft = 0;
      layout.marginTop = 1;
      setLayout(layout);
      icon_label = new Label(this);
      title_label = new Label(this);
      // The title cell takes the remaining width of the two-column header, next to the icon.
      title_label.setLayoutData(GridData.INS_FILL_HORIZONTAL);
      // The labels must exist before this call, because the overridden setBackground also colours
      // them.
      Color color = new Color(0xdedede);
      setBackground(color);
    }

    public void setImage(ImageDescriptor image) {
      icon_label.setImage(image);
    }

    public void setTitle(String title) {
      title_label.setText(title);
    }

    @Override
    public void setBackground(Color color) {
      super.setBackground(color);
      // The border is drawn in the same colour as the background.
      this.setBorder(new CBorder(1, 0, color.getColor()));
      icon_label.setBackground(color);
      title_label.setBackground(color);

    }
  }

}
