/*
 * Callback through which a session hands its remote info on.
 */
package com.cyvonia.dna.ui.launch.internal;

import com.cyvonia.dna.core.spi.application.RemoteInfoSPI;

public interface SessionInitProxy {

  public void initRemoteInfo(RemoteInfoSPI remoteInfo);

}
