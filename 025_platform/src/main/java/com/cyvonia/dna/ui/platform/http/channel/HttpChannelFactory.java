/*
 * Builds one HttpClient bound to a host, and `createChannel` hands that same client and base URI
 * to every new HttpChannel. As a result, all channels share the client's connection pool and
 * state. The DNAURL constructor validates the host, derives the base URI from the protocol and
 * records connection text. The other constructors take the host, port and path directly, or accept
 * a connection manager, host configuration and optional state supplied by the caller.
 */
package com.cyvonia.dna.ui.platform.http.channel;

import com.cyvonia.dna.ui.platform.channel.Channel;
import com.cyvonia.dna.ui.platform.channel.ChannelFactory;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

/**
 * HttpChannelFactory实现工厂
 *
 */
public class HttpChannelFactory implements ChannelFactory {
	
	private MultiThreadedHttpConnectionManager connectionManager;

	private HttpClient httpClient;

	private String baseUri;

	private String connectionInfo;

	public HttpChannelFactory(DNAURL url) {
		// Rejects a null or empty host; a DNAURL built from null input fails here.
		if(url.getHost()==null || url.getHost().length()==0) throw new IllegalArgumentException("无效的服务地址");
		connectionManager = new MultiThreadedHttpConnectionManager();
		httpClient = new HttpClient(this.connectionManager);
		HostConfiguration hostConfiguration = new HostConfiguration();
		hostConfiguration.setHost(url.getHost(), url.getProt());
		httpClient.setHostConfiguration(hostConfiguration);

		// Allows up to 1000 connections in total and per host, with a 10-second connect timeout.
		HttpConnectionManagerParams params = new HttpConnectionManagerParams();
		params.setMaxTotalConnections(1000);
		params.setConnectionTimeout(10000);
		params.setMaxConnectionsPerHost(hostConfiguration, 1000);
		connectionManager.setParams(params);
		
		// For protocol http this gives "/dnaserver/handle?uiType=desktop&appType=http", to which
		// HttpChannel appends "&key=value" pairs.
		this.baseUri = new StringBuilder("/dnaserver/handle?uiType=desktop&appType=")
				.append(url.getProtocol()).toString();

		// Only this constructor fills the text; with the others, `getChannelInfo` returns null.
		this.connectionInfo = new StringBuilder("主机：").append(url.getHost())
				.append("  端口：").append(url.getProt()).append("  参数：")
				.append(url.getArgument()).toString();
	}

	/**
	 * Unlike the DNAURL constructor, this one does not check the host.
	 */
	public HttpChannelFactory(String host, int port,String baseUri) {
		connectionManager = new MultiThreadedHttpConnectionManager();
		httpClient = new HttpClient(this.connectionManager);
		HostConfiguration hostConfiguration = new HostConfiguration();
		hostConfiguration.setHost(host, port);
		httpClient.setHostConfiguration(hostConfiguration);

		HttpConnectionManagerParams params = new HttpConnectionManagerParams();
		params.setMaxTotalConnections(1000);
		params.setConnectionTimeout(10000);
		params.setMaxConnectionsPerHost(hostConfiguration, 1000);
		connectionManager.setParams(params);

		this.baseUri=baseUri;
	}

	public HttpChannelFactory(HttpConnectionManager connectionManager,
			HostConfiguration hostConfiguration, String baseUri) {
		// Uses the caller's manager; the `connectionManager` field stays null in this case.
		this.httpClient = new HttpClient(connectionManager);
		this.httpClient.setHostConfiguration(hostConfiguration);
		this.baseUri = baseUri;
	}

	public HttpChannelFactory(HttpConnectionManager connectionManager, HostConfiguration hostConfiguration,
			HttpState state, String baseUri){
		this(connectionManager, hostConfiguration, baseUri);
		// The state, with its cookies and credentials, is shared by every channel this factory
		// creates.
		this.httpClient.setState(state);
	}
	
	public Channel createChannel() {
		// Returns a new channel on each call, all using the same client.
		return new HttpChannel(this.httpClient, this.baseUri);
	}

	public String getChannelInfo() {
		return this.connectionInfo;
	}
}
