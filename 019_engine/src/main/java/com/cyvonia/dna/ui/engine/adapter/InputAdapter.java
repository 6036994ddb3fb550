/*
 * Passes a client's changed value or triggered action, by name, to the target element.
 */
package com.cyvonia.dna.ui.engine.adapter;

import com.cyvonia.dna.ui.engine.UIElement;

public interface InputAdapter<TUIElement extends UIElement> {

    void processClientUpdate(TUIElement element, String name, Object value);

    void processClientAction(TUIElement element, String name, EventActionValue param);
}
