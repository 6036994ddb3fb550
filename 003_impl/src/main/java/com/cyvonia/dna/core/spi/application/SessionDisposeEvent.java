package com.cyvonia.dna.core.spi.application;

import com.cyvonia.dna.core.invoke.Event;

/**
 * Dispatched in a context of a session when the session is disposed.
 */
public class SessionDisposeEvent extends Event {
}
