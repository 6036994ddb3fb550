/*
 * Base for list-like scrollable widgets whose children are items of type TItem. It keeps a
 * selection by index or by item. Each public select path validates indices, updates the element's
 * selection, processes an input_selected_event and queues a client "selection" directive. Deselect
 * paths do not fire events. setSelection variants clear first and then select. Removal disposes
 * items, and drop positions are resolved to child indices.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.SortUtil;
import com.cyvonia.dna.ui.wt.internal.elements.DimensionElement;
import com.cyvonia.dna.ui.wt.internal.elements.DimensionItemElement;

public abstract class Dimension<TItem extends DimensionItem<TItem>> extends Scrollable {
	private DimensionElement e;

	public Dimension(Composite parent, int style) {
		super(parent, style);
		e = (DimensionElement)this.getUIElement();
	}

	/**
	 * 需要在所有使用元素数组的地方通过Class<TItem>来辅助解决元素组的泛型擦除问题
	 */
	protected abstract Class<TItem> getItemClass();

	public void deselect(int index){
		// Throws for an index outside 0..count-1; the other index-based methods use the same
		// check.
		JWTUtil.checkIndex(this.getItemCount(), index);
		e.deselect(index);
	}

	public void deselect(int[] indices){
		for(int index : indices){
			this.deselect(index);
		}
	}

	/**
	 * Clamps the range to existing items and loops from start up to but not including end. With 5
	 * items, (-2, 9) deselects indices 0 to 4. (3, 1) or a start of 5 or more does nothing.
	 */
	public void deselect(int start, int end){
		if(start > end)return;
		if ((start >= this.getItemCount()) || (end < 0)) return;
		if (start < 0) start = 0;
		if (end >= this.getItemCount()) end = this.getItemCount();
		for (int i=start; i<end; i++) {
			this.deselect(i);
		}		
	}

	public void deselectAll(){
		e.deselectAll();
	}

	public int getItemCount(){
		return e.getItemCount();
	}

	public int getSelectionCount(){
		return e.getSelectionCount();
	}

	public int getSelectionIndex(){
		return e.getSelectionIndex();
	}

	public int[] getSelectionIndices(){
		return e.getSelectionIndices();
	}

	public boolean isSelected(int index){
		JWTUtil.checkIndex(this.getItemCount(), index);
		return e.isSelected(index);
	}

	public void select(int index){
		JWTUtil.checkIndex(this.getItemCount(), index);
		// After the element selection changes, the server-side event is processed and a client
		// directive is queued. The other select methods and selectAll use the same sequence.
		e.select(index);e.processAction("input_selected_event", null);e.createClientEventDirective("selection");
	}

	public void select(TItem item){
		e.select(item.getUIElement());e.processAction("input_selected_event", null);e.createClientEventDirective("selection");
	}

	public void select(int[] indices){
		for(int index : indices){
			// Every index is checked before anything is selected, so one bad index leaves the
			// selection unchanged.
			JWTUtil.checkIndex(this.getItemCount(), index);
		}
		e.select(indices);e.processAction("input_selected_event", null);e.createClientEventDirective("selection");
	}

	public void select(TItem[] items){
		e.select(JWTUtil.convertModels2Elements(UIElement.class, items));e.processAction("input_selected_event", null);e.createClientEventDirective("selection");
	}

	public void setSelection(int index){
		// deselectAll fires no event, so listeners see only the single event from select.
		this.deselectAll();this.select(index);
	}

	public void setSelection(int[] indices){
		this.deselectAll();this.select(indices);
	}

	public void setSelection(TItem item){
		this.deselectAll();this.select(item);
	}

	public void setSelection(TItem[] items){
		this.deselectAll();this.select(items);
	}

	public void selectAll(){
		e.selectAll();e.processAction("input_selected_event", null);e.createClientEventDirective("selection");
	}

	@Override
	public void clear() {
		// The selection model is dropped before the children are cleared by the superclass.
		e.setSelectionModel(null);
		super.clear();
	}

	@SuppressWarnings("unchecked")
	public TItem getItem(int index) throws JWTException{
		JWTUtil.checkIndex(this.getItemCount(), index);
		// Assumes each child element is a DimensionItemElement whose widget is a TItem.
		return (TItem)((DimensionItemElement)e.getChild(index)).getWidget();
	}
	
	@SuppressWarnings("unchecked")
	public TItem[] getItems(){
		JWTUtil.checkReadPrivilege(this.element);
		return (TItem[])JWTUtil.convertElements2Models(getItemClass(), e.getChildren());
	}
	
	@SuppressWarnings("unchecked")
	public TItem[] getSelection() {
		return (TItem[])JWTUtil.convertElements2Models(getItemClass(), e.getSelectedList());
	}

	public int indexOf(TItem item) {
		return e.indexOf(item.getUIElement());
	}

	public void remove(int index){
		JWTUtil.checkIndex(this.getItemCount(), index);
		// The item is deselected before disposal so the selection no longer holds it.
		e.deselect(index);
		this.getItem(index).dispose();
	}

	public void remove(int[] indices){
		// Sorting and then removing from the highest index down keeps the pending indices valid.
		// For example, [3,1] on 5 items removes index 3 first, then 1.
		SortUtil.sort(indices);
		for(int i = indices.length - 1; i >= 0; i--){
			this.remove(indices[i]);
		}
	}

	public void remove(TItem item){
		this.remove(this.indexOf(item));
	}

	public void removeAll(){
		this.clear();
	}
	
	public static class IterableDropPosition {
		public Widget parent;
		public int index;
	}
	
	/**
	 * Resolves a drop target into an insert index within this widget. An empty widget gives 0.
	 * Blank or unknown dropInfo gives the end position. Otherwise dropInfo is an element id, and
	 * the index of that element is used. With 4 items, the id of the third item gives 2.
	 */
	protected IterableDropPosition getDropPosition(String dropInfo) {
		IterableDropPosition pos = new IterableDropPosition();
		pos.parent = this;
		if (this.getItemCount() == 0) {
			pos.index = 0;
		}else{
			if (dropInfo == null || dropInfo.trim().length() == 0) {
				//dropInfo为空，放到最后
				pos.index = this.getItemCount();
			}
			else {
				UIElement itemElement = this.getUIElement().getUIContainer().getUIElementByEid(dropInfo);
				if (itemElement == null) {
					pos.index = this.getItemCount();
				}else {
					pos.index = this.getUIElement().indexOf(itemElement);
				}
			}
		}
		return pos;
	}
	
}
