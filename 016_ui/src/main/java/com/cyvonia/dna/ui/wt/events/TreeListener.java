/*
 * Listener with separate callbacks for a tree being collapsed and expanded.
 */
package com.cyvonia.dna.ui.wt.events;

/**
 * 事件监听器接口，主要用于监听树的展开与收缩
 *
 */
public interface TreeListener extends WTEventListener {

    public void treeCollapsed(TreeEvent e);

    public void treeExpanded(TreeEvent e);
}
