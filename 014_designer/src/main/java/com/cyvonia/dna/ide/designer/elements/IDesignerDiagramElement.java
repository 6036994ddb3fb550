/*
 * Extends a composite element with a settable root and a flag for filling the whole area.
 */
package com.cyvonia.dna.ide.designer.elements;

public interface IDesignerDiagramElement extends ICompositeElement {

	public void setRoot(IRootElement rootElement);
	
	/**
	 * 是否填满
	 */
	public boolean isFullFill();

	/**
	 * 设置是否填满
	 * 
	 * @param fullFill
	 * */
	public void setFullFill(boolean fullFill);
}
