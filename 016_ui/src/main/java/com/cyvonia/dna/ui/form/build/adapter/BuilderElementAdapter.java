/*
 * Base adapter for the builder pass. It ties AbstractElementAdapter to BuilderHandler and gives
 * empty begin and end tag hooks, so a subclass overrides only the hook it needs.
 */
package com.cyvonia.dna.ui.form.build.adapter;

import com.cyvonia.dna.ui.form.adapter.AbstractElementAdapter;
import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.build.BuilderHandler;
import com.cyvonia.dna.ui.form.element.IElement;

import org.xml.sax.Locator;

public class BuilderElementAdapter extends AbstractElementAdapter<BuilderHandler>{

	@Override
	protected void beginTag(Locator locator, IElement lie, BuilderHandler context)
	throws AdapterException {
		
	}
	
	@Override
	protected void endTag(Locator locator, IElement lie,
			BuilderHandler handlert) throws AdapterException {
	}
}
