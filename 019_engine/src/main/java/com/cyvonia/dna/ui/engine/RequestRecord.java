/*
 * Records one synchronous request and its response. For each iframe it keeps the eid, page and
 * script in three lists whose indexes line up.
 */
package com.cyvonia.dna.ui.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求记录（供压力测试录制）：一次同步请求的请求、响应，以及其中iframe的页面和脚本
 */
public class RequestRecord {

	private String requestData;

	private String responseData;

	private List<String> iframeEidList;

	private List<String> iframeHtmlList;

	private List<String> iframeScriptList;

	public String getRequestData() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}

	public String getResponseData() {
		return responseData;
	}

	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}

	/**
	 * @return 没有iframe时返回<code>null</code>
	 */
	public List<String> getIframeEidList() {
		return iframeEidList;
	}

	/**
	 * 与getIframeEidList按下标对应
	 */
	public List<String> getIframeHtmlList() {
		return iframeHtmlList;
	}

	/**
	 * 与getIframeEidList按下标对应
	 */
	public List<String> getIframeScriptList() {
		return iframeScriptList;
	}

	/**
	 * 记录iframe的页面
	 */
	public void addIframeHtml(String eid, String html) {
		// Setting again for the same eid replaces the earlier page.
		iframeHtmlList.set(indexOf(eid), html);
	}

	/**
	 * 记录iframe的脚本
	 */
	public void addIframeScript(String eid, String script) {
		iframeScriptList.set(indexOf(eid), script);
	}

	/**
	 * Creates the three lists on first use and appends an unknown eid with a null page and script,
	 * so set always finds a slot; e.g. addIframeScript("f1", s) on an empty record gives [f1],
	 * [null], [s].
	 */
	private int indexOf(String eid) {
		if (iframeEidList == null) {
			iframeEidList = new ArrayList<String>();
			iframeHtmlList = new ArrayList<String>();
			iframeScriptList = new ArrayList<String>();
		}
		int index = iframeEidList.indexOf(eid);
		if (index < 0) {
			iframeEidList.add(eid);
			iframeHtmlList.add(null);
			iframeScriptList.add(null);
			index = iframeEidList.size() - 1;
		}
		return index;
	}
}
