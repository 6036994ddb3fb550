/*
 * Joins the grid scripts listed by Grid.getBundleJsFiles, where each entry names its own bundle,
 * base path and file instead of sharing one fixed location.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor;

import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;
import com.cyvonia.xg.grid.BundleJSFile;
import com.cyvonia.xg.grid.Grid;

import java.net.URL;

public class GridHTML5JsDescriptor extends AbstractDescriptor {

	@Override
	public String getBasePath() {
		// All three return null; the overriding getContent takes every location from a
		// BundleJSFile and does not call them.
		return null;
	}

	@Override
	public String getBundleName() {
		return null;
	}

	@Override
	protected String[] getFilenames() {
		return null;
	}
	
	@Override
	public String getContent() {
		BundleJSFile[] jsFiles = Grid.getBundleJsFiles();
		StringBuilder sb = new StringBuilder();
		// A null array yields an empty string.
		if(jsFiles != null) {
			for(BundleJSFile jsFile : jsFiles) {
				sb.append(getSingleContent(jsFile));
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Overloads the String version with a BundleJSFile argument; a resource the engine cannot find
	 * contributes an empty string.
	 */
	protected String getSingleContent(BundleJSFile jsFile) {
		String ret = "";
		URL url = EngineTools.getResource(jsFile.getBundleName(), jsFile.getBasePath() + jsFile.getName());
		if(url != null) {
			TextFileDescriptor textFileDescriptor = (TextFileDescriptor)TextFileDescriptor.getDescriptor(jsFile.getBundleName(), jsFile.getBasePath() + jsFile.getName());
			ret = textFileDescriptor.getContent();
		}
		return ret;
	}

}
