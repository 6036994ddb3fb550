/*
 * Read view of a stored credential; getTime is compared in milliseconds against the current clock.
 */
package com.cyvonia.dna.ui.wt.internal.credential;

import com.cyvonia.dna.core.type.GUID;

public interface ICredential {

  GUID getId();

  String getName();

  long getTime();

}
