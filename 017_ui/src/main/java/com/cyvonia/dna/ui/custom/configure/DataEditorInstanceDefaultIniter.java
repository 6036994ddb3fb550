/*
 * Holder that carries a property's name, starting value and stored resource ids and names to a
 * data editor when it creates an instance. The shorter constructors delegate to the array form.
 */
package com.cyvonia.dna.ui.custom.configure;

public class DataEditorInstanceDefaultIniter implements IDataEditorInstanceIniter {

  private String propertyName;
  private String value;
  private String[] resourceIds;
  private String[] resourceNames;

  public DataEditorInstanceDefaultIniter(String propertyName, String value) {
    // The (String) cast selects the single-resource constructor, so the result is two arrays of
    // length one holding null, not null arrays.
    this(propertyName, value, (String) null, null);
  }
  
  public DataEditorInstanceDefaultIniter(String propertyName,String value,String resourceId,String resourceName){
    this(propertyName,value,new String[] { resourceId }, new String[] { resourceName });
  }

  public DataEditorInstanceDefaultIniter(String propertyName, String value, String[] resourceIds, String[] resourceNames) {
    this.propertyName = propertyName;
    this.value = value;
    this.resourceIds = resourceIds;
    // The arrays are stored as passed, not copied, and the getters return these same references.
    this.resourceNames = resourceNames;
  }

  @Override
  public String getPropertyName() {
    return propertyName;
  }

  @Override
  public String[] getResourceIds() {
    return resourceIds;
  }

  @Override
  public String[] getResourceNames() {
    return resourceNames;
  }

  @Override
  public String getValue() {
    return value;
  }

}
