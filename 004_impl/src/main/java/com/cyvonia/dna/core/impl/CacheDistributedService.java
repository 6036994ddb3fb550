/*
 * A named service with no handlers or state of its own.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.service.Service;

final class CacheDistributedService extends Service {
  
  protected CacheDistributedService(){
    super("CacheDistributedService");
  }
}
