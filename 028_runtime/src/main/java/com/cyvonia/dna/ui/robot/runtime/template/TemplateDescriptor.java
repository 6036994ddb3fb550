/*
 * Finds and opens a case's script template. The assistant's dotted name becomes a .js path, which
 * is looked up first among the named bundle's resources and then beside the assistant class. If
 * both lookups miss, it throws TemplateNotFoundException.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.robot.runtime.RobotTestCaseAssistant;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 测试用例的脚本模板：与助手类同名、同目录的 js 文件，存放在声明用例的 bundle 中
 */
public class TemplateDescriptor {
	private String bundleName;
	private String path;
	private Class<RobotTestCaseAssistant> assistantClass;

	/**
	 * @param bundleName
	 *            声明用例的 bundle
	 * @param path
	 *            助手类全名
	 * @param assistantClass
	 *            助手类
	 */
	public TemplateDescriptor(String bundleName, String path,
			Class<RobotTestCaseAssistant> assistantClass) {
		this.bundleName = bundleName;
		this.path = path;
		this.assistantClass = assistantClass;
	}

	/**
	 * 获取模板内容
	 */
	public InputStream getContent() throws TemplateNotFoundException, IOException {
		// Example: com.a.LoginCase gives /com/a/LoginCase.js; the leading slash makes
		// Class.getResource resolve it from the class-path root rather than from the class's
		// package.
		String file = "/" + path.replace('.', '/') + ".js";
		URL url = EngineTools.getResource(bundleName, file);
		if (url == null && assistantClass != null) {
			url = assistantClass.getResource(file);
		}
		if (url == null) {
			throw new TemplateNotFoundException(bundleName + ":" + file);
		}
		// The caller owns the returned stream and must close it.
		return url.openStream();
	}
}
