/*
 * Factory for gather entries declared in bundles. Parsing an entry records its metadata, and as a
 * side effect it creates one instance of the declared class and registers it in UICongfigRegistry
 * for ConfigParserService to use.
 */
package com.cyvonia.dna.ui.engine.config;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;

/**
 * DNAUIConfigGather . 
 * 
 * 用于解析UI连接点
 */

public class DNAUIConfigGather extends NamedFactory<UICongifGather, UICongifGatherInfo> {

	@Override
	protected UICongifGather doNewElement(Context context, UICongifGatherInfo meta, Object... adArgs) {
		return newElement(meta.clazz, context, adArgs);
	}

	@Override
	protected UICongifGatherInfo parseElement(SXElement element, BundleToken bundle) throws Throwable {
		UICongifGatherInfo info = new UICongifGatherInfo(element, bundle);
		// This registered instance is separate from any instance made later by doNewElement.
		// newInstance fails if the class has no accessible no-argument constructor, and the
		// exception propagates out of parseElement.
		UICongfigRegistry.regist(info.clazz.newInstance());
		return info;
	}
}
