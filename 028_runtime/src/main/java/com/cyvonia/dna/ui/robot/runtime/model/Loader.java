package com.cyvonia.dna.ui.robot.runtime.model;

import org.json.JSONObject;

/**
 * 用例加载器
 * 
 */
public class Loader extends Activity {
	private String testCaseId;
	private JSONObject params;

	/**
	 * 创建加载器
	 * 
	 * @param id
	 *            活动标示
	 * 
	 * @param testCaseId
	 *            测试用例ID
	 * @param params
	 */
	public Loader(String id, String testCaseId, JSONObject params) {
		super(id);
		this.testCaseId = testCaseId;
		this.params = params;
	}

	/**
	 * 获取测试用例ID
	 * 
	 * @return the testCaseId
	 */
	public String getTestCaseId() {
		return testCaseId;
	}

	/**
	 * 设置测试用例ID
	 * 
	 * @param testCaseId
	 *            the testCaseId to set
	 */
	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	/**
	 * @return the params
	 */
	public JSONObject getParams() {
		return params;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(JSONObject params) {
		this.params = params;
	}

	@Override
	public String scripting() {
		if (testCaseId == null)
			return "";
		StringBuffer buffer = new StringBuffer();
		buffer.append("_browser_excute(");
		buffer.append(testCaseId);
		buffer.append(",");
		if (params != null)
			buffer.append(params.toString());
		else
			buffer.append("null");
		buffer.append(");\r\n");		
		return buffer.toString();
	}
}
