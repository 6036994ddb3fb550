/*
 * Checks that a registered client descriptor is found by its UI type and app type together, that
 * its services become available by id, and that registering a descriptor of UI type browser2 turns
 * the registry's isJWT4 flag on.
 */
package com.cyvonia.dna.ui.engine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClientDescriptorRegistryTest {

	/**
	 * Minimal descriptor with the fixed app type dnaui; the UI type, default service and services
	 * come from the constructor.
	 */
	static class Descriptor implements ClientDescriptor {
		final String uiType;
		final UIService defaultService;
		final Service[] services;

		Descriptor(String uiType, UIService defaultService, Service... services) {
			this.uiType = uiType;
			this.defaultService = defaultService;
			this.services = services;
		}

		@Override
		public String getUIType() {
			return uiType;
		}

		@Override
		public String getAppType() {
			return "dnaui";
		}

		@Override
		public UIService getDefaultService() {
			return defaultService;
		}

		@Override
		public Service[] getServices() {
			return services;
		}

		@Override
		public void processExcpetion(UIChannel channel, Throwable throwable) {
		}
	}

	/**
	 * Builds a service that only reports its id; it never caches and handles nothing.
	 */
	static Service service(final String id) {
		return new Service() {
			@Override
			public String getId() {
				return id;
			}

			@Override
			public boolean canCache(Channel channel) {
				return false;
			}

			@Override
			public void handle(Channel channel) {
			}
		};
	}

	@Test
	void descriptorsAreFoundByUITypeAndAppTypeWithTheirServices() throws Exception {
		Service page = service("test_page");
		Descriptor desktop = new Descriptor("test_desktop", null, page);
		ClientDescriptorRegistry.register(desktop);
		assertFalse(ClientDescriptorRegistry.isJWT4);

		assertSame(desktop, ClientDescriptorRegistry.getClientDescriptor("test_desktop", "dnaui"));
		// Both keys must match: the same UI type under another app type, or a null UI type, finds
		// nothing.
		assertNull(ClientDescriptorRegistry.getClientDescriptor("test_desktop", "monitor"));
		assertNull(ClientDescriptorRegistry.getClientDescriptor(null, "dnaui"));
		assertSame(page, ServiceRegistry.getService("test_page"));

		ClientDescriptorRegistry.register(new Descriptor("browser2", null));
		assertTrue(ClientDescriptorRegistry.isJWT4);
		// An unknown service id fails with code 552, the code for a service that does not exist.
		ServerException missing = assertThrows(ServerException.class, () -> ServiceRegistry.findService(null, "test_none"));
		assertTrue(missing.getCode() == 552);
	}
}
