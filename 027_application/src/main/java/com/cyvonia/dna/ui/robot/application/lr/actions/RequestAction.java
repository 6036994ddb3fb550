/*
 * Editable request entry that holds a task name, request data, reference response and comparison
 * data as strings, plus three parallel lists of iframe render entries. toString serves as the
 * display name and falls back to a fixed placeholder when no task name was set.
 */
package com.cyvonia.dna.ui.robot.application.lr.actions;

import java.util.ArrayList;
import java.util.List;

public final class RequestAction extends AbstractAction {
	private String taskName;
	private String requestData;
	private String responseData;
	private String keyData;
	
	// iframe 渲染的 eid 列表
	private List<String> iframeRenderEidList;
	// 执行后，实际的html
	private List<String> iframeRenderHtmlList;
	// 执行后，当前表单关联的脚本
	private List<String> iframeRenderScriptList;
	
	private static final String TASK_NAME_UNTITLED = "untitled";
	
	public void setTaskName(String taskName){
		this.taskName = taskName;
	}
	
	public String getKeyData(){
		return keyData;
	}
	
	public void setKeyData(String keyData){
		this.keyData = keyData;
	}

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
	 * The three lists are created together on the first call and are always appended together, so
	 * index i in each list refers to the same render entry.
	 */
	public void addIframeRenderEid(String eid,String html,String script){
		if(iframeRenderEidList == null){
			iframeRenderEidList = new ArrayList<String>(1);
			iframeRenderHtmlList  = new ArrayList<String>(1);
			iframeRenderScriptList = new ArrayList<String>(1);
		}
		iframeRenderEidList.add(eid);
		iframeRenderHtmlList.add(html);
		iframeRenderScriptList.add(script);
	}
	
	public String[] getIframeRenderEids(){
		// Returns null rather than an empty array when nothing was ever added.
		return iframeRenderEidList == null ? null : iframeRenderEidList.toArray(new String[0]);
	}

	public String toString(){
		return taskName == null ? TASK_NAME_UNTITLED : taskName;
	}
}
