/*
 * Hands out builders by type: ParseType yields one ParseBuilder, created on first request and then
 * reused by every later call; any other type yields null.
 */
package com.cyvonia.dna.ui.robot.runtime;

import com.cyvonia.dna.ui.robot.runtime.template.ParseBuilder;

public final class BuilderFactory {

	private static ParseBuilder parseBuilder = null;

	/**
	 * 获取指定的 builder
	 * 
	 * @param type
	 *            Builder类型
	 * @return 创建类型
	 */
	public static Builder getBuilder(Builder.BuilderType type) {
		switch (type) {
		case ParseType:
			if (parseBuilder == null)
				parseBuilder = new ParseBuilder();
			return parseBuilder;
		default:
			return null;
		}
	}
}
