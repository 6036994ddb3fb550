/*
 * Common base type for the update commands queued on a SpreadInfoNode.
 */
package com.cyvonia.dna.ui.lightweight.update;

public abstract class Denotation {

}
