/*
 * Top-level diagram container that initializes without properties or a parent, and that can never
 * be disposed.
 */
package com.cyvonia.dna.ide.designer.elements;

public final class DesignerDiagramElement extends CompositeElement implements
		IDesignerDiagramElement {

	private static final long serialVersionUID = -3378382542411262509L;

	@Override
	public void init() {
		if (isInitialized())
			return;

		setInitialized(true);
	}

	@Override
	public boolean isInitializable() {
		return true;
	}

	@Override
	public boolean isDisposable() {
		return false;
	}

	@Override
	public void dispose() {
		return;
	}

	/**
	 * Returned as stored, instead of being found by walking up a parent chain as DesignerElement
	 * does.
	 */
	private IRootElement rootElement;

	public IRootElement getRoot() {
		return rootElement;
	}

	public void setRoot(IRootElement rootElement) {
		this.rootElement = rootElement;
	}

	@Override
	public boolean isFullFill() {
		return fullFill;
	}

	@Override
	public void setFullFill(boolean fullFill) {
		this.fullFill = fullFill;
	}

	private boolean fullFill = false;

}
