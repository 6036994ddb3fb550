/*
 * Sends the robot test log of the session named by the "sessionId" parameter as an Excel download
 * named RobotTestResult.xls.
 */
package com.cyvonia.dna.ui.robot.runtime.engine;

import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.robot.runtime.manage.RobotTestContext;

public class TestResultExportService implements Service{
	public static final TestResultExportService INSTANCE = new TestResultExportService();
	
	public boolean canCache(Channel channel) {
		return false;
	}

	public String getId() {
		return "robottest_export";
	}

	public void handle(Channel channel) throws Throwable {
		long sessionId = -1;
		try{
			// A missing or unparsable parameter leaves -1 as the id.
			sessionId = Long.parseLong(channel.getParameter("sessionId"));
		}catch(Throwable t){}
		
		Session session = AppUtil.getDefaultApp().getSession(sessionId);
		RobotTestContext rtContext = (RobotTestContext) session.getData();
		// Nothing is written when the session has no robot context yet, that is, when it has never
		// handled a robot message.
		if(rtContext!=null){
			channel.setContentType("application/vnd.ms-excel");
			channel.setFileName("RobotTestResult.xls");
			channel.getOutputStream().write(rtContext.getLogger().getContent());
		}
	}

}
