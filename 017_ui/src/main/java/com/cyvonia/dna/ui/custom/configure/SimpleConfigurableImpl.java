/*
 * Flat configurable with no tabs or groups. Every property lookup returns the same array whatever
 * the context and indices, so ConfigurePage shows it as a single untabbed, ungrouped area.
 */
package com.cyvonia.dna.ui.custom.configure;

import com.cyvonia.dna.core.Context;

public class SimpleConfigurableImpl implements IConfigurable {

  private PropertyDescriptor[] ps;

  public SimpleConfigurableImpl(PropertyDescriptor[] ps) {
    this.ps = ps;
  }

  @Override
  public PropertyDescriptor[] getProperties(Context context, int pageIndex, int groupIndex) {
    return ps;
  }

  @Override
  public String[] getPropertyGroups(Context context, int pageIndex) {
    return null;
  }

  @Override
  public String[] getPropertyTabs(Context context) {
    return null;
  }

}
