/*
 * Update command with no fields; only its type carries meaning.
 */
package com.cyvonia.dna.ui.lightweight.update;

public class DisposeAllChildrenDenotation extends Denotation {

}
