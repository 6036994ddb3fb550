/*
 * Its single callback receives a SelectionEvent holding the selected elements.
 */
package com.cyvonia.dna.ide.designer.events;

/** ISelectionListener接口 - 组件选择改变的监听. */
public interface ISelectionListener extends DesignerEventListener {

	void elementSelected(SelectionEvent event);
}
