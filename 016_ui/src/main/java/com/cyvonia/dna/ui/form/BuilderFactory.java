/*
 * Hands out one shared ParseBuilder or ValidateBuilder per builder type, creating each on its
 * first request and returning that same instance on later calls.
 */
package com.cyvonia.dna.ui.form;

import com.cyvonia.dna.ui.form.build.ParseBuilder;
import com.cyvonia.dna.ui.form.build.ValidateBuilder;

/**
 * 生器工厂类,相关生器为单例模式
 * 
 */
public final class BuilderFactory {
	
	/**
	 * 校验生器
	 */
	private static ValidateBuilder validateBuilder = null;
	
	/**
	 * 解析生器
	 */
	private static ParseBuilder parseBuilder = null;
	
	/**
	 * 得到表单相关联的生器
	 */
	public static Builder getBuilder(final Builder.BuilderType type){
		switch (type) {
			case ParseType:
				if (parseBuilder == null)
					parseBuilder = new ParseBuilder();
				return parseBuilder;
			case ValidateType:
				if (validateBuilder == null)
					validateBuilder = new ValidateBuilder();
				return validateBuilder;
		}
		// Any type value not matched by the two cases above falls through to null.
		return null;
	}

}
