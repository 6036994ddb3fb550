/*
 * Factory that returns a new ComplexMordenPagerRender from every create() call.
 */
package com.cyvonia.dna.ui.custom.pageBar;

public class ComplexMordenPagerRenderFactory implements IPagerRenderFactory {

	@Override
	public IPagerRender create() {
		return new ComplexMordenPagerRender();
	}

}
