/*
 * Notifications for element create, delete and property change, each paired with a boolean verify
 * method of the same kind.
 */
package com.cyvonia.dna.ide.designer.events;

/**
 * DesignerElement事件的监听器接口。
 */
public interface IDesignerElementListener extends DesignerEventListener {

	void elementCreate(DesignerElementEvent event);

	void elementDelete(DesignerElementEvent event);

	void elementChangeProperty(DesignerElementEvent event);

	boolean verifyCreate(DesignerElementEvent event);

	boolean verifyDelete(DesignerElementEvent event);

	boolean verifyChangeProperty(DesignerElementEvent event);

}
