/*
 * Supplies a per-call context to a service method, then disposes it.
 */
package com.cyvonia.dna.core.ws.impl;

public abstract class WSContextHolder {
    public abstract Object getContext();

    public abstract void dispose(Throwable ee);

}
