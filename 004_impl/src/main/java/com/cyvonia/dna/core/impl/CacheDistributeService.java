/*
 * Pushes local cache changes out to the other nodes of a distributed environment. The Enqueue
 * handler adds each cache-modifying event to a shared transactions queue. A periodic
 * DistributorTask drains that queue. For each event and each Remote, replicate filters a copy, and
 * the copy goes on that remote's own bounded queue. init must run first. It builds the Remote list
 * from the environment, starts the distributor, registers a JMX bean that reports per-remote queue
 * sizes, and then starts one replicator task per Remote, which CacheReplicateService handles.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.Filter;
import com.cyvonia.dna.core.None;
import com.cyvonia.dna.core.invoke.AsyncTask;
import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.log.Logger;
import com.cyvonia.dna.core.resource.CategorialResourceQuerier;
import com.cyvonia.dna.core.resource.ResourceQuerier;
import com.cyvonia.dna.core.service.AsyncInfo;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.management.MBeanDescriptor;
import com.cyvonia.dna.core.spi.management.ManagementSPI;
import com.cyvonia.dna.core.type.GUID;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 缓存下发服务
 *
 */
final class CacheDistributeService extends
    Service {

  protected CacheDistributeService() {
    super("分布式-缓存分发服务");
  }

  private static final Logger logger() {
    return DNALogManager.getLogger("core/dist/dist");
  }

  protected void init(Context context)
      throws Throwable {
    // The context is assumed to be a ContextImpl. When there is no distributed environment, init
    // returns at once, so enableRepl stays false and the remotes list stays empty.
    final ContextImpl<?, ?, ?> ctx = (ContextImpl<?, ?, ?>) context;
    final DistributedEnvironment env =
        ctx.occorAt.site.application.distenv;
    if (env == null) {
      return;
    }
    // enableRepl also gates Enqueue. When it is false, no distributor or replicators start, and
    // incoming events are dropped instead of piling up in a queue nobody drains.
    this.enableRepl = env.enableRepl();
    if (!this.enableRepl) {
      return;
    }
    // Each SSO node becomes its own single-node Remote.
    for (final DistributedEnvironment.Node sso : env.ssos) {
      this.remotes.add(new Remote(sso, env));
    }
    for (final DistributedEnvironment.App app : env.apps) {
      // An app whose nodes include this one is skipped, so local changes are never sent back to
      // the local node.
      if (app.containSelf()) {
        continue;
      }
      // Every other app becomes one Remote covering all of its nodes, which are tried in order
      // when sending.
      this.remotes.add(new Remote(app, env));
    }
    // The MBean is registered after the remotes list is complete, so every remote gets an
    // attribute. The replicators start last, after the distributor that feeds them.
    this.startDistributor(context, env);
    this.registerMBean();
    for (final Remote remote : this.remotes) {
      remote.startReplicator(context);
    }
  }

  private void registerMBean() {
    try {
      final MBeanDescriptor info = new MBeanDescriptor(
          "Distributed Cache", "DNA - 分布式缓存下发");
      info.addAttribute("TransactionCount", "事务队列");
      for (final Remote remote : this.remotes) {
        final DistributedEnvironment.Node node =
            remote.nodes[0];
        final String nodeName =
            String.format("%s (%s:%d)", node.title, node.host,
                node.port);
        info.addAttribute(node.id.toString(), nodeName, null);
      }
      // The provider searches the remotes linearly. It returns the pending queue size of the
      // remote whose first node id string equals the attribute name, and null when no remote
      // matches.
      info.setValueProvider(new MBeanDescriptor.MBeanAttributeValueProvider() {
        public Object getValue(final String name) {
          for (final Remote remote : remotes) {
            final DistributedEnvironment.Node node =
                remote.nodes[0];
            if (node.id.toString().equals(name)) {
              return remote.queue.size();
            }
          }
          return null;
        }
      });
      ManagementSPI.registerMBean(this, info);
    }
    catch (final Throwable e) {
      CacheDistributeService.logger().logError(null,
          "注册JMX异常", e, false);
    }
  }

  /**
   * Counts only events still waiting for the distributor, not those already sitting in per-remote
   * queues.
   */
  public int getTransactionCount() {
    return this.transactions.size();
  }

  /**
   * Unbounded queue. Enqueue handlers are the producers and DistributorHandler is the only
   * consumer shown.
   */
  private final BlockingQueue<CacheModifyingEvent> transactions =
      new LinkedBlockingQueue<CacheModifyingEvent>();
  /**
   * Copy-on-write, so the distributor and the JMX provider can iterate the list while init is
   * still adding to it.
   */
  private final CopyOnWriteArrayList<Remote> remotes =
      new CopyOnWriteArrayList<Remote>();

  @Publish
  protected final class DistributorHandler
      extends
      SimpleTaskMethodHandler<DistributorTask> {
    protected DistributorHandler() {
      super(CacheDistributeService.this);
    }

    @Override
    protected void handle(final Context context,
        final DistributorTask task)
        throws Throwable {
      // The first poll waits up to 7 seconds and every later poll waits zero seconds, so one run
      // drains whatever is already queued and then returns. Example: three events are waiting, so
      // three are fanned out, then the zero-wait poll returns null and the run ends until the next
      // scheduled interval.
      for (CacheModifyingEvent e =
          CacheDistributeService.this.transactions.poll(7,
              TimeUnit.SECONDS);
          e != null; e =
              CacheDistributeService.this.transactions.poll(0,
                  TimeUnit.SECONDS))
        for (final Remote remote : CacheDistributeService.this.remotes) {
          // Each event goes to every remote, and each remote filters its own copy in
          // Remote.enqueue.
          remote.enqueue(context, e);
        }
    }
  }

  @Publish
  protected final class Enqueue
      extends
      SimpleTaskMethodHandler<CacheModifyingEvent> {
    protected Enqueue() {
      super(CacheDistributeService.this);
    }

    @Override
    protected void handle(final Context context,
        final CacheModifyingEvent task)
        throws Throwable {
      // When replication is disabled, the task is silently dropped.
      if (CacheDistributeService.this.enableRepl) {
        CacheDistributeService.this.transactions.add(task);
      }
    }
  }

  /**
   * One replication target: either a single SSO node or all nodes of one app. It holds a bounded
   * outgoing queue, the settings copied from the environment, and its replicator task.
   */
  static final class Remote {
    final DistributedEnvironment.Node[] nodes;
    final URL firstURL() {
      return this.nodes[0].url;
    }
    final BlockingQueue<CacheModifyingEvent> queue;
    final int delay;
    final int interval;
    final int timeout;
    final int queue_size;
    final int read_timeout;
    private Remote(final DistributedEnvironment.Node[] nodes,
        final DistributedEnvironment env) {
      this.nodes = nodes;
      this.delay = env.repl_delay;
      this.interval = env.repl_interval;
      this.timeout = env.repl_poll_timeout;
      this.queue_size = env.repl_queue_size;
      this.read_timeout = env.read_timeout;
      // Capacity is repl_queue_size. add throws when the queue is full; enqueue catches that and
      // logs it, so the event is lost for this remote only.
      this.queue =
          new LinkedBlockingQueue<CacheModifyingEvent>(
              env.repl_queue_size);

    }
    private Remote(final DistributedEnvironment.Node node,
        final DistributedEnvironment env) {
      this(
          new DistributedEnvironment.Node[] { node }, env
      );
      // The null check comes after delegation because this(...) must be the first statement. The
      // exception still stops construction before the Remote is used.
      if (node == null) {
        throw new NullPointerException();
      }
    }

    private Remote(final DistributedEnvironment.App app,
        final DistributedEnvironment env) {
      // The node order follows the app's list. The first node supplies the resource space, the URL
      // used in log messages, and the JMX id.
      this((DistributedEnvironment.Node[]) app.nodes
          .toArray(new DistributedEnvironment.Node[app.nodes
              .size()]), env);
    }

    final void enqueue(final Context context,
        final CacheModifyingEvent data) {
      try {
        // Filters are looked up in the resource category named by the first node's space, so
        // different remotes can filter the same event differently.
        final CategorialResourceQuerier querier =
            context.usingResourceCategory(this.nodes[0].space);
        final CacheModifyingEvent copy =
            replicate(querier, data);
        // A copy whose filters rejected everything is not queued, so the replicator never sends
        // empty transactions.
        if (copy.haveData) {
          this.queue.add(copy);
        }
      }
      catch (final Throwable e) {
        CacheDistributeService.logger().logFatal(
            null,
            new StringBuilder("远程节点[")
                .append(this.firstURL().toString()).append(
                    "]加入事务时发生异常。").toString(), e, false);
      }
    }

    /**
     * Once set, the next replicator run throws InterruptedException instead of sending.
     */
    final AtomicBoolean dispose =
        new AtomicBoolean(false);

    private AsyncTask<CacheReplicateService.AsyncCacheReplTask, None> async;

    private final void startReplicator(
        final Context context) {
      // Synchronizing with a null check ensures each Remote's replicator is scheduled at most
      // once. A second call throws IllegalStateException.
      synchronized (this) {
        if (this.async != null) {
          throw new IllegalStateException();
        }
        // Delay and interval are configured in seconds; for example, a repl_delay of 5 becomes
        // 5000 ms.
        final AsyncInfo info =
            new AsyncInfo(1000L * this.delay,
                1000L * this.interval,
                AsyncInfo.SessionMode.INDIVIDUAL_ANONYMOUS);
        this.async =
            context.asyncHandle(new CacheReplicateService.AsyncCacheReplTask(this), info);
      }
    }

    /**
     * Returns null when nothing arrives within the timeout (in seconds), which ends a replicator
     * run with no events sent.
     */
    final CacheModifyingEvent poll()
        throws InterruptedException {
      return this.queue.poll(this.timeout, TimeUnit.SECONDS);
    }

  }

  private static final class DistributorTask
      extends
      SimpleTask {
  }

  /**
   * Builds a new event with the same transaction id that keeps only the items passing the cache
   * filters of the querier's space. Group data is added through addCreateGroupData and
   * addRemoveGroupData and is not filtered here. The same ReplicateContext is used throughout, so
   * each define's filter is looked up once per call.
   */
  private static final CacheModifyingEvent replicate(
      final ResourceQuerier querier,
      final CacheModifyingEvent task) {
    final CacheModifyingEvent repl =
        new CacheModifyingEvent(task.tid);
    final ReplicateContext rc = new ReplicateContext(querier);
    repl.addCreateGroupData(task);
    repl.addRemoveGroupData(task);
    if (task.removeHolderDataList != null) {
      for (final CacheModifyingEvent.RemoveHolderData remove : task.removeHolderDataList) {
        if (rc.accept(remove.value, remove.define)) {
          if (repl.removeHolderDataList == null) {
            repl.removeHolderDataList =
                new ArrayList<CacheModifyingEvent.RemoveHolderData>();
          }
          repl.removeHolderDataList.add(remove);
          repl.haveData = true;
        }
      }
    }
    if (task.createHolderDataList != null) {
      for (final CacheModifyingEvent.CreateHolderData create : task.createHolderDataList) {
        if (rc.accept(create.value, create.define)) {
          if (repl.createHolderDataList == null) {
            repl.createHolderDataList =
                new ArrayList<CacheModifyingEvent.CreateHolderData>();
          }
          repl.createHolderDataList.add(create);
          repl.haveData = true;
        }
      }
    }
    if (task.modifyHolderDataList != null) {
      for (final CacheModifyingEvent.ModifyHolderData modify : task.modifyHolderDataList) {
        // A modification is kept only if the old and new values agree on the filter. Example: the
        // old value passes but the new one fails, so the remote could not apply it consistently;
        // the item is logged and skipped.
        final boolean oa =
            rc.accept(modify.value, modify.define);
        final boolean na =
            rc.accept(modify.newValue, modify.define);
        if (oa != na) {
          CacheDistributeService.logger().logFatal(
              null,
              new StringBuilder(
                  "未能下发缓存项的修改：缓存数据新旧值未能同时满足过滤器，缓存类型[")
                  .append(modify.define.facadeClass).append(
                      "]。").toString(), false);
          continue;
        }
        if (oa) {
          if (repl.modifyHolderDataList == null) {
            repl.modifyHolderDataList =
                new ArrayList<CacheModifyingEvent.ModifyHolderData>();
          }
          repl.modifyHolderDataList.add(modify);
          repl.haveData = true;
        }
      }
    }
    if (task.createTreeNodeDataList != null) {
      for (final CacheModifyingEvent.CreateTreeNodeData create : task.createTreeNodeDataList) {
        // The parent and child of a new tree node must both pass or both fail; a split result is
        // logged and the item skipped.
        final boolean pa =
            rc.accept(create.parentValue, create.define);
        final boolean ca =
            rc.accept(create.childValue, create.define);
        if (pa != ca) {
          CacheDistributeService.logger().logFatal(
              null,
              "未能下发创建树节点：树节点的父节点项和子节点项未能同时满足过滤器。",
              false);
          continue;
        }
        if (pa) {
          if (repl.createTreeNodeDataList == null) {
            repl.createTreeNodeDataList =
                new ArrayList<CacheModifyingEvent.CreateTreeNodeData>();
          }
          repl.createTreeNodeDataList.add(create);
          repl.haveData = true;
        }
      }
    }
    if (task.removeReferenceDataList != null) {
      for (final CacheModifyingEvent.RemoveReferenceData remove : task.removeReferenceDataList) {
        // The holder and the referenced item must match the filter together, each checked against
        // its own define.
        final boolean ha =
            rc.accept(remove.holderValue,
                remove.holderDefine);
        final boolean ra =
            rc.accept(remove.referenceValue,
                remove.referenceDefine);
        if (ha != ra) {
          CacheDistributeService.logger().logFatal(
              null,
              "未能下发删除缓存引用：引用项和被引用项跨未能同时满足过滤器。", false);
          continue;
        }
        if (ha) {
          if (repl.removeReferenceDataList == null) {
            repl.removeReferenceDataList =
                new ArrayList<CacheModifyingEvent.RemoveReferenceData>();
          }
          repl.removeReferenceDataList.add(remove);
          repl.haveData = true;
        }
      }
    }
    if (task.createReferenceDataList != null) {
      for (final CacheModifyingEvent.CreateReferenceData create : task.createReferenceDataList) {
        final boolean ha =
            rc.accept(create.holderValue, create.holderDefine);
        final boolean ra =
            rc.accept(create.referenceValue,
                create.referenceDefine);
        if (ha != ra) {
          CacheDistributeService.logger().logFatal(
              null,
              "未能下发创建缓存引用：引用项和被引用项跨未能同时满足过滤器。", false);
          continue;
        }
        if (ha) {
          if (repl.createReferenceDataList == null) {
            repl.createReferenceDataList =
                new ArrayList<CacheModifyingEvent.CreateReferenceData>();
          }
          repl.createReferenceDataList.add(create);
          repl.haveData = true;
        }
      }
    }
    if (task.reloadAuthorityDataList != null) {
      // Authority reload entries bypass the filters, so any non-empty list reaches every remote
      // and always sets haveData.
      for (final CacheModifyingEvent.ReloadAuthorityData reload : task.reloadAuthorityDataList) {
        if (repl.reloadAuthorityDataList == null) {
          repl.reloadAuthorityDataList =
              new ArrayList<CacheModifyingEvent.ReloadAuthorityData>();
        }
        repl.reloadAuthorityDataList.add(reload);
        repl.haveData = true;
      }
    }
    return repl;
  }

  /**
   * A filter cache scoped to one replicate call, keyed by cache define GUID. It stores null for
   * defines without a filter, so those are not looked up again.
   */
  private static final class ReplicateContext {
    final ResourceQuerier querier;

    private ReplicateContext(final ResourceQuerier querier) {
      this.querier = querier;
    }

    private HashMap<GUID, Filter> filters =
        new HashMap<GUID, Filter>();

    private boolean accept(final Object value,
        final CacheDefine< ?, ?, ?> define) {
      final Filter f;
      // containsKey is used instead of get, so a cached null (no filter) is told apart from a
      // missing entry and does not trigger a new lookup.
      if (this.filters == null
          || !this.filters
              .containsKey(define.GUIDIdentifier)) {
        f = this.ensure(define);
      }
      else {
        f = this.filters.get(define.GUIDIdentifier);
      }
      // A define with no registered filter accepts every value.
      if (f == null) {
        return true;
      }
      return f.accept(value);
    }

    // Caches the filter for the define, including the absence of one.
    private final Filter ensure(
        final CacheDefine<?, ?, ?> define) {
      // The filter is found by the define's facade class within the querier's resource space, and
      // its inner Filter is what gets cached and applied.
      final DistCacheFilterImpl filter =
          this.querier.find(
              DistCacheFilterImpl.class, define.facadeClass);
      if (filter == null) {
        this.filters.put(define.GUIDIdentifier, null);
        return null;
      }
      this.filters.put(define.GUIDIdentifier,
          filter.inner);
      return filter.inner;
    }
  }

  /**
   * Guards async, so the distributor is scheduled at most once; a second startDistributor call
   * throws IllegalStateException.
   */
  private final Object distLock = new Object();
  private AsyncTask<DistributorTask, None> async;

  private final void startDistributor(
      final Context context,
      final DistributedEnvironment env) {
    synchronized (this.distLock) {
      if (this.async != null) {
        throw new IllegalStateException();
      }
      // dist_delay and dist_interval are in seconds and converted to milliseconds for scheduling.
      final AsyncInfo info =
          new AsyncInfo(1000L * env.dist_delay,
              1000L * env.dist_interval,
              AsyncInfo.SessionMode.INDIVIDUAL_ANONYMOUS);
      this.async =
          context.asyncHandle(new DistributorTask(), info);
    }
  }

  /**
   * Written only in init, and read by Enqueue to decide whether to queue events.
   */
  private boolean enableRepl;
}
