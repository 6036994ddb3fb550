/*
 * Reads one robot test case declaration element. Its "id" becomes the element name, "path" names
 * the assistant class loaded from the bundle and the template, and "parent", "entry", "des" and
 * "configurable" are kept for the factory to copy onto the registered case.
 */
package com.cyvonia.dna.ui.robot.runtime.manage;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.robot.runtime.RobotTestCaseAssistant;
import com.cyvonia.dna.ui.robot.runtime.template.TemplateDescriptor;

public class RobotTestCaseDescriptor extends NamedFactoryElement {
    public Class<RobotTestCaseAssistant> helperClazz;
    public TemplateDescriptor template;
    String parentId;
    String uiEntry;
    String des;
    boolean configurable = true;
    
	public RobotTestCaseDescriptor(SXElement element,BundleToken bundle){
		super(element.getAttribute("id"));
		String path = element.getAttribute("path");
		// Parent defaults to "", which the registry treats as a root case.
		parentId = element.getAttribute("parent","");
		uiEntry = element.getAttribute("entry");
		des = element.getAttribute("des");
		String configurableStr = element.getAttribute("configurable");
		// Only the exact value "false" turns configuration off; a missing or any other value keeps
		// it on.
		if(configurableStr!=null && "false".equals(configurableStr)){
			configurable = false;
		}
		try {
			helperClazz = bundle.loadClass(path, RobotTestCaseAssistant.class);
		} catch (ClassNotFoundException e) {
			// A load failure is only logged, leaving helperClazz null, while the template is still
			// built whenever path is set.
			LogUtil.log(e);
		}
		
		if(path!=null){
			template = new TemplateDescriptor(bundle.getName(),path, helperClazz);
		}
	}
	
}
