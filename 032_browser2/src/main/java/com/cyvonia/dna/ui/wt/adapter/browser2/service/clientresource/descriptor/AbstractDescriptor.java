/*
 * Builds one text resource by joining several files, in the order a subclass lists them, from one
 * bundle under one base path. getContent walks getFilenames, and getSingleContent resolves bundle
 * name plus base path plus file name for each entry.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor;

import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

import java.net.URL;

public abstract class AbstractDescriptor extends TextFileDescriptor {
	
	public AbstractDescriptor() {
		// All three parent arguments are null; the content comes from the overridden getContent
		// instead.
		super(null, null, null);
	}
	
	public abstract String getBundleName();
	public abstract String getBasePath();
	protected abstract String[] getFilenames();
	
	@Override
	public String getContent() {
		StringBuilder sb = new StringBuilder();
		String[] names = getFilenames();
		// A null file list yields an empty string.
		if(names != null) {
			for(String name : names) {
				sb.append(getSingleContent(name));
			}
		}
		return sb.toString();
	}
	
	protected String getSingleContent(String name) {
		String ret = "";
		URL url = EngineTools.getResource(this.getBundleName(), this.getBasePath() + name);
		// A resource the engine cannot locate contributes an empty string, and the remaining files
		// are still joined.
		if(url != null) {
			TextFileDescriptor textFileDescriptor = (TextFileDescriptor)TextFileDescriptor.getDescriptor(this.getBundleName(), this.getBasePath() + name);
			ret = textFileDescriptor.getContent();
		}
		return ret;
	}

}
