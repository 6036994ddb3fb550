/*
 * One live editor, read for its text value and resources when results are collected.
 */
package com.cyvonia.dna.ui.custom.configure;

import com.cyvonia.dna.ui.common.ResourceItem;

public interface IDataEditorInstance {
  String getValue();

  ResourceItem[] getResources();
}
