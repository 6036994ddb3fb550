/*
 * Keeps, for each target namespace, an ordered list of schema resources without repeats, shared
 * across the program through static synchronized methods. The static block preloads the form
 * namespace with the form schema and one schema per control, all under the same plugin id.
 * register and unregister change the lists, and getResources hands out a snapshot array, so
 * callers do not see later changes.
 */
package com.cyvonia.dna.ui.form.registry;

import com.cyvonia.dna.ui.form.schema.SchemaResource;
import com.cyvonia.dna.ui.form.schema.TargetNamespace;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * schema资源控制器
 * 
 *
 */
public final class SchemaResourceRegistry {
	/**
	 * Lists keep registration order, and getResources returns them in that order.
	 */
	private static final Hashtable<TargetNamespace, ArrayList<SchemaResource>> schemas = new Hashtable<TargetNamespace, ArrayList<SchemaResource>>(
			8);

	static {
		// Each preload goes through register, so the duplicate check applies here too.
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/FormSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/AccordionSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/BrowserSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/ButtonSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/ComboPanelSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/CompositeSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/DateTimeSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/FileChooserSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/GroupSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt",
				"xsd/Controls/ImageBorderCompositeSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/LabelSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/ListSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/MenuBarSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/ProgressBarSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/SashFormSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/ScrolledPanelSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/SpinnerSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/TabFolderSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/TableSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/TextSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/ToolBarSchema.xsd"));
		register(TargetNamespace.FormNamespace, new SchemaResource(
				"com.cyvonia.dna.ui.wt", "xsd/Controls/TreeSchema.xsd"));
	}

	/**
	 * 增加schema资源
	 * 
	 * @param targetNamespace
	 *            窗体的命名空间
	 * @param schemaResource
	 *            schema定义文件
	 */
	public static final synchronized void register(
			TargetNamespace targetNamespace, SchemaResource schemaResource) {
		ArrayList<SchemaResource> resources = null;
		// The list for a namespace is created on first registration and never removed, even when
		// unregister empties it.
		if (!schemas.containsKey(targetNamespace)) {
			resources = new ArrayList<SchemaResource>(4);
			schemas.put(targetNamespace, resources);
		} else {
			resources = schemas.get(targetNamespace);
		}
		// The duplicate check uses indexOf, which relies on SchemaResource equality; registering
		// an equal resource twice keeps one entry at its first position.
		if (resources.indexOf(schemaResource) < 0) {
			resources.add(schemaResource);
		}
	}

	/**
	 * 移除schema资源
	 * 
	 * @param targetNamespace
	 *            窗体的命名空间
	 * @param schemaResource
	 *            schema定义文件
	 */
	public static final synchronized void unregister(
			TargetNamespace targetNamespace, SchemaResource schemaResource) {
		// Unknown namespaces and absent resources are ignored; only the first equal entry is
		// removed, which given the check in register is the only one.
		if (schemas.containsKey(targetNamespace)) {
			ArrayList<SchemaResource> resources = schemas.get(targetNamespace);
			int index = resources.indexOf(schemaResource);
			if (index >= 0) {
				resources.remove(index);
			}
		}
	}

	/**
	 * 获取已注册的schema资源
	 * 
	 * @param targetNamespace
	 *            窗体的命名空间
	 * @return schema定义文件，或着schema定义文件的集合
	 */
	public static final synchronized SchemaResource[] getResources(
			TargetNamespace targetNamespace) {
		// The array is a copy, so changing it does not touch the registry, and later registrations
		// do not show in it.
		if (schemas.containsKey(targetNamespace)) {
			ArrayList<SchemaResource> resources = schemas.get(targetNamespace);
			return resources.toArray(new SchemaResource[resources.size()]);
		}
		// An unregistered namespace gives an empty array, never null, just as a namespace whose
		// list was emptied does.
		return new SchemaResource[] {};
	};
}
