/*
 * Picks a pager renderer from a pager type, creating a new factory and a new renderer on each
 * call.
 */
package com.cyvonia.dna.ui.custom.internal.pager;

import com.cyvonia.dna.ui.custom.pageBar.ComplexMordenPagerRenderFactory;
import com.cyvonia.dna.ui.custom.pageBar.IPagerRender;
import com.cyvonia.dna.ui.custom.pageBar.MordenPagerRenderFactory;
import com.cyvonia.dna.ui.custom.pageBar.Pager;

/**
 * 分页渲染构造器
 */
public class PagerRenderBuilder {

	/**
	 * 获取渲染器实例
	 * @param styleName 分页样式类型
	 * @return 对应样式的渲染器
	 */
	public static IPagerRender getRender(Pager.PagerType styleName) {
		// Only COMPLEX selects the complex renderer; any other type, null included, gets the
		// simple one.
		if (styleName == Pager.PagerType.COMPLEX) {
			return new ComplexMordenPagerRenderFactory().create();
		}
		//默认才采用简易分页样式
		return new MordenPagerRenderFactory().create();
	}

	public static void checkConfig() {
	}
}
