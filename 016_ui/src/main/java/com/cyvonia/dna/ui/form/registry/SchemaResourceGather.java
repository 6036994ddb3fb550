/*
 * Named factory that learns schema resources from declarations and later hands out all schemas for
 * a namespace. parseElement names each entry bundleName:resource, parses its target attribute into
 * a namespace and, when that gives a namespace, registers a SchemaResource built from the entry's
 * name in SchemaResourceRegistry as a side effect. doNewElement returns every resource registered
 * for the entry's namespace at call time, or null when the declaration had no target.
 */
package com.cyvonia.dna.ui.form.registry;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;
import com.cyvonia.dna.ui.form.schema.SchemaResource;
import com.cyvonia.dna.ui.form.schema.TargetNamespace;

public class SchemaResourceGather
		extends
		NamedFactory<SchemaResource[], SchemaResourceGather.ElementImpl> {

	private SchemaResourceGather() {

	}

	@Override
	protected SchemaResource[] doNewElement(Context context,
			ElementImpl meta, Object... adArgs) {
		if (meta.targetNamespace == null) {
			return null;
		}
		return SchemaResourceRegistry.getResources(meta.targetNamespace);
	}

	@Override
	protected ElementImpl parseElement(SXElement element,
			BundleToken bundle) throws Throwable {
		ElementImpl result = new ElementImpl(element, bundle);
		if (result.targetNamespace != null) {
			SchemaResourceRegistry.register(result.targetNamespace,
					new SchemaResource(result.getName()));
		}
		return result;
	}

	public class ElementImpl extends NamedFactoryElement {

		private TargetNamespace targetNamespace;

		public ElementImpl(SXElement element, BundleToken bundle) {
			super(bundle.getName().concat(":")
					.concat(element.getAttribute("resource")));
			this.targetNamespace = TargetNamespace.parse(element
					.getAttribute("target"));
		}
	}
}
