/*
 * Parses a robot address string into protocol, host, argument and UI entry, and rebuilds from them
 * the HTTP address of the test page. The one-string constructor runs interpreter, which fills the
 * fields, and the getters then read them.
 */
package com.cyvonia.dna.ui.robot.application;

public class RobotURL {
	private String protocol ;
	private String hostInfo ;	
	private String uiEntry ;
	private String testEntry ;	
	private String argument ;	
	
	public RobotURL(){}
	
	/**
	 * A null address clears the fields. Any exception thrown while parsing is printed, and the
	 * fields keep whatever was set before it.
	 */
	public RobotURL(String dnaUrl){		
		if(dnaUrl == null){
			clear();
			return;
		}else{
			try{
				interpreter(dnaUrl);
			}catch(Exception e){
				e.printStackTrace();
			}
		} 
	}
	
	public RobotURL(String protocol,String hostInfo , String argument){
		this.protocol = protocol;
		if(hostInfo != null){
			// Semicolons become colons, so "host;8080" is stored as "host:8080".
			this.hostInfo = hostInfo.replaceAll(";", ":");
		}
		this.argument = argument;
		String[] args = this.argument.split("/");
		uiEntry = args[0];		
	}
	
	
	private void interpreter(String dnaUrl)  throws IllegalArgumentException{
		int protocolIndex = dnaUrl.indexOf("://");
		String other = null ;
		// Without "://", the protocol defaults to "robot" and the whole string is parsed as host
		// and argument.
		if(protocolIndex > 0){
			protocol = dnaUrl.substring(0, protocolIndex);
			other = dnaUrl.substring(protocolIndex + 3, dnaUrl.length());
		}else{
			protocol = "robot";
			other = dnaUrl ;
		}
		
		if(other == null || other.length() <=0){
			return;
		}
		
		int hostAndPportIndex = other.indexOf('/');
		if(hostAndPportIndex >0){
			hostInfo  = other.substring(0, hostAndPportIndex);
			argument = other.substring(hostAndPportIndex+1, other.length());
			if(argument==null || argument.length()<=0){
				return;
			}
			while(argument.charAt(argument.length() - 1) == '/'){
				argument = argument.substring(0, argument.length() - 1);
			}
			String args[] = argument.split("/");
			uiEntry = args[0];
		}else{
			// When the string has no slash, or starts with one, the whole rest becomes hostInfo
			// and uiEntry stays unset.
			hostInfo = other;
			argument = null ;
		}
	}
	
	public String getUiEntry(){
		return uiEntry ;
	}
	
	public String getTestEntry(){
		return testEntry;
	}
	
	public String getDNAURL(){
		StringBuffer sb = new StringBuffer(); 
		sb.append("http").append("://");
		if(hostInfo != null){
			sb.append(hostInfo);
			sb.append("/");
			sb.append("dnaserver?entryName=");
			sb.append(uiEntry);
			sb.append("&robotTest=true");
		}
		return sb.toString();
	}
	
	
	public String getProtocol(){
		return protocol ;
	} 
	
	
	public String getHostInfo(){
		return hostInfo; 
	}
	
	
	public String getArgument(){
		return argument ;
	}
	
	private void clear(){
		this.protocol = null ;
		this.hostInfo = null ;
		this.argument = null ;
	}
	
	@Override
	public String toString(){
		return super.toString();
	}

}
