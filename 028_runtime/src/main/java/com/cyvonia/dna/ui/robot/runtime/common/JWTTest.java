/*
 * Shared robot test constants: integer handling stages, from init through test to result, and the
 * string keys for message fields and the session id parameter.
 */
package com.cyvonia.dna.ui.robot.runtime.common;

public final class JWTTest {

	// 测试状态处理标识
	// 初始化
	public static final int ROBOT_HANDLE_INIT = 0x0;

	// 测试初始化
	public static final int ROBOT_HANDLE_TESTINIT = 0x1;

	// 测试开始
	public static final int ROBOT_HANDLE_TEST = 0x2;

	/**
	 * Final stage, used once a test reports its result.
	 */
	public static final int ROBOT_HANDLE_RESULT = 0x3;

	public static final String ROBOT_UIENTRY = "uientry";

	public static final String ROBOT_HOSTINFO = "hostinfo";

	public static final String ROBOT_TYPE = "type";

	public static final String ROBOT_BODY = "body";

	public static final String ROBOT_ID = "id";

	public static final String ROBOT_RESULT = "result";

	public static final String ROBOT_MESSAGE = "msg";

	public static final String ROBOT_ARGUMENTS = "args";

	public static final String PARA_NAME_SESSIONID="sessionId";
}
