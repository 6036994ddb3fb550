/*
 * Notifications for child add and remove and for layout and layout-property changes, plus boolean
 * verify methods for adding and removing a child.
 */
package com.cyvonia.dna.ide.designer.events;

/**
 * Composite事件的监听器接口。
 */
public interface ICompositeListener extends DesignerEventListener {

	void childAdd(CompositeEvent event);

	void childRemove(CompositeEvent event);

	void layoutChange(CompositeEvent event);

	void layoutChangeProperty(CompositeEvent event);

	boolean verifyAddChild(CompositeEvent event);

	boolean verifyRemoveChild(CompositeEvent event);
}
