/*
 * Adapts a GroupElement as a composite, giving every element the shared GroupHtmlCreator instance.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.CompositeHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.GroupHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.GroupElement;

public class GroupAdapter extends CompositeAdapter<GroupElement> {

	@Override
	public CompositeHtmlCreator<GroupElement> getHtmlCreator(GroupElement ele) {
		return GroupHtmlCreator.INSTANCE;

	}

}
