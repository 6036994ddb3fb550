package com.cyvonia.dna.ui.robot.runtime;

public interface Builder {

	public static enum BuilderType {
		ParseType,
		ValidateType
	}

	/**
	 * Builder 接口
	 * 
	 * @param source
	 *            模板源
	 * @return 处理后的文本
	 */
	public String buildScript(Source source) throws BuildException;

}
