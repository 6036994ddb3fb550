/*
 * Turns each parsed element's clsid attribute into an FFSuportOleInfo named by that clsid, and
 * registers the clsid in FFSupportOle while parsing; creating an element returns that clsid.
 */
package com.cyvonia.dna.ui.thr.ole.util;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;

public class FFSuportOleFactory extends NamedFactory<String, FFSuportOleInfo>{

	@Override
	protected String doNewElement(Context context,	FFSuportOleInfo meta, Object... adArgs) {
		return meta.getName();
	}

	@Override
	protected FFSuportOleInfo parseElement(SXElement element, BundleToken bundle) throws Throwable {
		String clsid = element.getAttribute("clsid");
		FFSupportOle.registerOle(clsid);
		return new FFSuportOleInfo(clsid);
	}

}
