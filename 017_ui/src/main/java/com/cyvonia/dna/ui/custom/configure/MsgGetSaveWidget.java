/*
 * Holds one widget that may come from a Button, ToolItem or MenuItem; each setter replaces
 * whatever was stored before.
 */
package com.cyvonia.dna.ui.custom.configure;

import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.MenuItem;
import com.cyvonia.dna.ui.wt.widgets.ToolItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class MsgGetSaveWidget {
  private Widget widget;

  public Widget getWidget() {
    return widget;
  }

  public void setWidget(Button widget) {
    this.widget = widget;
  }

  public void setWidget(ToolItem widget) {
    // Casting through Object compiles whatever ToolItem's declared type is; a value that is not a
    // Widget would throw ClassCastException here.
    this.widget = (Widget) (Object) widget;
  }

  public void setWidget(MenuItem widget) {
    this.widget = (Widget) (Object) widget;
  }

}
