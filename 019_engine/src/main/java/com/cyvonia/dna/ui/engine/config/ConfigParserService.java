/*
 * Reads the server XML file at startup, takes the first "ui" child of its "dna" element, and
 * passes each element nested two levels below it to the gathers registered in UICongfigRegistry
 * under the matching group and element names. init builds the file path, parses the file, then
 * calls parserGroups. Gathers must already be registered when init runs, because groups and
 * elements with no registered gather are skipped silently.
 */
package com.cyvonia.dna.ui.engine.config;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.misc.SXElementBuilder;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.ui.common.internal.LogUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ConfigParserService . 
 * 
 * 在服务启动时调用，解析各组件的dnaconfig配置段。
 */

public class ConfigParserService extends Service {

	protected ConfigParserService() {
		super("uiConfig");
	}

	@Override
	protected void init(Context context) throws Throwable {
		// The path is the DNA root folder of the default application, then "work", then
		// "dna-server.xml".
		String configFilePath = this.getFileName();
		try {
			SXElementBuilder seb = new SXElementBuilder();
			SXElement dnaElement = seb.build(new File(configFilePath))
					.firstChild("dna");
			Iterable<SXElement> elements = dnaElement.getChildren("ui");
			this.parserGroups(elements);
		} catch (Exception e) {
			LogUtil.logError("界面框架启动配置错误，请检查dnaServer.xml中ui配置是否正确");
			LogUtil.log(e);
		}
	}

	private void parserGroups(Iterable<SXElement> elements) {
		Iterator<SXElement> it = elements.iterator();
		// Only the first "ui" element is read; any later "ui" siblings are ignored.
		if (it.hasNext()) {
			SXElement ntlmElement = it.next();
			SXElement child = ntlmElement.firstChild();
			if (child != null) {
				// Each direct child of "ui" is a group, and its tag name is the registry key, so a
				// group alias works as well as the group name.
				for (; child != null; child = child.nextSibling()) {
					String groupName = child.name;
					Map<String, List<UICongifGather>> groups = UICongfigRegistry
							.getGroup(groupName);
					if (groups != null) {
						for (SXElement elementNode = child.firstChild(); elementNode != null; elementNode = elementNode
								.nextSibling()) {
							String elementName = elementNode.name;
							List<UICongifGather> elementList = groups
									.get(elementName);
							// An element name with no registered gather is skipped. When several
							// gathers share a group and element name, each one parses the same
							// node, in the order they were registered.
							if (elementList != null) {
								for (UICongifGather config : elementList) {
									config.parseElement(elementNode);
								}
							}
						}
					}
				}
			}
		}
	}

	private String getFileName() {
		String configFilePath = new StringBuilder(AppUtil.getDefaultApp()
				.getDNARoot().getAbsolutePath()).append(File.separator)
				.append("work").append(File.separator).append("dna-server.xml")
				.toString();
		return configFilePath;
	}

}
