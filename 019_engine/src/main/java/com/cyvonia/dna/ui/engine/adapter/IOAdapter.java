/*
 * Joins input handling and output rendering for one element type and context type.
 */
package com.cyvonia.dna.ui.engine.adapter;

import com.cyvonia.dna.ui.engine.UIElement;

public interface IOAdapter<TUIElement extends UIElement, TIOContext extends IOContext>
		extends InputAdapter<TUIElement>, OutputAdapter<TUIElement, TIOContext> {

}
