package com.cyvonia.dna.ui.wt.internal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * NTLM single sign-on: the entry servlet generates a credential for the user,
 * the credential-validate service accepts it once, for that user only.
 */
class CredentialRegistryTest {

	@BeforeAll
	static void publish() throws Throwable {
		UITestSession.publishBundles();
	}

	@Test
	void credentialIsValidOnceForItsUser() {
		String credential = CredentialRegistry.generate("alice").toString();
		assertFalse(CredentialRegistry.validate(credential, "bob"));
		String other = CredentialRegistry.generate("alice").toString();
		assertTrue(CredentialRegistry.validate(other, "alice"));
		assertFalse(CredentialRegistry.validate(other, "alice"));
		assertFalse(CredentialRegistry.validate(null, "alice"));
	}
}
