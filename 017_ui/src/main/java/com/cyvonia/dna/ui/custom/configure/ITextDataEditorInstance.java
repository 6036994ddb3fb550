/*
 * Editor instance whose text value and description can also be set.
 */
package com.cyvonia.dna.ui.custom.configure;

public interface ITextDataEditorInstance extends IDataEditorInstance {
  void setValue(String content);

  void setDescription(String content);
}
