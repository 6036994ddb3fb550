/*
 * Creates Page instances by alias from PageInfo entries parsed from configuration elements. The
 * static accessors work through INSTANCE, which the private constructor assigns. Until an instance
 * exists, both accessors throw IllegalStateException.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;
import com.cyvonia.dna.ui.wt.internal.elements.PageElement;
import com.cyvonia.dna.ui.wt.widgets.Page;

public class PageFactory extends NamedFactory<Page, PageInfo> {

	private static PageFactory INSTANCE;

	public static Page newPage(Context context, String alias,
			Object... adArgs) {
		if (INSTANCE == null) {
			throw new IllegalStateException();
		}
		return INSTANCE.newElement(context, alias, adArgs);
	}
	
	public static PageInfo findPageInfo(Context context, String alias){
		if (INSTANCE == null) {
			throw new IllegalStateException();
		}
		return INSTANCE.findElementMeta(context, alias);
	}

	private PageFactory() {
		super();
		INSTANCE = this;
	}

	@Override
	protected Page doNewElement(Context context, PageInfo meta,
			Object... adArgs) {
		Page page = null;
		try {
			// The page's space is placed in PageElement's holder only while the page is being
			// built. The finally block removes it even if construction throws, so no space carries
			// over to a later page.
			PageElement.spaceTokenHolder.set(meta.getSpace());
			page = newElement(meta.pageClass, context, adArgs);
		} finally {
			PageElement.spaceTokenHolder.remove();
		}
		return page;
	}

	@Override
	protected PageInfo parseElement(SXElement element, BundleToken bundle)
			throws Throwable {
		PageInfo pageInfo = new PageInfo(element, bundle);
		// An element whose name is null or only whitespace produces null instead of a PageInfo.
		if (pageInfo.getName() == null || pageInfo.getName().trim().length()==0) {
			pageInfo = null;
		}
		return pageInfo;
	}
}
