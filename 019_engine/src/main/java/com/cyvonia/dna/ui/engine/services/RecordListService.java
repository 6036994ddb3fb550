/*
 * Returns the UI container's request records as plain GBK JSON text. The result is an object with
 * a recordList array. For each record, in list order, the array holds the record's request and
 * response data and, when the record has iframe eids, three parallel arrays of iframe eids, HTML
 * and scripts.
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.RequestRecord;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordListService extends UIService {

	public static final RecordListService INSTANCE = new RecordListService();
	@Override
	public boolean canCache(Channel channel){
		return false;
	}

	@Override
	public String getId() {
		return "record-list";
	}

	@Override
	public void handle(UIChannel ch) throws Throwable {
		ch.setContentType("text/plain;charset=GBK");
		JSONObject object = new JSONObject();
		JSONArray recordListData = new JSONArray();
		// The array is attached empty and filled in the loop below; the JSON object holds the
		// array itself, so entries added later still appear in the output.
		object.put("recordList", recordListData);

		List<RequestRecord> list = ch.getUIContainer().getRecordList();
		for (int i = 0; i < list.size(); i++) {
			RequestRecord record = list.get(i);
			JSONObject requestObj = new JSONObject();
			recordListData.put(requestObj);
			requestObj.put("request", record.getRequestData());
			requestObj.put("response", record.getResponseData());

			JSONArray iframeEidList = new JSONArray();
			JSONArray iframeHtmlList = new JSONArray();
			JSONArray iframeScriptList = new JSONArray();

			List<String> eidList = record.getIframeEidList();
			List<String> htmlList = record.getIframeHtmlList();
			List<String> scriptList = record.getIframeScriptList();
			// The HTML and script lists are read at each eid index, so both must be at least as
			// long as eidList. A null eidList leaves all three iframe keys out of that record.
			if (eidList != null) {
				for (int j = 0; j < eidList.size(); j++) {
					iframeEidList.put(eidList.get(j));
					iframeHtmlList.put(htmlList.get(j));
					iframeScriptList.put(scriptList.get(j));
				}
				requestObj.put("iframeEidList", iframeEidList);
				requestObj.put("iframeHtmlList", iframeHtmlList);
				requestObj.put("iframeScriptList", iframeScriptList);
			}

		}
		// Records written by SynchronizeUIService through setRequestData and setResponseData
		// appear here as the request and response values.
		ch.getWriter().write(object.toString());
	}

}
