/*
 * Supplies pager renderers, each implementation choosing which IPagerRender it builds.
 */
package com.cyvonia.dna.ui.custom.pageBar;

public interface IPagerRenderFactory {
	public IPagerRender create();
}
