package com.cyvonia.dna.ui.engine;

/**
 * 服务端异常，带返回给客户端的状态码
 * <p>
 * 500 校验码错误，551 应用未注册，552 服务不存在，554 会话不支持界面场景，
 * 556 会话已销毁，557 会话已过期，558 界面场景正在使用，559 界面重复进入，560 用户已失效
 */
public class ServerException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public ServerException(int code) {
		super("server error " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
