package com.cyvonia.dna.ui.platform.http.channel;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * DNAURL分析
 *
 */
public class DNAURL {

	private String protocol;

	private String host;

	private int port = 80;

	private String argument;

	public DNAURL() {

	}

	public DNAURL(String dnaUrl) {
		if (dnaUrl == null) {
			this.clear();
		} else {
			// Parse errors such as a non-numeric port are printed and swallowed, and fields set
			// before the failure stay. For "a:x", host is "a" and port remains 80.
			try {
				this.interpreter(dnaUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public DNAURL(String protocol, String host, int port, String argument) {
		this.protocol = protocol;
		this.host = host;
		this.port = port;
		this.argument = argument;
	}

	private void interpreter(String dnaUrl) throws IllegalArgumentException {
		int protocolIndex = dnaUrl.indexOf("://"); // 取得协议位置
		String other = null;
		// Index 0 (a leading "://") falls to the default branch and the whole string is kept.
		if (protocolIndex > 0) { // 存在协议
			this.protocol = dnaUrl.substring(0, protocolIndex);
			other = dnaUrl.substring(protocolIndex + 3, dnaUrl.length());
			if("dnaui".equals(protocol)) {//dnaui协议直接转化http
				protocol= "http";
				MessageDialog.openInformation(null, "提示", "DNA Browser2.0已经不再支持dnaui协议，将自动转化为http协议");
			}
		} else { // 不存在协议时默认http协议
			this.protocol = "http";
			other = dnaUrl;
		}
		if (other != null && other.length() > 0) {
			String hostAndPport = null;
			// 是否有应用码
			final int hostAndPportIndex = other.indexOf('/');
			// A slash at index 0 is treated as having no argument.
			if (hostAndPportIndex > 0) {
				hostAndPport = other.substring(0, hostAndPportIndex);
				this.argument = other.substring(hostAndPportIndex + 1, other.length());
				if (this.argument != null && this.argument.length() > 0) {
					// Trailing slashes are stripped, so "app//" becomes "app"; "srv/" leaves an
					// empty argument, not null.
					while (this.argument.length() > 0 && this.argument.charAt(this.argument.length() - 1) == '/') {
						this.argument = this.argument.substring(0, this.argument.length() - 1);
					}
				}
			} else { // 不存在应用码
				hostAndPport = other;
				this.argument = null; // 没有应用码
			}
			// 判断是否包含端口号
			final int hostIndex = hostAndPport.indexOf(':');
			if (hostIndex > 0) { // 包含端口号
				this.host = hostAndPport.substring(0, hostIndex);
				this.port = Integer.parseInt(hostAndPport.substring(hostIndex + 1, hostAndPport.length()));
			} else {
				this.host = hostAndPport;
				this.port = 80;
			}
		}
	}

	public String getDNAURL() {
		final StringBuffer sb = new StringBuffer();
		sb.append(this.protocol).append("://");
		if (this.host != null) {
			sb.append(this.host);
			if (this.port != 80) {
				sb.append(":").append(this.port);
			}
			if (this.argument != null) {
				sb.append("/");
				sb.append(this.argument);
			}
		}

		return sb.toString();
	}

	public String getProtocol() {
		return this.protocol;
	}

	public String getHost() {
		return this.host;
	}

	public int getProt() {
		return this.port;
	}

	public String getArgument() {
		return this.argument;
	}

	private void clear() {
		this.protocol = null;
		this.host = null;
		this.port = 80;
		this.argument = null;
	}

	/**
	 * Returns Object's default text, not the address.
	 */
	public String toString() {
		return super.toString();
	}
}
