/*
 * Reads and writes cookies and headers through one of two backends chosen by the constructor: an
 * engine Channel, or a servlet request and response pair. Every method tries channel first, so
 * request and response are used only when the servlet constructor built the object.
 */
package com.cyvonia.dna.ui.wt.channel;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.engine.Channel;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 封装Channel或Servlet请求与响应，用于读写cookie和header。
 *
 */
public final class HttpChannel {
	
	private Channel channel;
	private HttpServletRequest request;
	private HttpServletResponse response;
	
	public HttpChannel(Channel channel) {
		this.channel = channel;
	}
	
	public HttpChannel(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}
	
	/**
	 * The name "data" is refused in any letter case before either backend is touched. In servlet
	 * mode the cookie is marked HttpOnly whenever JWTProperty.SECURE_LEVEL is above zero.
	 */
	public void setCookie(String key, String value) throws IllegalArgumentException {
		if ("data".equalsIgnoreCase(key)) {
			throw new IllegalArgumentException("data为DNA内部cookie保留关键字");
		}
		if (this.channel != null) {
			this.channel.setCookie(key, value);
		} else {
			Cookie cookie = new Cookie(key, value);
			if (JWTProperty.SECURE_LEVEL > 0) {
				cookie.setHttpOnly(true);
			}
			this.response.addCookie(cookie);
		}
	}

	public String getCookie(String key) {
		if (this.channel != null) {
			return this.channel.getCookie(key);
		} else {
			// In servlet mode, a null key or a request with no cookies yields null. Names match
			// ignoring case, and the first match wins.
			if (key != null) {
				Cookie[] cookies = this.request.getCookies();
				if (cookies != null) {
					for (Cookie c : cookies) {
						if (key.equalsIgnoreCase(c.getName())) {
							return c.getValue();
						}
					}
				}
			}
		}
		return null;
	}

	public void setHeader(String key, String value) {
		if (this.channel != null) {
			this.channel.setHeader(key, value);
		} else {
			this.response.setHeader(key, value);
		}
	}

	public String getHeader(String key) {
		if (this.channel != null) {
			return this.channel.getHeader(key);
		} else {
			return this.request.getHeader(key);
		}
	}

	public String getContextPath() {
		return ServerUrl.getContextPath();
	}

}
