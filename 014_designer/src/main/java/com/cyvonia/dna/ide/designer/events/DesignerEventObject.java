/*
 * Adds nothing to java.util.EventObject beyond passing the source on; the designer event classes
 * shown here extend it.
 */
package com.cyvonia.dna.ide.designer.events;

import java.util.EventObject;

/**
 * 所有设计器监听器事件的根类。
 * <p>所有具体的设计器事件类需要扩展此类。</p>
 */
public class DesignerEventObject extends EventObject {

	private static final long serialVersionUID = 5492299672846198027L;

	public DesignerEventObject(Object source) {
		super(source);
	}

}
