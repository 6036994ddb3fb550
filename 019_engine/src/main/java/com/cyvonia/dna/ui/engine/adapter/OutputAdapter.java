/*
 * Renders a server-side element update into a context, and processServerUpdate returns whether the
 * whole element was redrawn.
 */
package com.cyvonia.dna.ui.engine.adapter;

import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.engine.UIElement;

public interface OutputAdapter<TUIElement extends UIElement, TIOContext extends IOContext> {

    boolean processServerUpdate(TIOContext ioContext, ServerElementUpdate<TUIElement> elementUpdate);

    void processServerUpdateEnd(TIOContext ioContex, ServerElementUpdate<TUIElement> elementUpdate);
}
