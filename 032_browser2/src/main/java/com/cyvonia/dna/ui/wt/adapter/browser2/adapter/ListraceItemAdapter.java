/*
 * Empty generic base for adapters of items inside selectable controls.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.internal.elements.ItemElement;

public abstract class ListraceItemAdapter<Item extends ItemElement> extends ItemAdapter<Item> {

}
