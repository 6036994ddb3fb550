/*
 * Holds an ordered list of pending grid updates. reset empties that same list, and
 * getActionUpdates returns the live list rather than a copy.
 */
package com.cyvonia.dna.ui.wt.grid.elements;

import java.util.ArrayList;
import java.util.List;

public class GridUpdates {
	private List<GridActionUpdate> actionUpdates;
	public GridUpdates(){
		this.actionUpdates = new ArrayList<>();
	}
	
	public void addActionUpdate(GridActionUpdate actionUpdate){
		this.actionUpdates.add(actionUpdate);
	}
	
	public List<GridActionUpdate> getActionUpdates(){
		return this.actionUpdates;
	}
	
	public void reset(){
		this.actionUpdates.clear();
	}
}
