/*
 * Keeps credential records as a cluster-wide singleton resource and changes them only through
 * tasks. A CREATE task first prunes stale records when more than 1000 exist, then stores a new
 * Credential built from the task's id, name and time. A REMOVE task deletes the record with the
 * task's id, and stored credentials are exposed keyed by id.
 */
package com.cyvonia.dna.ui.wt.internal.credential;

import com.cyvonia.dna.core.resource.ResourceContext;
import com.cyvonia.dna.core.resource.ResourceKind;
import com.cyvonia.dna.core.resource.ResourceService;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.type.GUID;

import java.util.List;

public class CredentialService extends ResourceService<ICredential, Credential, Credential> {

  /**
   * Static, so every instance in the JVM runs the pruning pass on one shared monitor.
   */
  private static Object lock = new Object();

  protected CredentialService() {
    super("Credential\u96c6\u7fa4\u8d44\u6e90\u670d\u52a1", ResourceKind.SINGLETON_IN_CLUSTER);
  }

  @Publish
  class CredentialIdProvider extends OneKeyResourceProvider {
    CredentialIdProvider() {
      super(CredentialService.this);
    }

    @Override
    protected GUID getKey1(Credential r) {
      return r.getId();
    }
  }

  @Publish
  class CreateCredentialHandler extends TaskMethodHandler<CredentialTask, CredentialMethod> {

    protected CreateCredentialHandler() {
      super(CredentialService.this, CredentialMethod.CREATE);
    }

    @Override
    protected void handle(ResourceContext<ICredential, Credential, Credential> context, CredentialTask task) throws Throwable {
      //credential数量超过1000时，删除创建时间已超过1分钟的credential
      synchronized (lock) {
        List<ICredential> credentialList = context.getList(ICredential.class);
        long current = System.currentTimeMillis();
        // Example: with 1001 records, each one at least 60000 ms old is removed; at 1000 or fewer,
        // nothing is pruned.
        if (credentialList.size() > 1000) {
          for (ICredential credential : credentialList) {
            if (current - credential.getTime() >= 60000) {
              context.removeResource(credential.getId());
            }
          }
        }
      }

      // Insertion happens after the lock is released, so it is not serialized with pruning.
      Credential credential = new Credential(task.getId(), task.getName(), task.getTime());
      context.putResource(credential);
    }

  }

  @Publish
  class RemoveCredentialHandler extends TaskMethodHandler<CredentialTask, CredentialMethod> {

    protected RemoveCredentialHandler() {
      super(CredentialService.this, CredentialMethod.REMOVE);
    }

    @Override
    protected void handle(ResourceContext<ICredential, Credential, Credential> context, CredentialTask task) throws Throwable {
      context.removeResource(task.getId());
    }

  }

}
