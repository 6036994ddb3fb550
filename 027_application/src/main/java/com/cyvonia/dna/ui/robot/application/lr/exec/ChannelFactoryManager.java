/*
 * Builds one HTTP channel factory per server cluster node, and all of them share one pooled
 * connection manager and host configuration. The constructor first asks the server for its node
 * list over a short-lived separate connection manager. It then creates one factory per node, each
 * with an initial cookie that selects that node. Callers pick a factory with getChannelFactory,
 * which wraps the index around the list, and call dispose to shut the shared pool down.
 */
package com.cyvonia.dna.ui.robot.application.lr.exec;

import com.cyvonia.dna.ui.platform.http.channel.HttpChannelFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ChannelFactoryManager {
	private MultiThreadedHttpConnectionManager connectionManager;
	private HostConfiguration hostConfiguration;
	private List<HttpChannelFactory> channelFactoryList = new ArrayList<HttpChannelFactory>();
	
	public ChannelFactoryManager(String host, int port) {
		connectionManager = new MultiThreadedHttpConnectionManager();
		
		hostConfiguration = new HostConfiguration();
		hostConfiguration.setHost(host, port);
		
		HttpConnectionManagerParams params = new HttpConnectionManagerParams();
		// Limits of 5000 connections in total and per host let many runner threads share the one
		// manager; the connect timeout is 30000 ms.
		params.setMaxTotalConnections(5000);
		params.setConnectionTimeout(30000);
		params.setMaxConnectionsPerHost(hostConfiguration, 5000);
		connectionManager.setParams(params);
		
		int clusterCount=getClusterCount(host, port);
		for (int i=0;i<clusterCount;i++){
			HttpState initialState = new HttpState();
			Cookie cookie=new Cookie();
			cookie.setDomain(host);
			cookie.setPath("/");
			cookie.setName("DNA_CLUSTER_NODE_INDEX");
			// The node index cookie is 1-based with a leading dot, so i=0 gets ".1" and i=2 gets
			// ".3".
			cookie.setValue(".".concat(String.valueOf(i+1)));
			initialState.addCookie(cookie);
			channelFactoryList.add(new HttpChannelFactory(connectionManager, hostConfiguration, initialState, "/dnaserver/handle?"));
		}
	}
	
	/**
	 * Counts the lines of the /dna_core/ncl response whose second character is a colon. It returns
	 * at least 1, and returns 1 after showing an error dialog on any failure, so the factory list
	 * is never empty.
	 */
	private int getClusterCount(String host, int port){
		MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
		
		GetMethod getMethod = null;
		try{
			HttpClient httpClient = new HttpClient(connectionManager);

			HostConfiguration hostConfiguration = new HostConfiguration();
			hostConfiguration.setHost(host, port);
			httpClient.setHostConfiguration(hostConfiguration);

			HttpConnectionManagerParams params = new HttpConnectionManagerParams();
			params.setMaxTotalConnections(10);
			params.setConnectionTimeout(10000);
			params.setMaxConnectionsPerHost(hostConfiguration, 10);
			connectionManager.setParams( params );
			getMethod = new GetMethod( "http://" + host + ":" + port +"/dna_core/ncl" );
			getMethod.setRequestHeader( "User-Agent", "DNA/2.5" );
			getMethod.setRequestHeader( "DNA-NET-ConnectorTag", "DNA/3.0" );
		
			httpClient.executeMethod( getMethod );
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(getMethod.getResponseBodyAsStream()));
			String line = null;
			int count = 0;
			while( ( line = reader.readLine() ) != null ){
				// For example, a line "1:x" counts, while "x" (length 1) or "abc" does not.
				if(line.length()>1 && line.charAt(1)==':'){
					count++;
				}
			}
			
			return count==0?1:count;
		} catch (Throwable t) {
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "错误", "获取集群节点数量失败");
			return 1;
		}finally{
			if (getMethod != null) {
				try {
					getMethod.releaseConnection();
				} catch (Exception e) {
				}
			}
			// This temporary manager is shut down whether or not the request succeeded; the shared
			// pool built in the constructor is a separate object.
			connectionManager.shutdown();
		}
	}

	public HttpChannelFactory getChannelFactory(int index) {
		// Wraps the index with modulo, so runner index 5 over 2 nodes gets factory 1.
		return channelFactoryList.get(index % channelFactoryList.size());
	}

	/**
	 * Shuts down the connection manager that every factory in the list shares.
	 */
	public void dispose() {
		connectionManager.shutdown();
	}
}
