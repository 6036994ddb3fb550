/*
 * Describes a form as tabs, groups and properties addressed by index; ConfigurePage passes -1
 * where there is no tab or group.
 */
package com.cyvonia.dna.ui.custom.configure;

import com.cyvonia.dna.core.Context;

public interface IConfigurable {
  String[] getPropertyTabs(Context context);

  String[] getPropertyGroups(Context context, int pageIndex);

  PropertyDescriptor[] getProperties(Context context, int pageIndex, int groupIndex);
}
