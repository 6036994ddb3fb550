package com.cyvonia.dna.core.invoke;

/**
 * A task its handler is found for by the task's class and a method.
 */
public abstract class Task<TMethod extends Enum<TMethod>> {
}
