/*
 * Handles the robot client's JSON messages posted in the request body, keeping per-session state
 * in a RobotTestContext stored as the session's data. A missing sessionId starts a new session
 * from the HTTP request; otherwise the existing session is looked up. "type" picks the action: 1
 * returns the session id, 2 looks up or builds the case named by "id" and returns its script, and
 * 3 records "msg" against that id in the session's log. The session id handed out here is the key
 * later used to export that log.
 */
package com.cyvonia.dna.ui.robot.runtime.engine;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.launch.internal.SessionIniterImpl;
import com.cyvonia.dna.ui.launch.internal.channels.http.HttpChannel;
import com.cyvonia.dna.ui.launch.internal.channels.http.SessionInitProxyImpl;
import com.cyvonia.dna.ui.robot.runtime.manage.RobotTestCaseFactory;
import com.cyvonia.dna.ui.robot.runtime.manage.RobotTestContext;
import com.cyvonia.dna.ui.robot.runtime.model.RobotTestCase;

import org.json.JSONObject;

public class RobotService implements Service{
	public static final RobotService INSTANCE = new RobotService();
	
	private RobotService(){
	}

	public boolean canCache(Channel channel) {
		return false;
	}

	public String getId() {
		return "robot";
	}

	public void handle(Channel channel) throws Throwable {
		channel.setContentType("text/plain;charset=GBK");
		String content = channel.getRequestContent();
		// An empty body is parsed as an empty object, which leads to a new session below.
		if(content==null || content.length()==0){
			content = "{}";
		}
		JSONObject clientMessage = new JSONObject(content);
		long sessionId = -1;
		try{
			// A missing or non-numeric sessionId leaves -1, which means "create a new session".
			sessionId = clientMessage.getLong("sessionId");
		}catch(Throwable t){}
		
		Session session = null;
		if(sessionId==-1){
			// The cast requires this service to be reached through an HTTP channel.
			session = AppUtil.getDefaultApp().newSession(SessionIniterImpl.INSTANCE, new SessionInitProxyImpl(((HttpChannel)channel).getRequest()));
			sessionId = session.getID();
		}else{
			session = AppUtil.getDefaultApp().getSession(sessionId);
		}
		
		int type = clientMessage.getInt("type");
		ContextSPI context = channel.getContext();
		// The context is created once per session and then reused, so test cases and log rows
		// build up across messages.
		RobotTestContext rtContext = (RobotTestContext) session.getData();
		if(rtContext==null){
			rtContext = new RobotTestContext();
			session.setData(rtContext);
		}
		JSONObject obj = null;
		String tid = null;
		try{
			// Missing or malformed "args" fall back to an empty object, so later steps never see
			// null args.
			obj = clientMessage.getJSONObject("args");
		}catch(Exception e){
			obj = new JSONObject();
		}
		try{
			tid = clientMessage.getString("id");
		}catch(Exception e){}
		// 1: session init, 2: build the script of a test case, 3: a case's result, kept in the session's log
		switch (type) {
		case 1:
			JSONObject responseInit = new JSONObject();
			responseInit.put("sessionId", sessionId);
			channel.getWriter().write(responseInit.toString());
			break;
		case 2:
			// Per-session cache: the first type-2 message for an id builds the case from the
			// factory with these args, and later ones reuse that instance.
			RobotTestCase testCase = rtContext.getManager().getRobotTestCase(tid);
			if (testCase == null) {
				testCase = RobotTestCaseFactory.newRobotTestCase((Context) context, tid, obj);
				rtContext.getManager().addRobotTestCase(tid, testCase);
			}
			rtContext.setRobotTestCaseId(tid);
			JSONObject response = new JSONObject();
			response.put("sessionId", sessionId);
			// obj is echoed back as "args" only after prepareParams has been given it.
			testCase.prepareParams(rtContext, obj);
			response.put("args", obj);
			response.put("id", tid);
			response.put("body", testCase.scripting());
			channel.getWriter().write(response.toString());
			break;
		case 3:
			// Setting the current id first makes the log row below carry this case's id.
			rtContext.setRobotTestCaseId(tid);
			rtContext.log(clientMessage.optString("msg"));
			break;
		default:
			break;
		}
		
	}
}
