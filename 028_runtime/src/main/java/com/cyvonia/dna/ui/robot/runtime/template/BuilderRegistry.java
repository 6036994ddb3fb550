/*
 * Holds one process-wide table that maps element names to the builders handling them. A static
 * initializer fills the table once, and register and unregister can change it later.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import java.util.Hashtable;

/**
 * 表示DNAML解析执行时的构造器注册表。
 * 
 */
public final class BuilderRegistry {
	private BuilderRegistry() {
	}

	/**
	 * Hashtable synchronizes each call and rejects null keys and values, so a null name or builder
	 * throws NullPointerException.
	 */
	private static final Hashtable<String, ElementBuilder> builders = new Hashtable<String, ElementBuilder>();

	static {
		register("script", new ScriptBuilder());// 脚本标签
		register("scripts", new ScriptsBuilder());// 脚本集合标签

		register("loop", new LoopBuilder());// 循环

		register("assert", new AssertBuilder());

		register("action", new ActionBuilder());// 动作

		register("condition", new ConditionBuilder());

		register("finder", new FinderBuilder());

		register("loader", new LoaderBuilder());

		// The stop element maps to EndBuilder rather than to a builder named after it.
		register("start", new StartBuilder());
		register("stop", new EndBuilder());

	}

	/**
	 * 注册一个构造器到注册表。
	 * 
	 * @param name
	 *            构造器标识。
	 * @param builder
	 *            构造器实例。
	 */
	public static void register(String name, ElementBuilder builder) {
		// Registering an existing name replaces the earlier builder.
		builders.put(name, builder);
	}

	/**
	 * 获取指定标识名称的构造器。
	 * 
	 * @param name
	 *            构造器标识。
	 * @return 构造器实例，或<code>null</code>。
	 */
	public static ElementBuilder getBuilder(String name) {
		return builders.get(name);
	}

	/**
	 * 将指定标识名称的构造器从注册表中删除。
	 * 
	 * @param name
	 *            构造器标识。
	 */
	public static void unregister(String name) {
		builders.remove(name);
	}
	
}
