/*
 * Holds a single name, which FFSuportOleFactory sets to a clsid.
 */
package com.cyvonia.dna.ui.thr.ole.util;

import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;

public class FFSuportOleInfo extends NamedFactoryElement {

	public FFSuportOleInfo(String name) {
		super(name);
	}
	
}
