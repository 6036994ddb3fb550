/*
 * Fetches a recorded session from the "record-list" service and turns it into a list of replayable
 * actions. The constructor seeds the list with an InitAction. prepareRequest sends the session id.
 * processResponse then appends one RequestAction per entry of the JSON "recordList" array,
 * carrying the entry's request and response text plus any iframe eid, html and script triples.
 * getActions is read after processResponse, and it returns null rather than a partial array if
 * parsing threw at any point.
 */
package com.cyvonia.dna.ui.robot.application.lr.record;

import com.cyvonia.dna.ui.platform.channel.Request;
import com.cyvonia.dna.ui.platform.channel.Response;
import com.cyvonia.dna.ui.platform.invoker.AbstractServiceInvoker;
import com.cyvonia.dna.ui.robot.application.lr.actions.Action;
import com.cyvonia.dna.ui.robot.application.lr.actions.InitAction;
import com.cyvonia.dna.ui.robot.application.lr.actions.RequestAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordListServiceInvoker extends AbstractServiceInvoker {
	
	private long sessionId;
	
	private List<Action> actionList;
	
	/**
	 * Set when processResponse catches any throwable; from then on getActions returns null,
	 * although actions added before the failure stay in the list.
	 */
	private boolean actionRecordFailed;
	
	public RecordListServiceInvoker(long sessionId) {
		this.sessionId = sessionId;
		this.actionList = new ArrayList<Action>();
		this.actionList.add(new InitAction());
	}

	@Override
	public String getServiceId() {
		return "record-list";
	}

	@Override
	public void prepareRequest(Request request) {
		request.setParameter("sessionId", sessionId + "");
	}

	@Override
	public void processResponse(Response response) throws Exception {
		try{
			JSONObject responseObject = new JSONObject(response.getResponseAsString());
			JSONArray recordListData = responseObject.getJSONArray("recordList");
			
			for(int i = 0 ; i < recordListData.length(); i++){
				RequestAction requestAction = new RequestAction();
				// The action is added before its fields are filled, so a failure part-way through
				// leaves a half-filled action in the list; the failure flag keeps getActions from
				// exposing it.
				this.actionList.add(requestAction);
				
				if(i == 0){
					requestAction.setTaskName("加载默认页面");
				}else{
					// Later entries get a placeholder name with the index appended, e.g. the entry
					// at index 2 ends in "2".
					requestAction.setTaskName("未命名动作" + i);
				}
				
				JSONObject recordData = recordListData.getJSONObject(i);
				
				requestAction.setRequestData(recordData.getString("request"));
				requestAction.setResponseData(recordData.getString("response"));
				
				if(recordData.has("iframeEidList")){
					JSONArray iframeEidListData = recordData.getJSONArray("iframeEidList");
					// The three iframe arrays are read in parallel by index, and only the eid
					// array's length bounds the loop, so a shorter html or script array throws and
					// marks the whole record list as failed.
					JSONArray iframeHtmlListData = recordData.getJSONArray("iframeHtmlList");
					JSONArray iframeScriptListData = recordData.getJSONArray("iframeScriptList");
					
					for(int j = 0 ; j < iframeEidListData.length() ; j++){
						requestAction.addIframeRenderEid(iframeEidListData.getString(j), iframeHtmlListData.getString(j), iframeScriptListData.getString(j));
					}
				
				}
			}
			
		}catch(Throwable t){
			this.actionRecordFailed = true;
		}
	}

	public Action[] getActions() {
		if(actionRecordFailed){
			return null;
		}
		return this.actionList.toArray(new Action[0]);
	}

}
