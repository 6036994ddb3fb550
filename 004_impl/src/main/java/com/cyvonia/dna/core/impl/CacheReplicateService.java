/*
 * Sends each Remote's queued cache events to its nodes. CacheDistributeService schedules one
 * AsyncCacheReplTask per Remote. Each run drains that remote's queue and sends every event as a
 * ResolveTask through one reliable invoker, opened on the first node that accepts a connection.
 * For multi-node remotes, authority reloads are first sent to every node separately. A failed send
 * or an unreachable remote ends the run, and anything still queued waits for the next scheduled
 * run.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.exception.ExceptionFromRemote;
import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.log.Logger;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.ReliableRemoteServiceInvoker;
import com.cyvonia.dna.core.service.Service;

import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * 缓存下发服务
 *
 */
final class CacheReplicateService extends
    Service {

  protected CacheReplicateService() {
    super("分布式-缓存复制服务");
  }

  /**
   * Carries the Remote whose queue, node list and timeouts the handler uses.
   */
  static final class AsyncCacheReplTask
      extends
      SimpleTask {

    final CacheDistributeService.Remote remote;

    AsyncCacheReplTask(final CacheDistributeService.Remote remote) {
      this.remote = remote;
    }
  }

  private static final Logger logger() {
    return DNALogManager.getLogger("core/dist/repl");
  }

  @Publish
  protected final class AsynchronousCacheReplicate
      extends
      SimpleTaskMethodHandler<AsyncCacheReplTask> {

    protected AsynchronousCacheReplicate() {
      super(CacheReplicateService.this);
    }

    @Override
    protected void handle(final Context context,
        final AsyncCacheReplTask task)
        throws Throwable {
      // A disposed remote fails the run at once with a message naming its first URL, plus
      // "cluster" when it has several nodes.
      if (task.remote.dispose.get()) {
        throw new InterruptedException(
            new StringBuilder(
                "!!! Cache replicate interrupted for ").append(
                task.remote.nodes.length > 1 ? "cluster"
                    : "").append(" : ").append(
                task.remote.nodes[0].url).toString()
        );
      }
      ReliableRemoteServiceInvoker invoker = null;
      URL using = null;
      // The first poll waits the remote's configured poll timeout. Later polls wait 3 seconds, so
      // a run keeps going as long as events arrive less than 3 seconds apart.
      for (CacheModifyingEvent data = task.remote.poll(); data != null; data =
          task.remote.queue.poll(3, TimeUnit.SECONDS)) {
        if (data.reloadAuthorityDataList != null
            && data.reloadAuthorityDataList.size() > 0) {
          // For a multi-node remote, the reload list goes to each node through a fresh invoker. A
          // failure for one node is logged and the remaining nodes are still tried. The list also
          // stays inside the event sent below.
          if (task.remote.nodes.length > 1) {
            for (final DistributedEnvironment.Node node : task.remote.nodes) {
              try {
                final ReliableRemoteServiceInvoker rsi =
                    context
                        .newReliableRemoteServiceInvoker(node.url);
                // A read_timeout of 0 leaves the invoker's own default in place.
                if (task.remote.read_timeout != 0) {
                  rsi.setReadTimeOut(task.remote.read_timeout);
                }
                rsi.handle(new CacheResolveService.ReloadAuthorityListTask(
                    data.reloadAuthorityDataList));
              }
              catch (final Throwable e) {
                final StringBuilder s =
                    new StringBuilder();
                s
                    .append("通知重置权限数据时错误。\r\n");
                s.append(
                    new StringBuilder(
                        "本地事务号：").append(data.tid)
                        .append("\r\n").toString());
                s.append(
                    new StringBuilder("远程地址：")
                        .append(node.url.toString())
                        .append("\r\n").toString());
                s.append(
                    new StringBuilder("重置大小：")
                        .append(
                            data.reloadAuthorityDataList
                                .size()).toString());
                CacheReplicateService.logger().logError(
                    null, s.toString(), e, false);
              }
            }
          }
        }
        // The invoker is created once per run and reused for later events. Nodes are tried in
        // order, and the first that doesn't throw is used and remembered for log messages.
        if (invoker == null) {
          for (final DistributedEnvironment.Node node : task.remote.nodes) {
            try {
              invoker =
                  context
                      .newReliableRemoteServiceInvoker(node.url);
              using = node.url;
              break;
            }
            catch (final Throwable e) {
              // try the next node
            }
          }
          // If no node yields an invoker, the run ends; the event already taken from the queue is
          // not sent.
          if (invoker == null) {
            break;
          }
        }
        final CacheResolveService.ResolveTask resolve =
            new CacheResolveService.ResolveTask(data);
        try {
          if (task.remote.read_timeout != 0) {
            invoker.setReadTimeOut(task.remote.read_timeout);
          }
          invoker.handle(resolve);
        }
        catch (final Throwable e) {
          // A remote that is still initializing gets a short log entry without a stack trace, and
          // the run stops.
          if (isRemoteStarting(e)) {
            final StringBuilder s = new StringBuilder();
            s.append(
                "缓存下发时，到应用节点的远程调用由于应用正在启动而失败。\r\n");
            s.append(
                new StringBuilder("本地事务号：").append(
                    data.tid).append("\r\n").toString());
            s.append(new StringBuilder("远程地址：")
                .append(using.toString()).append("\r\n")
                .toString());
            s.append(new StringBuilder("事务大小：")
                .append(data.size()).append("\r\n")
                .toString());
            CacheReplicateService.logger().logError(
                context, s.toString(), false);
            break;
          }
          final StringBuilder s = new StringBuilder();
          s.append("缓存下发时，到应用节点的远程调用出现异常。\r\n");
          s.append(new StringBuilder("本地事务号：")
              .append(data.tid).append("\r\n").toString());
          s.append(new StringBuilder("远程地址：")
              .append(using.toString()).append("\r\n")
              .toString());
          s.append(new StringBuilder("异常：")
              .append(e.getMessage()).append("\r\n")
              .toString());
          s.append(new StringBuilder("事务大小：")
              .append(data.size()).append("\r\n")
              .toString());
          // Appends a sample of the event's contents to the log text, so the failed transaction
          // can be inspected.
          data.sample(s);
          CacheReplicateService.logger().logError(context,
              s.toString(), e, false);
          // Any other send failure also ends the run after logging, leaving the remaining queue
          // for the next run.
          break;
        }
        // The remote's okay flag reports a failure to apply the event. That is logged, but the
        // loop moves on to the next event.
        if (!resolve.okay) {
          final StringBuilder s = new StringBuilder();
          s.append("缓存下发时，应用节点返回失败标识。\r\n");
          s.append(new StringBuilder("本地事务号：")
              .append(data.tid).append("\r\n").toString());
          s.append(new StringBuilder("远程地址：")
              .append(using.toString()).append("\r\n")
              .toString());
          s.append(new StringBuilder("事务大小：").append(
              data.size()).toString());
          CacheReplicateService.logger().logError(context,
              s.toString(), false);
        }
      }
      final int size = task.remote.queue.size();
      // A queue still at capacity after draining means new events for this remote are being
      // dropped at enqueue, so this is logged as fatal.
      if (size >= task.remote.queue_size) {
        final StringBuilder s = new StringBuilder();
        s.append("在执行缓存下发后，事务队列仍处于阀值。\r\n");
        s.append(
            new StringBuilder("远程（首选）地址：").append(
                task.remote.firstURL().toString())
                .append("\r\n").toString());
        CacheReplicateService.logger().logFatal(null,
            s.toString(), false);
      }
    }
  }

  /**
   * The message text is matched as a substring of the remote exception's message.
   */
  private static final String REMOTE_STARTING =
      "当站点为[INITING]状态时不支持创建[REMOTE]类型会话下的[TRANSIENT]类型上下文";

  /**
   * True only for an ExceptionFromRemote whose non-null message contains REMOTE_STARTING; any
   * other error counts as a general send failure.
   */
  private static final boolean isRemoteStarting(
      final Throwable e) {
    if (!(e instanceof ExceptionFromRemote)
        || e.getMessage() == null) {
      return false;
    }
    if (e.getMessage().indexOf(
        CacheReplicateService.REMOTE_STARTING) < 0) {
      return false;
    }
    return true;
  }
}
