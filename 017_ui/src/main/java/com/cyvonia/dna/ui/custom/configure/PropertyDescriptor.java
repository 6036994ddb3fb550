/*
 * Mutable description of one configurable property: its key in the data object, optional title,
 * description and default value, and the editor that shows it. ConfigurePage picks the label
 * layout from the title. It falls back to the default when the data has no value, and keys editor
 * instances by the name.
 */
package com.cyvonia.dna.ui.custom.configure;

public class PropertyDescriptor {
  private String name;
  private String title;
  private String description;
  private String defalutValue;
  private IDataEditor dataEditor;

  public PropertyDescriptor(String name, String title, IDataEditor dataEditor) {
    // The shorter constructors leave description and default value null; with a null default, the
    // editor's starting value stays null when the data has none.
    this(name, title, null, dataEditor);
  }

  public PropertyDescriptor(String name, String title, String description, IDataEditor dataEditor) {
    this(name, title, description, null, dataEditor);
  }

  public PropertyDescriptor(String name, String title, String description, String defaultValue, IDataEditor dataEditor) {
    this.name = name;
    this.title = title;
    this.description = description;
    this.dataEditor = dataEditor;
    this.defalutValue = defaultValue;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDefalutValue() {
    return defalutValue;
  }

  public void setDefalutValue(String defalutValue) {
    this.defalutValue = defalutValue;
  }

  public IDataEditor getDataEditor() {
    return dataEditor;
  }

  public void setDataEditor(IDataEditor dataEditor) {
    this.dataEditor = dataEditor;
  }

}
