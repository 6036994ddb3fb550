package com.cyvonia.dna.core.spi.http;

import com.cyvonia.dna.core.invoke.SimpleTask;

/**
 * Handed to the services when an HTTP connection of the core comes in.
 */
public class HttpConnectionTask extends SimpleTask {
}
