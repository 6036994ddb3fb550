/*
 * Command to insert one element under a parent, before or after a target sibling, or as the last
 * child when there is no target. It carries a content snapshot, state bits and a child flag.
 * SpreadInfoNode later folds updates and state changes for the same id into this object.
 */
package com.cyvonia.dna.ui.lightweight.update;

public class InsertDenotation extends Denotation {

	public ElementContent elementContent;

	/**
	 * 元素id
	 */
	public String elementId;

	/**
	 * 父节点id
	 */
	public String parentId;

	/**
	 * 目标id，空代表作为父节点的尾节点
	 */
	public String targetId;

	/**
	 * 在目标的前面还是后面插入,true {@code :} before, false {@code :} after
	 */
	public boolean beforeOrAfter;

	/**
	 * 节点状态
	 */
	public int state;

	public boolean hasChildren;

	public InsertDenotation(final ElementContent elementContent, final String elementId,
			final String parentId, final String targetId, final boolean beforeOrAfter,
			final int state, final boolean hasChildren) {
		this.elementContent = elementContent;
		this.elementId = elementId;
		this.parentId = parentId;
		this.targetId = targetId;
		this.beforeOrAfter = beforeOrAfter;
		this.state = state;
		this.hasChildren = hasChildren;
	}
}
