/*
 * Joins the client event interpreter and four message scripts, in listed order, from the common
 * bundle's /js/clientevent/ folder.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor;

public class ClientMessageDescriptor extends CommonDescriptor {
	
	@Override
	protected String[] getFilenames() {
		return new String[] {
			"ClientEventInterpreter.js",
			"message/Situation.js",
			"message/MessageEvent.js",
			"message/MessageManager.js",
			"message/MessageTransmitter.js"
		};
	}

	@Override
	public String getBasePath() {
		return super.getBasePath() + "clientevent/";
	}
}
