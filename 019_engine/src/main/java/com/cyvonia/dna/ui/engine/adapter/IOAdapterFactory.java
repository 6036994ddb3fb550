/*
 * Supplies, under its registered name, the adapter for each element class, the I/O context for a
 * channel, and the handling of exceptions raised for a channel.
 */
package com.cyvonia.dna.ui.engine.adapter;

import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIElement;

public interface IOAdapterFactory<TIOContext extends IOContext> {

    String getName();

    <TUIElement extends UIElement> IOAdapter<TUIElement, TIOContext> getIOAdapter(Class<TUIElement> tuiElementClass);

    TIOContext createIOContext(UIChannel channel);

    void processExcpetion(UIChannel channel, Throwable throwable);
}
