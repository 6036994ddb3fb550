/*
 * Factory that returns a new MordenPagerRender from every create() call.
 */
package com.cyvonia.dna.ui.custom.pageBar;

public class MordenPagerRenderFactory implements IPagerRenderFactory {

	@Override
	public IPagerRender create() {
		return new MordenPagerRender();
	}

}
