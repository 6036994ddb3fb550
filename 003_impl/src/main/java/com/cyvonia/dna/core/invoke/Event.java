package com.cyvonia.dna.core.invoke;

/**
 * Something that happened, delivered to every listener of its class.
 */
public abstract class Event {
}
