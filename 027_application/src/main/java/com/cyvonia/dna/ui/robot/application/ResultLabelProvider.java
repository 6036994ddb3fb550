/*
 * Labels each RobotTestResult with its title and an icon taken from ResourceFactory's cache.
 * Listeners are ignored and isLabelProperty returns false, so labels change only when the viewer
 * refreshes the element.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.robot.application.engine.RobotTestResult;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class ResultLabelProvider implements ILabelProvider {

	@Override
	public Image getImage(Object element) {
		RobotTestResult result = (RobotTestResult)element;
		// A server error takes precedence, so such a result gets the warning icon whatever its
		// success flag is.
		if(result.isServerError())
			return ResourceFactory.loadImage("warn.gif");
		if(result.isSucceed())
			return ResourceFactory.loadImage("result_succeed.gif");
		else
			return ResourceFactory.loadImage("result_failed.gif");
	}
	
	@Override
	public String getText(Object element) {
		return ((RobotTestResult)element).getTitle();
	}

	@Override
	public void addListener(ILabelProviderListener listener) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {

	}





}
