/*
 * Holds shared constants: four integer handle codes numbered 0 to 3 and string key names such as
 * "uientry", "sessionId" and "args"; ROBOT_INTERVAL is the only non-final field and starts at 0,
 * so other code can change it at run time.
 */
package com.cyvonia.dna.ui.robot.application.common;

public final class JWTTest {
	public final static int ROBOT_HANDLE_INIT = 0;

	public final static int ROBOT_HANDLE_TESTINIT = 1;

	public final static int ROBOT_HANDLE_TEST = 2;

	public final static int ROBOT_HANDLE_RESULT = 3;

	public final static String ROBOT_UIENTRY = "uientry";

	public final static String ROBOT_HOSTINFO = "hostinfo";

	public final static String ROBOT_TYPE = "type";

	public final static String ROBOT_BODY = "body";

	public final static String ROBOT_ID = "id";

	public final static String ROBOT_RESULT = "result";

	public final static String ROBOT_MESSAGE = "msg";

	public final static String ROBOT_ARGUMENTS = "args";
	
	public final static String PARA_NAME_SESSIONID = "sessionId";
	
	public static int ROBOT_INTERVAL = 0;
}
