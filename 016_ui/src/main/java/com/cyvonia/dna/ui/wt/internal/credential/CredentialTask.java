/*
 * Carries the id, name and creation time of one credential to the CredentialService handlers.
 */
package com.cyvonia.dna.ui.wt.internal.credential;

import com.cyvonia.dna.core.invoke.Task;
import com.cyvonia.dna.core.type.GUID;

public class CredentialTask extends Task<CredentialMethod> {

  private GUID id;
  private String name;
  private long time;

  /**
   * Id-only form that leaves name null and time 0; the remove handler reads only the id.
   */
  public CredentialTask(GUID id) {
    this.id = id;
  }

  public CredentialTask(GUID id, String name, long time) {
    super();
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
