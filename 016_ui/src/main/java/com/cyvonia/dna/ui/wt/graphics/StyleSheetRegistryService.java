/*
 * Resource service that holds one style sheet registry per site. It creates the registry when
 * resources are initialized and disposes it when the resource is released. The nested provider is
 * published so the registry can be looked up as a singleton.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.ExceptionCatcher;
import com.cyvonia.dna.core.resource.ResourceInserter;
import com.cyvonia.dna.core.resource.ResourceKind;
import com.cyvonia.dna.core.resource.ResourceService;
import com.cyvonia.dna.core.service.Publish;

/**
 * 样式单注册器服务
 */
public class StyleSheetRegistryService
		extends
		ResourceService<StyleSheetRegistry, StyleSheetRegistry, StyleSheetRegistry> {

	@Publish
	class StyleSheetRegistryProvider extends SingletonResourceProvider {

		StyleSheetRegistryProvider() {
			super(StyleSheetRegistryService.this);
		}
	}

	protected StyleSheetRegistryService() {
		super("样式单资源服务", ResourceKind.SINGLETON_IN_SITE);
	}

	@Override
	protected void initResources(
			Context context,
			ResourceInserter<StyleSheetRegistry, StyleSheetRegistry, StyleSheetRegistry> initializer)
			throws Throwable {
		// Constructing the registry starts its polling timer and registers the gathered sheets.
		initializer.putResource(new StyleSheetRegistry());
	}

	@Override
	protected void disposeResource(StyleSheetRegistry impl,
			StyleSheetRegistry keys, ExceptionCatcher catcher) throws Throwable {
		// Releasing the registry cancels its timer thread and drops all sheets and listeners.
		impl.dispose();

	}

}
