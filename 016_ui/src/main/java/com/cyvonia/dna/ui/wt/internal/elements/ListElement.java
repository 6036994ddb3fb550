/*
 * Turns client list events into listener calls and then updates the list's selection to match.
 * Check and selection events go straight to listeners through EventUtil. A selection-changing
 * event first resolves the target item, and the previous item when one is named, from element ids
 * in the UI container. It is then offered to listeners, which can veto it through doIt. If
 * allowed, the selection is applied as single, shift-range, ctrl-toggle or plain, and the last
 * mouse selection is recorded on every path except the shift range.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.CheckEvent;
import com.cyvonia.dna.ui.wt.events.SelectionChangingEvent;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.ListItem;

public class ListElement extends DimensionElement {
	public ListElement(int style) {
		super(style);
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		if ("input_selected_event".equals(inputName)) {
			SelectionEvent e = new SelectionEvent(this, inputValue);
			fireWidgetSelected(e);
		} else if ("input_check_event".equals(inputName)) {
			CheckEvent e = new CheckEvent(this, inputValue);
			fireStateChanged(e);
		} else if ("input_selectionchanging_event".equals(inputName)) {
			SelectionChangingEvent e= new SelectionChangingEvent(this, inputValue);
			// custom1 carries the eid of the clicked item's element, so it is looked up in the
			// container and cast through ListItemElement to reach the ListItem widget.
			e.target=(ListItem)((ListItemElement)this.getUIContainer().getUIElementByEid(inputValue.getCustom1())).getWidget();
			// A null custom2 gives a null previous item, which turns a shift-click into a plain
			// selection below.
			fireSelectionChanging(e,inputValue.getCustom2()==null?null:(ListItem)(((ListItemElement)this.getUIContainer().getUIElementByEid(inputValue.getCustom2())).getWidget()));
		}
	}

	private void fireWidgetSelected(SelectionEvent e) {
		EventUtil.fireWidgetSelected(this, e);
	}

	protected void fireStateChanged(CheckEvent e) {
		EventUtil.fireStateChanged(this, e);
	}
	
	private void fireSelectionChanging(SelectionChangingEvent e, ListItem lastSelected) {
		ListItem item = (ListItem) e.target;
		EventUtil.fireSelectionChanging(this, e);
		// Listeners run first and can cancel the change by clearing doIt, in which case the list
		// is left untouched.
		if (e.doIt) {
			List list = (List) this.getWidget();
			// When style bit 4 is set, the single-selection path replaces the selection whatever
			// modifier keys are held.
			if ((list.getStyle() & 4) != 0) {//单选
				list.setSelection(item);
				ListElement le= (ListElement)((List)list).getUIElement();
				le.setLastMouseSelection(item.getUIElement().getEid());
			} else {
				if (e.SHIFT && lastSelected != null) {
					//Shift时选择范围
					int m = 0, n = 0;
					m= list.indexOf(item);
					n = list.indexOf(lastSelected);
					// The indices are ordered so the range works in either direction, for example
					// item at 5 and previous at 2 give {2,3,4,5}.
					if(m>n){
						int swap=m;m=n;n=swap;
					}
					int [] indices;
					indices=new int[n-m+1];
					for(int i=0;i<indices.length;i++){
						indices[i]=m+i;
					}
					list.setSelection(indices);
					
				} else if (e.CTRL) {
					//追加勾选
					if(list.isSelected(list.indexOf(item))){
						list.deselect(list.indexOf(item));
					}else{
						list.select(item);
					}
					ListElement le= (ListElement)((List)list).getUIElement();
					le.setLastMouseSelection(item.getUIElement().getEid());
					
				}  else {
	                //直接选中一项
					list.setSelection(item);
					ListElement le= (ListElement)((List)list).getUIElement();
					le.setLastMouseSelection(item.getUIElement().getEid());
				}
			}
		}
	}
	
	@Override
	public boolean isFocusable() {
		return true;
	}
}
