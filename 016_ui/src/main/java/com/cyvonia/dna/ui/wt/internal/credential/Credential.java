/*
 * Holds the three values passed to the constructor and exposes them through getters; the fields
 * are not final, but no method here changes them.
 */
package com.cyvonia.dna.ui.wt.internal.credential;

import com.cyvonia.dna.core.type.GUID;

/**
 * 单点登录凭证：标识、用户名与创建时间
 */
public class Credential implements ICredential {
  private GUID id;
  private String name;
  private long time;

  public Credential(GUID id, String name, long time) {
    this.id = id;
    this.name = name;
    this.time = time;
  }

  public GUID getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public long getTime() {
    return time;
  }
}
