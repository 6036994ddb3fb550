/*
 * Keeps UIEntryInfoImpl resources of kind SINGLETON_IN_CLUSTER, each pairing an entry name with an
 * entry class. A CREATE UIEntryTask builds and puts a new record, and a REMOVE task removes the
 * record under the task's entry name. The published provider finds a record by that same name.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.core.resource.ResourceContext;
import com.cyvonia.dna.core.resource.ResourceKind;
import com.cyvonia.dna.core.resource.ResourceService;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.ui.wt.UIEntryInfo;
import com.cyvonia.dna.ui.wt.UIEntryTask;

public class UIEntryHandlerService
	extends ResourceService<UIEntryInfo, UIEntryInfoImpl, UIEntryInfoImpl> {

	@Publish
	class FindUIEntryClass extends OneKeyResourceProvider {

		FindUIEntryClass() {
			super(UIEntryHandlerService.this);
		}

		/**
		 * The entry name is the only key, so both lookups and the REMOVE handler address a record
		 * by name alone.
		 */
		@Override
		protected String getKey1(final UIEntryInfoImpl keys) {
			return keys.getEntryName();
		}
	}

	@Publish
	class PutUIEntryTaskHandler extends TaskMethodHandler<UIEntryTask, UIEntryTask.TMethod> {

		protected PutUIEntryTaskHandler() {
			super(UIEntryHandlerService.this, UIEntryTask.TMethod.CREATE);
		}

		@Override
		protected void handle(
				final ResourceContext<UIEntryInfo, UIEntryInfoImpl, UIEntryInfoImpl> context,
				final UIEntryTask task) throws Throwable {
			// The record is built only from the task's name and class; nothing else in the task is
			// kept.
			final UIEntryInfoImpl info = new UIEntryInfoImpl(
					task.getEntryName(), task.getEntryClass());
			context.putResource(info);
		}

	}

	@Publish
	class RemoveUIEntryTaskHandler extends TaskMethodHandler<UIEntryTask, UIEntryTask.TMethod> {

		protected RemoveUIEntryTaskHandler() {
			super(UIEntryHandlerService.this, UIEntryTask.TMethod.REMOVE);
		}

		@Override
		protected void handle(
				final ResourceContext<UIEntryInfo, UIEntryInfoImpl, UIEntryInfoImpl> context,
				final UIEntryTask task) throws Throwable {
			context.removeResource(task.getEntryName());
		}
	}

	protected UIEntryHandlerService() {
		super("界面入库处理器资源服务", ResourceKind.SINGLETON_IN_CLUSTER);
	}

}
