/*
 * Lets an element describe its label by appending parts to a RichLabelBuilder.
 */
package com.cyvonia.dna.ui.wt.provider;

public interface RichLabelProvider {

	void build(Object element, RichLabelBuilder builder);

}
