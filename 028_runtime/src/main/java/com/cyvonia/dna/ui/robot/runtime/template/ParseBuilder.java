/*
 * Converts a DNAML source into script text. TemplateReader parses the source through a
 * TemplateHandler that fills a fresh template, and the template then renders the script.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.robot.runtime.BuildException;
import com.cyvonia.dna.ui.robot.runtime.Builder;
import com.cyvonia.dna.ui.robot.runtime.Source;

import java.io.IOException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * 表示DNAML解析器。
 * 
 * <p/>DNAML是记录图形化录制器输出信息，并支持参数化及脚本定义的格式化文档。
 * 
 * 
 */
public class ParseBuilder implements Builder {
	/**
	 * This single reader is shared by every call on the instance.
	 */
	private TemplateReader reader=new TemplateReader();
	

	public String buildScript(Source content)
			throws BuildException {
		// Parses with no error handler.
		return buildScript0(content, null);
	}

	public String buildScript0(Source content,
			ErrorHandler errorHandler) throws BuildException {
		RobotTestCaseTemplate template=new RobotTestCaseTemplate();
		return builde(content, template, errorHandler);
	}

	private String builde(Source content,
			RobotTestCaseTemplate template, ErrorHandler errorHandler)
			throws BuildException {
		
		// Missing-template, I/O and SAX failures are only logged, never rethrown. The caller
		// therefore gets whatever script the template had collected before the failure.
		try {
			reader.parse(content, new TemplateHandler(template,errorHandler));
		} catch (TemplateNotFoundException e) {
			LogUtil.log(e);
		} catch (IOException e) {
			LogUtil.log(e);
		} catch (SAXException e) {
			LogUtil.log(e);
		}
		return template.buildScript();
	}


	
	
}
