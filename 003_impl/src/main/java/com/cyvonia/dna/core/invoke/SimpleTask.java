package com.cyvonia.dna.core.invoke;

/**
 * A task its handler is found for by the task's class.
 */
public abstract class SimpleTask {
}
