/*
 * Parses script declarations from bundle XML into ScriptInfo records. It also collects the text
 * file descriptor that each declaration points at into a list without repeats. getFiles reads that
 * list through the instance that the constructor stores in INSTANCE.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;
import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

import java.util.ArrayList;

public class ScriptFactory extends NamedFactory<TextFileDescriptor,ScriptInfo> {
	private static ScriptFactory INSTANCE;

	private ArrayList<TextFileDescriptor> files = new ArrayList<TextFileDescriptor>();
	private ScriptFactory(){
		INSTANCE = this;
	}

	public static ArrayList<TextFileDescriptor> getFiles(){
		return INSTANCE.files;
	}
	@Override
	protected TextFileDescriptor doNewElement(Context context, ScriptInfo meta, Object... adArgs) {
		return null;
	}

	@Override
	protected ScriptInfo parseElement(SXElement element, BundleToken bundle) throws Throwable {
		ScriptInfo scriptInfo = new ScriptInfo(element);
		// The descriptor is looked up by bundle name and declared path. If no descriptor is found,
		// parsing stops with a JWTException naming both, and no ScriptInfo is returned.
		TextFileDescriptor findStandardifoDescriptor = TextFileDescriptor.getDescriptor(bundle.getName(), scriptInfo.getPath());
		if(findStandardifoDescriptor == null)
			throw new JWTException("找不到文件["+bundle.getName()+"中的"+scriptInfo.getPath()+"]......");
		if(files == null)
			files = new ArrayList<TextFileDescriptor>();
		// The contains check, which relies on the descriptor's equals, keeps each file once when
		// several declarations name it.
		if(!files.contains(findStandardifoDescriptor))
			files.add(findStandardifoDescriptor);
		return scriptInfo;
	}
}
