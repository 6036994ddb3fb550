/*
 * Starting state for an editor: property name, value, and stored resource ids and names.
 */
package com.cyvonia.dna.ui.custom.configure;

public interface IDataEditorInstanceIniter {
  String getPropertyName();

  String getValue();

  String[] getResourceIds();

  String[] getResourceNames();

}
