/*
 * Holds the platform, the robot URL built from the platform URL, and the RobotWindow, plus the
 * server session id, which stays -1 until something calls setSessionId. testFinish opens the
 * result window on the UI thread with the executor's results. openConfigWidnow builds and opens a
 * config window on the caller's thread, not through syncExec.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.PlatformURL;

import org.eclipse.swt.widgets.Display;
import org.json.JSONArray;

public class RobotApplication {

	private IDNAPlatform platform;

	private long sessionId = -1;

	RobotWindow robotWindow;
	
	RobotURL url;
	
	ConfigWindow configWindow;
	
	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public RobotApplication(IDNAPlatform platform) {
		this.platform = platform;
		create();
	}

	private void create() {
		PlatformURL purl = getPlatform().getURL();
		url = new RobotURL(purl.getAppName(),purl.getHostInfo(),purl.getArgument());
		// The URL is built first because the window receives it.
		robotWindow = new RobotWindow(this,url);
	}

	public IDNAPlatform getPlatform() {
		return platform;
	}

	public void testFinish() {
		Display display = getPlatform().getDNAPlatformUI().getBodyArea().getDisplay();
		display.syncExec(new Runnable(){
			@Override
			public void run() {
				TestResultWindow w = new TestResultWindow(display);
				w.setResult(robotWindow.getExcutor().getResult() );
				w.open();
			}});
	}

	public void openConfigWidnow(JSONArray tcConfigs) {
		Display display = getPlatform().getDNAPlatformUI().getBodyArea().getDisplay();
		configWindow = new ConfigWindow(display);
		configWindow.setConfigure(robotWindow.getConfigure());
		configWindow.addConfigs(tcConfigs);
		configWindow.open();
	}

	

}
