/*
 * Represents a robot test case whose script is the text read from its template's content stream,
 * with parameter preparation delegated to an assistant. Test cases form a tree: addChildren links
 * the child and parent in both directions, while parentId keeps the identifier given at
 * construction. Entry class, description and the configurable flag are plain settable attributes.
 */
package com.cyvonia.dna.ui.robot.runtime.model;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.robot.runtime.RobotTestCaseAssistant;
import com.cyvonia.dna.ui.robot.runtime.TestContext;
import com.cyvonia.dna.ui.robot.runtime.TestResult;
import com.cyvonia.dna.ui.robot.runtime.manage.RobotTestContext;
import com.cyvonia.dna.ui.robot.runtime.template.TemplateDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 机器人测试用例
 * 
 */
public class RobotTestCase extends TestCase implements Scriptable {
    private TemplateDescriptor template;
    private RobotTestCaseAssistant assistant;
    private List<RobotTestCase> children = new ArrayList<RobotTestCase>();
    private RobotTestCase parent;
    private String parentId;
    private String entryClass;
    private String descript;
    private boolean configurable;

    /**
     * 创建机器人测试用例
     * 
     * @param assistant
     * @param template
     * @param parentId
     */
    public RobotTestCase(RobotTestCaseAssistant assistant,
	    TemplateDescriptor template, String parentId) {
	this.assistant = assistant;
	this.template = template;
	this.parentId = parentId;
    }

    /**
     * Passes the context and JSON object straight to the assistant; this class adds no logic of
     * its own.
     */
    public void prepareParams(TestContext context, JSONObject obj) {
	this.assistant.prepareParams(context, obj);
    }

    /**
     * Any failure while reading the template, including a null template or stream, is logged and
     * yields an empty script instead of propagating.
     */
    private String buildScript() {
	try {
	    return readContent(template.getContent());
	} catch (Throwable e) {
	    LogUtil.log(e);
	}
	return "";

    }

    /**
     * Reads the stream to its end in 1024-byte chunks and closes it even when a read throws; a
     * failure on close is only logged. The bytes are decoded with the platform default charset.
     */
    public static final String readContent(InputStream inputStream) throws IOException {
	ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
	byte[] buf = new byte[1024];
	int offset = 0;
	try {
	    do {
		offset = inputStream.read(buf);

		if (offset > 0) {
		    arrayOutputStream.write(buf, 0, offset);
		}
	    } while (offset > 0);
	} finally {
	    try {
		inputStream.close();
	    } catch (IOException e) {
		LogUtil.log(e);
	    }
	}
	return new String(arrayOutputStream.toByteArray());
    }

    @Override
    public String scripting() {
	return buildScript();
    }

    /**
     * @return the assistant
     */
    public RobotTestCaseAssistant getAssistant() {
	return assistant;
    }

    public String getParentId() {
	return this.parentId;
    }

    /**
     * A null child is ignored; the child's parent field is set here, but its parentId stays as it
     * was.
     */
    public void addChildren(RobotTestCase tc) {
	if (tc != null) {
	    this.children.add(tc);
	    tc.parent = this;
	}
    }

    public List<RobotTestCase> getChildren() {
	return this.children;
    }

    public String getEntry() {
	return this.entryClass;
    }

    public void setEntry(String entry) {
	this.entryClass = entry;
    }

    public String getDescript() {
	return this.descript;
    }

    public void setDescript(String descript) {
	this.descript = descript;
    }

    public boolean isConfigurable() {
	return this.configurable;
    }

    public void setConfigurable(boolean configurable) {
	this.configurable = configurable;

    }



    public void handleResult(RobotTestContext context, TestResult result) {


    }
}
