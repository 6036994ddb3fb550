/*
 * Adapts the generic Service contract to UI channels: only UIChannel instances reach the abstract
 * handler, and any other channel is silently ignored.
 */
package com.cyvonia.dna.ui.engine;

public abstract class UIService implements Service {
    @Override
    public final void handle(Channel channel) throws Throwable {
        if (channel instanceof UIChannel) {
            handle((UIChannel) channel);
        }
    }

    public abstract void handle(UIChannel channel) throws Throwable;
}
