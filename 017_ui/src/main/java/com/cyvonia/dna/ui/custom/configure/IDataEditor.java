package com.cyvonia.dna.ui.custom.configure;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public interface IDataEditor {

  IDataEditorInstance createInstance(Composite parent, IDataEditorInstanceIniter initer);

  /**
   * 编辑器的首选大小：x<=0 时横向填充，否则为宽度；y>0 时为高度；
   * x、y 都为 -1 时横向纵向都填充；返回 null 时横向填充。
   */
  Point getPreferredSize();
}
