/*
 * Session initializer that passes the session's remote info to the given proxy, the only step
 * initSession performs; a shared instance is exposed as INSTANCE.
 */
package com.cyvonia.dna.ui.launch.internal;

import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SessionIniter;

public class SessionIniterImpl
    implements
      SessionIniter<SessionInitProxy> {

  public static SessionIniterImpl INSTANCE = new SessionIniterImpl();

  @Override
  public void initSession(final Session session,
      final SessionInitProxy sessionInitProxy) throws Throwable {
    sessionInitProxy.initRemoteInfo(session.getRemoteInfo());
  }

}
