/*
 * Mutable holder of the application name, argument, host info and a valid flag. The setters check
 * nothing: valid is set independently of the other fields, and AbstractDNAPlatform.reset clears
 * all four.
 */
package com.cyvonia.dna.ui.platform;

public class PlatformURL {
	private String appName;
	private String argument;
	private String hostInfo;
	private boolean valid;
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getArgument() {
		return argument;
	}
	public void setArgument(String argument) {
		this.argument = argument;
	}
	public String getHostInfo() {
		return hostInfo;
	}
	public void setHostInfo(String hostInfo) {
		this.hostInfo = hostInfo;
	}
	public boolean isValid() {
		return valid;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
	
	
}
