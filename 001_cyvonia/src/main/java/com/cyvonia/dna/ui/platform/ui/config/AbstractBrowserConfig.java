/*
 * Base page for the options dialog, holding the platform, the title tile the dialog assigns, and
 * the page body. createContents builds the body as a FillLayout composite, so a subclass that
 * calls it first can add one child that fills the page; getTitleName is left to subclasses.
 */
package com.cyvonia.dna.ui.platform.ui.config;

import com.cyvonia.dna.ui.platform.IDNAPlatform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class  AbstractBrowserConfig implements IBrowserConfig {
	protected IDNAPlatform platform;
	public AbstractBrowserConfig(IDNAPlatform platform) {
		this.platform = platform;
	}
	protected Composite titleControl;

	protected Composite mainComposite;

	/**
	 * Only dirty sets this flag; nothing here clears it.
	 */
	private boolean isDirty;

	public String getTitleImageName() {
		return null;
	}

	public void createContents(Composite parent) {
		this.mainComposite = new Composite(parent, SWT.NONE);
		this.mainComposite.setLayout(new FillLayout());
	}

	public void save() {

	}

	public Composite getTitleControl() {
		return this.titleControl;
	}

	public void setTitleControl(Composite titleControl) {
		this.titleControl = titleControl;
	}

	public Composite getBodyControl() {
		return this.mainComposite;
	}

	protected void dirty(){
		isDirty = true;
	}
	protected boolean isDirty(){
		return isDirty;
	}
}
