/*
 * Supplies a tree viewer with a RobotTestResult hierarchy. The input's children become the
 * top-level rows, so the input itself is not shown, and each node's children come from its
 * getChildren list. The provider keeps no state, so dispose and inputChanged do nothing.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.robot.application.engine.RobotTestResult;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ResultContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getChildren(Object parentElement) {
		List<RobotTestResult> rs = ((RobotTestResult)parentElement).getChildren();
		RobotTestResult[] rsArry = new RobotTestResult[rs.size()];
		return (RobotTestResult[])rs.toArray(rsArry);
	}

	@Override
	public Object getParent(Object element) {
		return ((RobotTestResult)element).getParent();
	}

	@Override
	public boolean hasChildren(Object element) {
		List<RobotTestResult> rs = ((RobotTestResult)element).getChildren();
		// A node with an empty child list gets no expand control.
		if(rs.size()>0)
			return true;
		return false;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	
	}


}
