/*
 * Supplies a two-level tree to a JFace viewer, with one total row on top and the per-action
 * summaries beneath it, and renders four columns for each row.
 */
package com.cyvonia.dna.ui.robot.application.lr.exec;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;

public class ExecuteSummarySource extends ColumnLabelProvider implements ITreeContentProvider{
	private ExecuteSummary totalSummary;
	private ExecuteSummary[] actionSummarys;
	public ExecuteSummarySource(ExecuteSummary totalSummary,ExecuteSummary[] actionSummarys) {
		this.totalSummary=totalSummary;
		this.actionSummarys=actionSummarys;
	}

	@Override
	public Object[] getChildren(Object parent) {
		// Returns the action rows for any parent; hasChildren reports children only for the total
		// row.
		return this.actionSummarys;
	}

	@Override
	public Object getParent(Object element) {
		return this.totalSummary;
	}

	@Override
	public boolean hasChildren(Object parent) {
		if(this.totalSummary==parent){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public Object[] getElements(Object input) {
		return new Object[]{this.totalSummary};
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	
	}
	
	public String getText(Object element) {
		return ((ExecuteSummary)element).getName();
	}
	
	@Override
	public void update(ViewerCell cell) {
		ExecuteSummary executeSummary = (ExecuteSummary)cell.getElement();
		if(cell.getColumnIndex()==0){
			cell.setText(executeSummary.getName());
		}
		if(cell.getColumnIndex()==1){
			// Column 1 shows attempts over failures, so 8 successes and 2 failures give "10/2".
			cell.setText((executeSummary.getSuccessCount()+executeSummary.getFailCount())+"/"+executeSummary.getFailCount());
		}
		if(cell.getColumnIndex()==2){
			// Average time shows -1 when no run succeeded, and max time stays -1 until it is set.
			cell.setText(String.valueOf(executeSummary.getAverageTime()));
		}
		if(cell.getColumnIndex()==3){
			cell.setText(String.valueOf(executeSummary.getMaxTime()));
		}
	}
}
