/*
 * Link listener contract: create, delete and change notifications, each with a matching boolean
 * verify method.
 */
package com.cyvonia.dna.ide.designer.events;

/**
 * Link事件监听器。
 */
public interface ILinkListener extends DesignerEventListener {

	void linkCreate(LinkEvent event);

	void linkDelete(LinkEvent event);

	void linkChange(LinkEvent event);

	boolean verifyCreate(LinkEvent event);

	boolean verifyDelete(LinkEvent event);

	boolean verifyChange(LinkEvent event);

}
