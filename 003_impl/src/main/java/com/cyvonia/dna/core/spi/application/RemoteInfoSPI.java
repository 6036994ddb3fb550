package com.cyvonia.dna.core.spi.application;

/**
 * Where a session's client is.
 */
public interface RemoteInfoSPI {

	public void setRemoteAddr(String addr);

	public void setRemoteHost(String host);

	public void setRemoteMac(String mac);
}
