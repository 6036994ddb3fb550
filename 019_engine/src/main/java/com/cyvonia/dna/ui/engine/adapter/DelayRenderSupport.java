/*
 * Tracks, for each element, whether its children are rendered and whether they should render at
 * once.
 */
package com.cyvonia.dna.ui.engine.adapter;

import com.cyvonia.dna.ui.engine.UIElement;

/**
 * 指示UIElement是否支持延迟渲染
 *
 */
public interface DelayRenderSupport {
    public void setChildrenRendered(UIElement element);
    public boolean isChildrenRendered(UIElement element);
	public boolean isRenderChildrenAtOnce(UIElement target);
}
