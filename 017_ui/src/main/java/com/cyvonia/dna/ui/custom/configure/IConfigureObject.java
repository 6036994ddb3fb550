/*
 * Pairs a form description with the DataObject that supplies starting values.
 */
package com.cyvonia.dna.ui.custom.configure;

import com.cyvonia.dna.ui.common.DataObject;

public interface IConfigureObject {
  IConfigurable getConfigurable();

  DataObject getDataObject();
}
