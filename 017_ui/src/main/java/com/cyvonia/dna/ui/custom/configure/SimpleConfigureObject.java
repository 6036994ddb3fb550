/*
 * Wraps a property array and a DataObject as an IConfigureObject, building a
 * SimpleConfigurableImpl so the page shows every property in one ungrouped list seeded from the
 * data.
 */
package com.cyvonia.dna.ui.custom.configure;

import com.cyvonia.dna.ui.common.DataObject;

public class SimpleConfigureObject implements IConfigureObject {

  private IConfigurable configurable;
  private DataObject data;

  public SimpleConfigureObject(PropertyDescriptor[] pds, DataObject data) {
    configurable = new SimpleConfigurableImpl(pds);
    this.data = data;
  }

  @Override
  public IConfigurable getConfigurable() {
    return configurable;
  }

  @Override
  public DataObject getDataObject() {
    return data;
  }

}
