/*
 * Node kinds: eight primitive kinds, plus Object and Array.
 */
package com.cyvonia.dna.ui.wt.internal.profile;

public enum NodeType {
	Int,
	Short,
	Long,
	Float,
	Double,
	Byte,
	Boolean,
	Char,
	Object,
	Array
}
