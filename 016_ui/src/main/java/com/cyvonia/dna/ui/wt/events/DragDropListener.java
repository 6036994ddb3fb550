/*
 * Receives a DragDropEvent carrying TDragData through widgetDropped.
 */
package com.cyvonia.dna.ui.wt.events;

public interface DragDropListener<TDragData> extends WTEventListener{

	void widgetDropped(DragDropEvent<TDragData> e);

}
