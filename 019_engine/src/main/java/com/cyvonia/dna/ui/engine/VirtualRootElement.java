/*
 * Ends the parent-chain lookup in UIElement.getSituation by returning the SituationSPI passed to
 * its constructor, so every descendant reaches that value. Its property-change, lifecycle, input
 * and action hooks do nothing. Adding or removing its children therefore fires no events of its
 * own, and doInit or doDispose on it does no work beyond registration.
 */
package com.cyvonia.dna.ui.engine;

import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

/**
 * <pre>
 * 虚拟根界面元素
 * 作为界面元素树的根，接受任意子元素，自身不能作为其他元素的子元素，
 * 并持有提供给整棵树的SituationSPI。
 * </pre>
 */
public class VirtualRootElement extends UIElement {

	public VirtualRootElement(SituationSPI situation) {
		super();
		this.situation = situation;
	}

	private SituationSPI situation;

	@Override
	public SituationSPI getSituation() {
		return situation;
	}

	@Override
	protected void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
	}

	@Override
	public boolean isValidChild(UIElement element) {
		return true;
	}

	@Override
	public boolean isValidParent(UIElement element) {
		return false;
	}

	@Override
	public void postDispose() {
	}

	@Override
	public void postInit() {
	}

	@Override
	public void processAction(String actionName, EventActionValue actionValue) {
	}

	@Override
	public void processInput(String inputName, Object inputValue) {
	}

}
