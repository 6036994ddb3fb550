/*
 * The two operations a CredentialTask can carry, each paired with one handler in
 * CredentialService.
 */
package com.cyvonia.dna.ui.wt.internal.credential;

public enum CredentialMethod {

  /**
   * 创建
   */
  CREATE,


  /**
   * 删除
   */
  REMOVE;

}
