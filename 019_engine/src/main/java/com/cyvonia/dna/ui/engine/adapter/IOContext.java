/*
 * Per-channel output context that builds a response, discards or flushes it, and renders actions.
 */
package com.cyvonia.dna.ui.engine.adapter;

import com.cyvonia.dna.ui.engine.UIChannel;

import java.io.IOException;

public interface IOContext {

    UIChannel getChannel();

    void clear();

    String flushBuffer() throws IOException;

    void renderActions();

    void preRender();

}
