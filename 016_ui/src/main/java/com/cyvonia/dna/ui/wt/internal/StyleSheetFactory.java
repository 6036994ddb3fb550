/*
 * Parses style sheet declarations from bundle XML. It gathers one FileStyleSheetDescriptor per
 * distinct sheet name into a static list shared by every instance, and getGathered returns that
 * list directly. A later declaration with an already gathered name still returns its
 * StyleSheetInfo but adds nothing.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;
import com.cyvonia.dna.ui.wt.graphics.FileStyleSheetDescriptor;
import com.cyvonia.dna.ui.wt.graphics.StyleSheetDescriptor;

import java.util.ArrayList;
import java.util.List;

public class StyleSheetFactory extends NamedFactory<StyleSheetDescriptor, StyleSheetInfo> {

	private static final List<StyleSheetDescriptor> gatheredSheets = new ArrayList<StyleSheetDescriptor>();

    @Override
    protected StyleSheetDescriptor doNewElement(final Context context,
            final StyleSheetInfo meta, final Object... adArgs) {
        return null;
    }

    @Override
    protected StyleSheetInfo parseElement(final SXElement element,
            final BundleToken bundle) throws Throwable {

        final StyleSheetInfo sheetInfo = new StyleSheetInfo(element, bundle);

        // This linear scan by name returns early on a match, so the first descriptor for a name is
        // the one kept.
        for (StyleSheetDescriptor sheetDescriptor: gatheredSheets) {
            if (sheetDescriptor.getName().equals(sheetInfo.getName())) {
               return sheetInfo;
            }
        }

        gatheredSheets.add(
                new FileStyleSheetDescriptor(sheetInfo.getName(), sheetInfo.getTitle(), sheetInfo.getPath(), bundle.getName()));
        return sheetInfo;
    }

	public static List<StyleSheetDescriptor> getGathered() {
		return gatheredSheets;
	}

}
