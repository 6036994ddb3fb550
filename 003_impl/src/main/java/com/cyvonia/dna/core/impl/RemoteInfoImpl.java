/*
 * Holds a session client's address, host and MAC strings in volatile fields, so a value set by one
 * thread is seen by others; toString joins them with slashes and prints null for any value never
 * set.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.spi.application.RemoteInfoSPI;

/**
 * Where a session's client is.
 */
final class RemoteInfoImpl implements RemoteInfoSPI {

	volatile String addr;

	volatile String host;

	volatile String mac;

	public void setRemoteAddr(final String addr) {
		this.addr = addr;
	}

	public void setRemoteHost(final String host) {
		this.host = host;
	}

	public void setRemoteMac(final String mac) {
		this.mac = mac;
	}

	@Override
	public String toString() {
		return this.addr + "/" + this.host + "/" + this.mac;
	}
}
