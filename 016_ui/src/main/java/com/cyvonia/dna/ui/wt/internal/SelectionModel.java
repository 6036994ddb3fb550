/*
 * Tracks which descendants of one control element are selected, keeping them in a list in the
 * order they were selected. Index-based methods work on direct children through getChild.
 * Element-based methods accept any element the control is an ancestor of. selectAll fills the list
 * with the control's whole subtree and sets the all flag; check sets that flag when the list size
 * matches the subtree size.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.ui.engine.UIElement;

import java.util.ArrayList;
import java.util.List;

public class SelectionModel{	
	private UIElement control;
	private ArrayList<UIElement> selectedItems;
	/**
	 * This flag is set by selectAll or check and cleared by deselect and deselectAll. While it is
	 * true, isSelected answers true without searching the list.
	 */
	private boolean all;
	public SelectionModel(UIElement control){
		this.control = control;
		this.selectedItems = new ArrayList<UIElement>();
	}	
	
	public ArrayList<UIElement> getSelectedList()
	{
		return selectedItems;
	}
	
	
	public boolean hasSelectedItems()
	{
		if(selectedItems!=null&&selectedItems.size()>0)
			return true;
		else 
			return false;
	}
	
	
	public boolean isSelected(int index)
	{
		return this.isSelected(this.control.getChild(index));
	}	
	
	
	public boolean isSelected(UIElement item)
	{		
		if(all)
			return true;		
		return hasSelectedItems()?selectedItems.contains(item):false;
	}
	
	public boolean select(UIElement item)
	{
		// Elements outside the control and elements already selected are rejected, so the list
		// holds no repeats. A false result means nothing changed.
		if(!this.control.isAncestorOf(item))
			return false;
		if(this.isSelected(item))
			return false;		
		selectedItems.add(item);
		return true;
	}
	public boolean selectSingle(UIElement item)
	{
		if(!this.control.isAncestorOf(item))
			return false;
		if(this.isSelected(item))
			return false;		
		// Clearing first leaves exactly one element selected.
		selectedItems.clear();
		selectedItems.add(item);
		all = false;
		return true;
	}
	
	public boolean select(int index)
	{
		// Indices address direct children only. Negative or too-large values return false before
		// getChild is reached.
		if(index < 0||index >= this.control.getChildrenCount())
			return false;
		return select(this.control.getChild(index));
	}
	
	public boolean selectSingle(int index)
	{
		if(index < 0||index >= this.control.getChildrenCount())
			return false;
		return selectSingle(this.control.getChild(index));
	}
	
	public boolean selectAll()
	{
		if(this.all)
			return false;
		selectedItems.clear();
		// Every descendant is stored, not only direct children. For example, children A and B,
		// with A holding A1, give [A, A1, B].
		this.selectedItems.addAll(getAllItems());
		this.all = true;
		return true;
	}
	
	private List<UIElement> getAllItems() {
		List<UIElement> all = new ArrayList<UIElement>();
		if(this.control.getChildrenCount()>0)
			for(UIElement child:this.control.getChildren())
			{
				recursiveAdd(all,child);
			}
		return all;
	}

	/**
	 * This is a pre-order walk: each node is added before its children.
	 */
	private void recursiveAdd(List<UIElement> all,UIElement node) {
		all.add(node);
		if(node.getChildrenCount()>0)
		{
            for(UIElement childNode:node.getChildren()){
				recursiveAdd(all,childNode);
			}
		}
	}

	public boolean deselect(UIElement item)
	{
		if(!this.control.isAncestorOf(item))
			return false;
		if(!this.isSelected(item))
			return false;
		selectedItems.remove(item);
		// Removing any element ends a full selection.
		all = false;
		return true;
	}
	
	public boolean deselect(int index)
	{		
		if(index < 0||index >= this.control.getChildrenCount())
			return false;
		return deselect(this.control.getChild(index));
	}
	
	public boolean deselectAll()
	{
		if(!this.hasSelectedItems())
			return false;
		selectedItems.clear();
		all = false;
		return true;
	}
	
	
	public int getSelectionCount()
	{
		return this.hasSelectedItems()?selectedItems.size():0;
	}
	
	
	public UIElement[] getSelectedItems()
	{
		return selectedItems.toArray(new UIElement[selectedItems.size()]);
	}
	
	
	public int[] getSelectionIndices()
	{
		int[] is = new int[selectedItems.size()];
        // Under a full selection, n stored elements yield 0 through n-1 without calling indexOf.
        if (this.all) {
            for (int k = 0; k < is.length; k++)
                is[k] = k;
            return is;
        }
		for(int k = 0;k<is.length;k++){
			// Positions come from control.indexOf in selection order and are not sorted.
			is[k] = this.control.indexOf(selectedItems.get(k));
		}
		return is;
	}	
	
	public String[] getSelectionEids()
	{
		String[] eids = new String[selectedItems.size()];
        for (int k = 0, size = eids.length; k < size; k++)
            eids[k] = selectedItems.get(k).getEid();
		return eids;
	}
	
	public int getSelectionIndex()
	{
		if(all)
			return 0;
		if(!this.hasSelectedItems())
			return -1;
		// Finds the smallest index among selected elements. For example, selections at indices 4,
		// 1 and 3 give 1.
		int index = this.control.indexOf(selectedItems.get(0));
        for (int k = 1, size = selectedItems.size(); k < size; k++) {
			int temp = this.control.indexOf(selectedItems.get(k));
			if(index>temp)
				index = temp;
		}
		return index;
	}

	public boolean isAll()
	{
		return all;
	}
	public void check() {
		int allSize = this.getAllItems().size();
		// Only counts are compared, and an empty subtree never sets the flag. This method never
		// clears the flag.
		if(allSize>0&&allSize==this.selectedItems.size())
			this.all=true;
	}
}
