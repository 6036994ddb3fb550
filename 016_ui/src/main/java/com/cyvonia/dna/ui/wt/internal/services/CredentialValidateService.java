/*
 * Answers whether the credential and userName request parameters pass CredentialRegistry.validate,
 * printing "1" for yes and "0" for no.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.wt.internal.CredentialRegistry;

public class CredentialValidateService  implements Service {

	public static final CredentialValidateService INSTANCE = new CredentialValidateService();
	
	public boolean canCache(Channel channel) {
		return false;
	}

	public String getId() {
		return "credential-validate";
	}

	public void handle(Channel channel) throws Throwable {
		String credential = channel.getParameter("credential");
		String userName = channel.getParameter("userName");
		try {
			if(CredentialRegistry.validate(credential, userName)){
				channel.getWriter().print("1");
				return;
			}
		} catch (Throwable t) {
		}
		channel.getWriter().print("0");
	}

}
