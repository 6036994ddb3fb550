/*
 * Per-element record in the tree kept by SpreadInfoNodeRegistry. It holds parent and child links,
 * an expanded flag, a three-value spread state and a list of pending update commands.
 * markSpreading starts a fresh SpreadingContent and empties the command list. markSpreaded leaves
 * the Spreading state and empties that content; getSpreadingContent only works between the two
 * calls. addDenotation keeps the list short by folding updates and state changes into earlier
 * commands for the same element id.
 */
package com.cyvonia.dna.ui.lightweight.update;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SpreadInfoNode {

	/** 节点id */
	private String id;

	private boolean expanded;

	private SpreadState spreadState;

	private Set<SpreadInfoNode> children;
	private SpreadInfoNode parent;

	private SpreadingContent spreadingContent;

	private List<Denotation> denotationList;

	SpreadInfoNode(final String id) {
		this.id = id;
		this.spreadState = SpreadState.Default;
	}

	/**
	 * The child set is created lazily. Node equality is identity, so adding the same node twice
	 * keeps one entry. The child's parent link is overwritten without removing it from any earlier
	 * parent's set.
	 */
	void addChild(final SpreadInfoNode child) {
		if (this.children == null) {
			this.children = new HashSet<>();
		}
		this.children.add(child);
		child.parent = this;
	}

	/**
	 * The child's parent link is cleared whenever this node has a child set, even if the child was
	 * not in it.
	 */
	void removeChild(final SpreadInfoNode child) {
		if (this.children != null) {
			this.children.remove(child);
			child.parent = null;
		}
	}

	/**
	 * Unlike removeChild, this leaves each removed child's parent link pointing here.
	 */
	void removeChildren() {
		if (this.children != null) {
			this.children.clear();
		}
	}

	public Set<SpreadInfoNode> getChildren() {
		return this.children;
	}

	public boolean isDefaultState() {
		if (this.spreadState == SpreadState.Default) {
			return true;
		}
		return false;
	}

	public boolean isSpreading() {
		if (this.spreadState == SpreadState.Spreading) {
			return true;
		}
		return false;
	}

	public boolean isSpreaded() {
		if (this.spreadState == SpreadState.Spreaded) {
			return true;
		}
		return false;
	}

	public void markDefaultState() {
		this.spreadState = SpreadState.Default;
	}

	/**
	 * Each call replaces any earlier SpreadingContent and discards pending commands.
	 */
	public void markSpreading() {
		this.spreadState = SpreadState.Spreading;
		this.spreadingContent = new SpreadingContent();
		this.clearDenotation();
	}

	/**
	 * markSpreading must have run before, otherwise spreadingContent is null and this throws. The
	 * content object is kept but emptied.
	 */
	public void markSpreaded() {
		this.spreadState = SpreadState.Spreaded;
		this.spreadingContent.clear();
	}

	public String getId() {
		return this.id;
	}

	public SpreadInfoNode getParent() {
		return this.parent;
	}

	/**
	 * Throws IllegalStateException unless the state is Spreading, for example after markSpreaded
	 * or markDefaultState.
	 */
	public SpreadingContent getSpreadingContent() {
		if (!this.isSpreading()) {
			throw new IllegalStateException("节点不处于展开中状态");
		}
		return this.spreadingContent;
	}

	/**
	 * The list is scanned in order, and the first entry for the same element id that can absorb
	 * the new command wins. Any command that is not merged is appended to the end, and this
	 * includes every type other than updates and state changes. For example, an update whose id
	 * only has a pending state change is appended.
	 */
	public void addDenotation(Denotation denotation) {
		if (this.denotationList == null) {
			this.denotationList = new ArrayList<>();
		}
		// An update for an id with a pending insert or update only replaces that entry's content;
		// the new hasChildren flag is not carried over. A matching dispose drops the update.
		if (denotation instanceof UpdateDenotation) {
			UpdateDenotation updateDenotation = (UpdateDenotation) denotation;
			for (int i = 0; i < this.denotationList.size(); i++) {
				Denotation existDenotation = this.denotationList.get(i);
				if (existDenotation instanceof InsertDenotation) {
					InsertDenotation existInsertDenotation = (InsertDenotation) existDenotation;
					if (updateDenotation.elementId.equals(existInsertDenotation.elementId)) {
						existInsertDenotation.elementContent = updateDenotation.elementContent;
						// 无需重复添加
						return;
					}
				} else if (existDenotation instanceof UpdateDenotation) {
					UpdateDenotation existUpdateDenotation = (UpdateDenotation) existDenotation;
					if (updateDenotation.elementId.equals(existUpdateDenotation.elementId)) {
						existUpdateDenotation.elementContent = updateDenotation.elementContent;
						// 无需重复添加
						return;
					}
				} else if (existDenotation instanceof DisposeDenotation) {
					DisposeDenotation existDisposeDenotation = (DisposeDenotation) existDenotation;
					if (updateDenotation.elementId.equals(existDisposeDenotation.elementId)) {
						// 已经被移除了
						return;
					}
				}
			}
		} else if (denotation instanceof ChangeStateDenotation) {
			// A state change for an id with a pending insert is applied to the insert's state
			// bits. For example, state 1 with an expand update to true becomes 5. A matching
			// dispose drops the change.
			ChangeStateDenotation changeStateDenotation = (ChangeStateDenotation) denotation;
			for (int i = 0; i < this.denotationList.size(); i++) {
				Denotation existDenotation = this.denotationList.get(i);
				if (existDenotation instanceof InsertDenotation) {
					InsertDenotation existInsertDenotation = (InsertDenotation) existDenotation;
					if (changeStateDenotation.elementId.equals(existInsertDenotation.elementId)) {
						existInsertDenotation.state = changeStateDenotation.stateUpdate.updateValue(existInsertDenotation.state);
						// 无需重复添加
						return;
					}
				} else if (existDenotation instanceof DisposeDenotation) {
					DisposeDenotation existDisposeDenotation = (DisposeDenotation) existDenotation;
					if (changeStateDenotation.elementId.equals(existDisposeDenotation.elementId)) {
						// 已经被移除了
						return;
					}
				} else if (existDenotation instanceof ChangeStateDenotation) {
					ChangeStateDenotation existChangeStateDenotation = (ChangeStateDenotation) existDenotation;
					if (changeStateDenotation.elementId.equals(existChangeStateDenotation.elementId)) {
						// Only the slot for this mask changes, so an earlier change to a different
						// flag survives. The existing entry's stateUpdate field keeps its first
						// value.
						StateUpdate stateUpdate = changeStateDenotation.stateUpdate;
						existChangeStateDenotation.stateUpdates[stateUpdate.mask] = stateUpdate;
						// 无需重复添加
						return;
					}
				}
			}
		}
		// 不是上面的指令或者是新添加的才往后面加入指令
		this.denotationList.add(denotation);
	}

	/**
	 * Null until the first command is added; the live list is returned.
	 */
	public List<Denotation> getDenotationList() {
		return this.denotationList;
	}

	/**
	 * Keeps the same list instance, so a list already obtained from getDenotationList is seen
	 * empty.
	 */
	public void clearDenotation() {
		if (this.denotationList != null) {
			this.denotationList.clear();
		}
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public void setExpanded(final boolean expand) {
		this.expanded = expand;
	}
}
