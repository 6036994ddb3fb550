/*
 * Runtime form of a request entry. The constructor fixes the request data, comparison data and
 * iframe eid array it will use, and stores the array as given, so it may be null.
 */
package com.cyvonia.dna.ui.robot.application.lr.actions;

public final class RequestActionInstance extends AbstractActionInstance {
	
	private String requestData;
	private String keyData;
	private String[] iframeRenderEids;

	public RequestActionInstance(int index, String name, String requestData, String keyData, String[] iframeRenderEids) {
		super(index, name);
		this.requestData = requestData;
		this.keyData = keyData;
		this.iframeRenderEids = iframeRenderEids;
	}
	
	public String getRequestData() {
		return requestData;
	}
	
	public String getKeyData() {
		return keyData;
	}
	
	public String[] getIframeRenderEids() {
		return iframeRenderEids;
	}

}
