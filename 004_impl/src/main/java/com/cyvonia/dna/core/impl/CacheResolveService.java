/*
 * Applies cache changes replicated from another site to the local site cache, and reloads
 * access-control data for users, roles and identities on request. Resolve receives a ResolveTask
 * whose CacheModifyingEvent carries several lists of changes; resolve() runs one phase per list in
 * a fixed order and clears each list once it is applied. Every phase looks up the cache define,
 * then the space and group, then the holder, and applies its change under the context's
 * transaction. Each item is guarded on its own, so a failing item is logged and the rest still
 * run. Items that take at least valve milliseconds are logged as overtimed.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.None;
import com.cyvonia.dna.core.User;
import com.cyvonia.dna.core.auth.Role;
import com.cyvonia.dna.core.def.obja.StructClass;
import com.cyvonia.dna.core.impl.CacheDefine.KeyDefine;
import com.cyvonia.dna.core.impl.CacheDefine.PutPolicy;
import com.cyvonia.dna.core.impl.CacheModifyingEvent.CreateGroupData;
import com.cyvonia.dna.core.impl.CacheModifyingEvent.CreateHolderData;
import com.cyvonia.dna.core.impl.CacheModifyingEvent.CreateReferenceData;
import com.cyvonia.dna.core.impl.CacheModifyingEvent.CreateTreeNodeData;
import com.cyvonia.dna.core.impl.CacheModifyingEvent.ModifyHolderData;
import com.cyvonia.dna.core.impl.CacheModifyingEvent.ReloadAuthorityData;
import com.cyvonia.dna.core.impl.CacheModifyingEvent.RemoveGroupData;
import com.cyvonia.dna.core.impl.CacheModifyingEvent.RemoveHolderData;
import com.cyvonia.dna.core.impl.CacheModifyingEvent.RemoveReferenceData;
import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.log.Logger;
import com.cyvonia.dna.core.misc.MissingObjectException;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.type.GUID;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class CacheResolveService extends Service {

	/**
	 * Remote entry point for one replicated batch. task.okay is set only when resolve() returns
	 * normally, so a caller reading it can tell whether the batch ran to the end.
	 */
	@Publish(Publish.Mode.SITE_PUBLIC)
	protected final class Resolve extends SimpleTaskMethodHandler<ResolveTask> {

		protected Resolve() {
			super(CacheResolveService.this);
		}

		@Override
		protected void handle(final Context context, final ResolveTask task) throws Throwable {
			// Only Exception is caught and logged as fatal; an Error thrown by any phase leaves
			// handle through its throws Throwable clause, and in both cases okay stays false.
			try {
				final ContextImpl<?, ?, ?> c = (ContextImpl<?, ?, ?>) context;
				diag()
				.logDebug(null, "recv seq=" + task.rsq
						+ ", size=" + task.data.size()
						+ ", dsc=" + c.rdc, false)
				;
				// Each phase inside resolve() catches per-item failures itself, so reaching this
				// catch means a failure outside any item loop, such as a cast or cache lookup on
				// the context.
				CacheResolveService.this.resolve(c, task);
				task.okay = true;
			} catch (final Exception x) {
				recv().logFatal(null, "resolve cache replication error", x, false);
			}
		}

	}

	/**
	 * Remote entry point that only resets ACLs, without any other cache change. Unlike
	 * resolveReloadAuthority, it has no catch around each entry, so the first exception stops the
	 * loop and leaves handle.
	 */
	@Publish(Publish.Mode.SITE_PUBLIC)
	protected final class ReloadAuthorityList extends SimpleTaskMethodHandler<ReloadAuthorityListTask> {

		protected ReloadAuthorityList() {
			super(CacheResolveService.this);
		}

		@Override
		protected void handle(final Context context, final ReloadAuthorityListTask task) throws Throwable {
			final ContextImpl<?, ?, ?> c = (ContextImpl<?, ?, ?>) context;
			final Site site = c.occorAt.site;
			final Cache cache = site.cache;
			// Each entry picks its own group by type and space; see reloadAuthority for how a type
			// maps to a holder class and key.
			for (final ReloadAuthorityData d : task.list) {
				reloadAuthority(cache, c, d);
			}
		}

	}

	/**
	 * Threshold in milliseconds for the per-item overtime debug log; an item is reported when its
	 * cost is greater than or equal to this value.
	 */
	private long valve;

	protected CacheResolveService() {
		super("分布式-缓存接受服务");
	}

	/**
	 * Sets valve once per service start. Without a distributed environment it is 6000 ms.
	 * Otherwise the configured value is read as seconds, so a setting of 5 gives 5 * 1000 = 5000
	 * ms; the 1000L literal makes the product a long.
	 */
	@Override
	protected void init(final Context context) throws Throwable {
		final ContextImpl<?, ?, ?> c = (ContextImpl<?, ?, ?>) context;
		final DistributedEnvironment env = c.occorAt.site.application.distenv;
		if (env == null) {
			this.valve = 6000;
		} else {
			this.valve = env.resolve_part_warning_valve * 1000L;
		}
	}

	/**
	 * Each of these three helpers asks DNALogManager for its logger on every call. recv carries
	 * per-item errors and overtimes, auth carries ACL reload problems, and diag carries per-phase
	 * cost and size lines.
	 */
	private static final Logger recv() {
		return DNALogManager.getLogger("core/dist/recv");
	}

	private static final Logger auth() {
		return DNALogManager.getLogger("core/dist/auth");
	}

	private static final Logger diag() {
		return DNALogManager.getLogger("core/dist/recv_diag");
	}

	/**
	 * Static, so one counter is shared by every ResolveTask in the process. getAndIncrement makes
	 * the first task seq 0, and each seq links the diag and recv log lines of one batch.
	 */
	private static final AtomicLong REPL_SEQ_GEN = new AtomicLong();

	/**
	 * Carries ACL reload requests for the ReloadAuthorityList handler.
	 */
	static final class ReloadAuthorityListTask extends SimpleTask {

		final ArrayList<ReloadAuthorityData> list = new ArrayList<>();

		/**
		 * Builds a fresh list and fills it with new ReloadAuthorityData objects constructed from
		 * each entry of s, so the task never holds the caller's list object.
		 */
		ReloadAuthorityListTask(final ArrayList<ReloadAuthorityData> s) {
			for (final ReloadAuthorityData d : s) {
				this.list.add(new ReloadAuthorityData(d));
			}
		}

	}

	/**
	 * One replicated batch. Its data lists are cleared phase by phase as resolve() applies them,
	 * so after a run only lists that were already null or empty, and the createGroupDatas array
	 * when it had length 0, are left untouched.
	 */
	@StructClass
	static final class ResolveTask extends SimpleTask {

		/**
		 * Sequence number taken from REPL_SEQ_GEN when the task is built; it appears in every log
		 * line about this batch.
		 */
		final long rsq;

		final CacheModifyingEvent data;

		/**
		 * False until Resolve.handle finishes resolve() without an Exception.
		 */
		boolean okay;

		ResolveTask(final CacheModifyingEvent data) {
			this.rsq = CacheResolveService.REPL_SEQ_GEN.getAndIncrement();
			this.data = data;
		}

		/**
		 * Returns a new builder holding the shared log prefix. For example, seq 7 with action
		 * "remove_group" gives "seq=7, action=remove_group: ", and the caller then appends the
		 * message and a hint.
		 */
		final StringBuilder tracer(final String action) {
			final StringBuilder sb = new StringBuilder();
			sb.append("seq=").append(this.rsq).append(", action=");
			sb.append(action).append(": ");
			return sb;
		}
	}

	/**
	 * True only for a non-null list with at least one element, so phases skip both null and empty
	 * lists.
	 */
	private static final <T> boolean haveData(final ArrayList<T> l) {
		if (l == null || l.size() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * The phase order matters. Groups are removed and then created before any holder work, so
	 * holders can land in new groups. Holders are removed, created and modified before tree nodes
	 * and references, which look holders up by key. User data is restored last, from the
	 * cacheHolder fields that resolveCreateHolder and resolveModifyHolder fill in.
	 */
	private final void resolve(final ContextImpl<?, ?, ?> c, final ResolveTask task) {
		final Cache cache = c.occorAt.site.cache;
		// Removal comes first, so a batch that removes a group and creates one for the same define
		// and space ends with the new group.
		this.resolveRemoveGroup(c, task, cache);
		this.resolveCreateGroup(c, task, cache);

		// Removal runs before creation. A holder that is removed and then re-sent as created in
		// one batch therefore ends up present.
		this.resolveRemoveHolder(c, task, cache);
		this.resolveCreateHolder(c, task, cache);
		this.resolveModifyHolder(c, task, cache);
		// Tree nodes come after holder creation, because getHolder throws MissingObjectException
		// when a child or parent holder is not yet in the group.
		this.resolveCreateTreeNode(c, task, cache);
		// References are removed before they are created, so a reference that is dropped and added
		// again in one batch stays.
		this.resolveRemoveReference(c, task, cache);
		this.resolveCreateReference(c, task, cache);

		// ACLs are reset after all holder changes, so user, role and identity holders created in
		// this batch can already be found.
		this.resolveReloadAuthority(c, task, cache);

		// These two phases must follow resolveCreateHolder and resolveModifyHolder. Those phases
		// keep their lists and set cacheHolder; these phases read cacheHolder and then clear the
		// lists.
		this.resolveCreateHolderData(c, task, cache);
		this.resolveModifyHolderData(c, task, cache);
	}

	/**
	 * Removes each listed group from its space. A missing define or a failing removal is logged at
	 * error level, and the loop moves on to the next item.
	 */
	private final void resolveRemoveGroup(final ContextImpl<?, ?, ?> c, final ResolveTask task, final Cache cache) {
		long cost;
		// Only null is checked here, not length. An empty array still writes a diag line with
		// size=0, and the array is then set to null.
		if (task.data.removeGroupDatas != null) {
			final long total = System.currentTimeMillis();
			for (final RemoveGroupData remove : task.data.removeGroupDatas) {
				try {
					final long start = System.currentTimeMillis();
					final CacheDefine<?, ?, ?> define;
					// A lookup failure is logged together with its exception, and continue skips
					// the item. This happens before the inner try, so no overtime check runs for
					// it.
					try {
						define = cache.defineContainer.findDefine(remove.defineIdentifier);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("remove_group");
							sb.append("missing define '").append(remove.defineIdentifier)
								.append("' at space '").append(remove.spaceIdentifer).append("'");
							recv().logError(null, sb.toString(), e, false);
						}
						continue;
					}
					// A null define is logged without an exception. Control then falls to the end
					// of the loop body, skipping both the removal and the timing block.
					if (define == null) {
						final StringBuilder sb = task.tracer("remove_group");
						sb.append("missing define '").append(remove.defineIdentifier)
							.append("' at space '").append(remove.spaceIdentifer).append("'");
						recv().logError(null, sb.toString(), false);
					} else {
						try {
							// Runs under the context's transaction, so the removal becomes part of
							// that transaction.
							cache.localRemoveGroup(define, remove.spaceIdentifer, c.transaction);
						} catch (final Exception e) {
							{
								final StringBuilder sb = task.tracer("remove_group");
								sb.append("missing group for define '").append(define.facadeClass)
									.append("' at space '").append(remove.spaceIdentifer).append("'");
								recv().logError(null, sb.toString(), e, false);
							}
						} finally {
							// The cost is measured from the start of this item, so it covers the
							// define lookup as well as the removal. It is checked whether or not
							// the removal threw.
							final long end = System.currentTimeMillis();
							cost = end - start;
							if (cost >= this.valve) {
								final StringBuilder sb = task.tracer("remove_group");
								sb.append("overtimed '").append(cost).append("' for define '")
									.append(define.facadeClass).append("' at space '").append(remove.spaceIdentifer).append("'");
								recv().logDebug(null, sb.toString(), false);
							}
						}
					}
				} catch (final Exception e) {
					// This outer catch handles any Exception not caught above. It logs the item as
					// fatal using only the raw identifiers, and the loop still goes on to the next
					// item.
					final StringBuilder sb = task.tracer("remove_group");
					sb.append("fatal for define '").append(remove.defineIdentifier)
						.append("' at space '").append(remove.spaceIdentifer).append("'");
					recv().logFatal(null, sb.toString(), e, false);
				}
			}
			// Total wall time for the whole phase, logged with the array length. The list is then
			// set to null, so a second pass over the same event skips this phase.
			cost = System.currentTimeMillis() - total;
			diag().logDebug(null, "seq=" + task.rsq + ", remove_group cost=" + cost + ", size=" + task.data.removeGroupDatas.length, false);
			task.data.removeGroupDatas = null;
		}
	}

	/**
	 * Same pattern as resolveRemoveGroup, except that it creates a group with the sent title.
	 * Unlike removal, it also skips a zero-length array without logging.
	 */
	private final void resolveCreateGroup(final ContextImpl<?, ?, ?> c, final ResolveTask task, final Cache cache) {
		long cost;
		if (task.data.createGroupDatas != null && task.data.createGroupDatas.length > 0) {
			final long total = System.currentTimeMillis();
			for (final CreateGroupData create : task.data.createGroupDatas) {
				try {
					final long start = System.currentTimeMillis();
					final CacheDefine<?, ?, ?> define;
					try {
						define = cache.defineContainer.findDefine(create.defineIdentifier);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("create_group");
							sb.append("missing define '").append(create.defineIdentifier)
								.append("' at space '").append(create.spaceIdentifer).append("'");
							recv().logError(null, sb.toString(), e, false);
						}
						continue;
					}
					if (define == null) {
						final StringBuilder sb = task.tracer("create_group");
						sb.append("missing define '").append(create.defineIdentifier)
							.append("' at space '").append(create.spaceIdentifer).append("'");
						recv().logError(null, sb.toString(), false);
					} else {
						try {
							cache.localCreateGroup(create.spaceIdentifer, define, create.title, c.transaction);
						} catch (final Exception e) {
							{
								final StringBuilder sb = task.tracer("create_group");
								sb.append("missing group for define '").append(define.facadeClass)
									.append("' at space '").append(create.spaceIdentifer).append("'");
								recv().logError(null, sb.toString(), e, false);
							}
						} finally {
							final long end = System.currentTimeMillis();
							cost = end - start;
							if (cost >= this.valve) {
								final StringBuilder sb = task.tracer("create_group");
								sb.append("overtimed '").append(cost).append("' for define '")
									.append(define.facadeClass).append("' at space '").append(create.spaceIdentifer).append("'");
								recv().logDebug(null, sb.toString(), false);
							}
						}
					}
				} catch (final Exception e) {
					final StringBuilder sb = task.tracer("create_group");
					sb.append("fatal for define '").append(create.defineIdentifier)
						.append("' at space '").append(create.spaceIdentifer).append("'");
					recv().logFatal(null, sb.toString(), e, false);
				}
			}
			cost = System.currentTimeMillis() - total;
			diag().logDebug(null, "seq=" + task.rsq + ", create_group cost=" + cost + ", size=" + task.data.createGroupDatas.length, false);
			task.data.createGroupDatas = null;
		}
	}

	/**
	 * Removes one holder per item, found by the define's first key definition and up to three key
	 * values. Each failure step (define, group, removal) is logged under its own label, and the
	 * item is then skipped.
	 */
	private final void resolveRemoveHolder(final ContextImpl<?, ?, ?> c, final ResolveTask task, final Cache cache) {
		if (haveData(task.data.removeHolderDataList)) {
			final long total = System.currentTimeMillis();
			for (final RemoveHolderData remove : task.data.removeHolderDataList) {
				try {
					final long start = System.currentTimeMillis();
					final CacheDefine<?, ?, ?> define;
					try {
						define = cache.defineContainer.findDefine(remove.defineIdentifier);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("remove_holder");
							sb.append("missing define ");
							hint(sb, remove, null);
							recv().logError(null, sb.toString(), e, false);
						}
						continue;
					}
					if (define == null) {
						final StringBuilder sb = task.tracer("remove_holder");
						sb.append("missing define ");
						hint(sb, remove, null);
						recv().logError(null, sb.toString(), false);
						continue;
					}
					final CacheGroup group;
					// A null space identifier or None.NONE means the default group space; any
					// other value is looked up with cache.findSpace.
					if (remove.spaceIdentifier == null || remove.spaceIdentifier == None.NONE) {
						group = cache.defaultGroupSpace.findGroup(define.facadeClass, c.transaction);
					} else {
						group = cache.findSpace(remove.spaceIdentifier).findGroup(define.facadeClass, c.transaction);
					}
					// findGroup may return null. The item is then logged as a missing group and
					// skipped, and nothing is created.
					if (group == null) {
						final StringBuilder sb = task.tracer("remove_holder");
						sb.append("missing group ");
						hint(sb, remove, define);
						recv().logError(null, sb.toString(), false);
						continue;
					}
					try {
						// Only keyDefines[0] is used, so the key classes and the three sent values
						// must match the define's first key.
						final KeyDefine key = define.keyDefines[0];
						final Object removed;
						try {
							removed = group.localTryRemoveHolder(key.tryGetKey1Class(), key.tryGetKey2Class(), key.tryGetKey3Class()
									, remove.key1Value, remove.key2Value, remove.key3Value
									, c.transaction)
							;
						} catch (final Exception e) {
							{
								final StringBuilder sb = task.tracer("remove_holder");
								sb.append("exceptioned ");
								hint(sb, remove, define);
								recv().logError(null, sb.toString(), e, false);
							}
							// This continue sits inside a try that has a finally, so the overtime
							// check below still runs for a removal that threw.
							continue;
						}
						// A null result means no holder matched the keys. It is logged as "not
						// exists", but the item otherwise counts as handled.
						if (removed == null) {
							final StringBuilder sb = task.tracer("remove_holder");
							sb.append("not exists ");
							hint(sb, remove, define);
							recv().logError(null, sb.toString(), false);
						}
					} finally {
						final long end = System.currentTimeMillis();
						final long cost = end - start;
						if (cost >= this.valve) {
							final StringBuilder sb = task.tracer("remove_holder");
							sb.append("overtimed '").append(cost).append("' ");
							hint(sb, remove, define);
							recv().logDebug(null, sb.toString(), false);
						}
					}
				} catch (final Exception e) {
					final StringBuilder sb = task.tracer("remove_holder");
					sb.append("fatal ");
					hint(sb, remove, null);
					recv().logFatal(null, sb.toString(), e, false);
				}
			}
			final long cost = System.currentTimeMillis() - total;
			diag().logDebug(null, "seq=" + task.rsq + ", remove_holder cost=" + cost + ", size=" + task.data.removeHolderDataList.size(), false);
			// The list is cleared once all removals have been tried, so a later pass over the same
			// event does nothing here.
			task.data.removeHolderDataList = null;
		}
	}

	/**
	 * Appends "(define=..., space=..., key=k1|k2|k3)". It uses the facade class once the define is
	 * known, and the raw define identifier when define is null.
	 */
	private static final void hint(final StringBuilder sb, final RemoveHolderData remove, final CacheDefine<?, ?, ?> define) {
		sb.append("(").append("define=");
		if (define == null) {
			sb.append(remove.defineIdentifier);
		} else {
			sb.append(define.facadeClass.toString());
		}
		sb.append(", space=").append(remove.spaceIdentifier);
		sb.append(", key=").append(remove.key1Value).append("|").append(remove.key2Value).append("|").append(remove.key3Value).append(")");
	}

	// The list is kept here; resolveCreateHolderData still needs the created holders.
	private final void resolveCreateHolder(final ContextImpl<?, ?, ?> c, final ResolveTask task, final Cache cache) {
		// Creates or replaces a holder from the sent value and keys, and stores the result in
		// create.cacheHolder for the later user-data phase.
		if (haveData(task.data.createHolderDataList)) {
			final long total = System.currentTimeMillis();
			for (final CreateHolderData create : task.data.createHolderDataList) {
				try {
					final long start = System.currentTimeMillis();
					final CacheDefine<?, ?, ?> define;
					try {
						define = cache.defineContainer.findDefine(create.defineIdentifier);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("create_holder");
							sb.append("missing define ");
							hint(sb, create, null);
							recv().logError(null, sb.toString(), e, false);
						}
						continue;
					}
					if (define == null) {
						final StringBuilder sb = task.tracer("create_holder");
						sb.append("missing define ");
						hint(sb, create, null);
						recv().logError(null, sb.toString(), false);
						continue;
					}
					final CacheGroup group;
					if (create.spaceIdentifier == null || create.spaceIdentifier == None.NONE) {
						group = cache.defaultGroupSpace.findGroup(define.facadeClass, c.transaction);
					} else {
						group = cache.findSpace(create.spaceIdentifier).findGroup(define.facadeClass, c.transaction);
					}
					if (group == null) {
						final StringBuilder sb = task.tracer("create_holder");
						sb.append("missing group ");
						hint(sb, create, define);
						recv().logError(null, sb.toString(), false);
						continue;
					}
					// When the define's resource service filters this value out for the context,
					// the item is skipped silently. cacheHolder is not assigned, so
					// resolveCreateHolderData skips this item too unless the field already held a
					// holder.
					if (group.define.resourceService.isFilterExcluded(c, create.value)) {
						continue;
					}
					try {
						// The item's data goes into the group's holder store with
						// PutPolicy.REPLACE. If this call throws, cacheHolder is not assigned, and
						// the exception is logged below.
						create.cacheHolder = group.localTryCreateHolder(create.value
								, create.keysHolder, PutPolicy.REPLACE
								, c.transaction)
						;
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("create_holder");
							sb.append("exceptioned ");
							hint(sb, create, define);
							recv().logError(null, sb.toString(), e, false);
						}
					} finally {
						// Runs on success and on failure alike. The cost is counted from the
						// item's start, so it includes the define and group lookups.
						final long end = System.currentTimeMillis();
						final long cost = end - start;
						if (cost >= this.valve) {
							final StringBuilder sb = task.tracer("create_holder");
							sb.append("overtimed '").append(cost).append("' ");
							hint(sb, create, define);
							recv().logDebug(null, sb.toString(), false);
						}
					}
				} catch (final Exception e) {
					final StringBuilder sb = task.tracer("create_holder");
					sb.append("fatal ");
					hint(sb, create, null);
					recv().logFatal(null, sb.toString(), e, false);
				}
			}
			final long cost = System.currentTimeMillis() - total;
			diag().logDebug(null, "seq=" + task.rsq + ", create_holder cost=" + cost + ", size=" + task.data.createHolderDataList.size(), false);
		}
	}

	/**
	 * Appends "(define=..., space=...)". Unlike the other hints it has no key values, because
	 * CreateHolderData is logged here only by define and space.
	 */
	private static final void hint(final StringBuilder sb, final CreateHolderData create, final CacheDefine<?, ?, ?> define) {
		sb.append("(").append("define=");
		if (define == null) {
			sb.append(create.defineIdentifier);
		} else {
			sb.append(define.facadeClass.toString());
		}
		sb.append(", space=").append(create.spaceIdentifier);
		sb.append(")");
	}

	/**
	 * Finds the existing holder by the first key definition and posts the new value and keys into
	 * it. The holder is kept in modify.cacheHolder for resolveModifyHolderData, which is why this
	 * list is not cleared here.
	 */
	private final void resolveModifyHolder(final ContextImpl<?, ?, ?> c, final ResolveTask task, final Cache cache) {
		if (haveData(task.data.modifyHolderDataList)) {
			final long total = System.currentTimeMillis();
			for (final ModifyHolderData modify : task.data.modifyHolderDataList) {
				try {
					final long start = System.currentTimeMillis();
					final CacheDefine<?, ?, ?> define;
					try {
						define = cache.defineContainer.findDefine(modify.defineIdentifier);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("modify_holder");
							sb.append("missing define ");
							hint(sb, modify, null);
							recv().logError(null, sb.toString(), e, false);
						}
						continue;
					}
					if (define == null) {
						final StringBuilder sb = task.tracer("modify_holder");
						sb.append("missing define ");
						hint(sb, modify, null);
						recv().logError(null, sb.toString(), false);
						continue;
					}
					final CacheGroup group;
					if (modify.spaceIdentifier == null || modify.spaceIdentifier == None.NONE) {
						group = cache.defaultGroupSpace.findGroup(define.facadeClass, c.transaction);
					} else {
						group = cache.findSpace(modify.spaceIdentifier).findGroup(define.facadeClass, c.transaction);
					}
					if (group == null) {
						final StringBuilder sb = task.tracer("modify_holder");
						sb.append("missing group ");
						hint(sb, modify, define);
						recv().logError(null, sb.toString(), false);
						continue;
					}
					// The lookup uses the first key definition only, as in resolveRemoveHolder.
					final KeyDefine key = define.keyDefines[0];
					try {
						// The holder is stored on the item before the null check. A missing holder
						// therefore leaves cacheHolder null, and resolveModifyHolderData skips the
						// item.
						modify.cacheHolder = group.localTryFindHolder(key.tryGetKey1Class(), key.tryGetKey2Class(), key.tryGetKey3Class(), modify.key1Value, modify.key2Value, modify.key3Value, c.transaction, true);
						if (modify.cacheHolder == null) {
							final StringBuilder sb = task.tracer("modify_holder");
							sb.append("missing holder ");
							hint(sb, modify, define);
							recv().logError(null, sb.toString(), false);
							continue;
						}
						// The return value of tryGetModifiableValue is discarded; only the effect
						// of the call matters before tryPostModifiedValueWithoutCheck posts the
						// new value and keys under the transaction.
						modify.cacheHolder.tryGetModifiableValue();
						modify.cacheHolder.tryPostModifiedValueWithoutCheck(modify.newValue, modify.newKeysHolder, c.transaction);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("modify_holder");
							sb.append("exceptioned ");
							hint(sb, modify, define);
							recv().logError(null, sb.toString(), e, false);
						}
					} finally {
						final long end = System.currentTimeMillis();
						final long cost = end - start;
						if (cost >= this.valve) {
							final StringBuilder sb = task.tracer("modify_holder");
							sb.append("overtimed '").append(cost).append("' ");
							hint(sb, modify, define);
							recv().logDebug(null, sb.toString(), false);
						}
					}
				} catch (final Exception e) {
					final StringBuilder sb = task.tracer("modify_holder");
					sb.append("fatal ");
					hint(sb, modify, null);
					recv().logFatal(null, sb.toString(), e, false);
				}
			}
			final long cost = System.currentTimeMillis() - total;
			// The list is deliberately left in place after this log line, because
			// resolveModifyHolderData walks it again and then clears it.
			diag().logDebug(null, "seq=" + task.rsq + ", modify_holder cost=" + cost + ", size=" + task.data.modifyHolderDataList.size(), false);
		}
	}

	private static final void hint(final StringBuilder sb, final ModifyHolderData modify, final CacheDefine<?, ?, ?> define) {
		sb.append("(").append("define=");
		if (define == null) {
			sb.append(modify.defineIdentifier);
		} else {
			sb.append(define.facadeClass.toString());
		}
		sb.append(", space=").append(modify.spaceIdentifier);
		sb.append(", key=").append(modify.key1Value).append("|").append(modify.key2Value).append("|").append(modify.key3Value).append(")");
	}

	/**
	 * Adds a child holder to the bind tree of the child's own group, under a parent holder or as a
	 * root. The child and parent are found in the same space and define through getHolder.
	 */
	private final void resolveCreateTreeNode(final ContextImpl<?, ?, ?> c, final ResolveTask task, final Cache cache) {
		if (haveData(task.data.createTreeNodeDataList)) {
			final long total = System.currentTimeMillis();
			for (final CreateTreeNodeData create : task.data.createTreeNodeDataList) {
				try {
					final long start = System.currentTimeMillis();
					final CacheDefine<?, ?, ?> define;
					try {
						define = cache.defineContainer.findDefine(create.defineIdentifier);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("create_tnode");
							sb.append("missing define ");
							hint(sb, create, null);
							recv().logError(null, sb.toString(), e, false);
						}
						continue;
					}
					if (define == null) {
						final StringBuilder sb = task.tracer("create_tnode");
						sb.append("missing define ");
						hint(sb, create, null);
						recv().logError(null, sb.toString(), false);
						continue;
					}
					final CacheHolder child;
					try {
						// getHolder throws MissingObjectException when the group or holder is
						// absent. That exception is caught here, logged as a missing child, and
						// the item is skipped.
						child = getHolder(cache, c.transaction, create.spaceIdentifier, define, create.childKey1Value, create.childKey2Value, create.childKey3Value);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("create_tnode");
							sb.append("missing child ");
							hint(sb, create, null);
							recv().logError(null, sb.toString(), e, false);
						}
						continue;
					}
					final CacheHolder parent;
					// When parentNull is set, null is passed as the parent and the parent key
					// values are not read.
					if (create.parentNull) {
						parent = null;
					} else {
						try {
							parent = getHolder(cache, c.transaction, create.spaceIdentifier, define, create.parentKey1Value, create.parentKey2Value, create.parentKey3Value);
						} catch (final Exception e) {
							{
								final StringBuilder sb = task.tracer("create_tnode");
								sb.append("missing parent ");
								hint(sb, create, define);
								recv().logError(null, sb.toString(), e, false);
							}
							continue;
						}
					}
					try {
						// The tree comes from the child's own group, not from a group looked up
						// again by define.
						child.ownGroup.tryGetBindTree().localTryCreateNode(parent, child, c.transaction);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("create_tnode");
							sb.append("exceptioned ");
							hint(sb, create, define);
							recv().logError(null, sb.toString(), e, false);
						}
					} finally {
						final long end = System.currentTimeMillis();
						final long cost = end - start;
						if (cost >= this.valve) {
							final StringBuilder sb = task.tracer("create_tnode");
							sb.append("overtimed '").append(cost).append("' ");
							hint(sb, create, define);
							recv().logDebug(null, sb.toString(), false);
						}
					}
				} catch (final Exception e) {
					final StringBuilder sb = task.tracer("create_tnode");
					sb.append("fatal ");
					hint(sb, create, null);
					recv().logFatal(null, sb.toString(), e, false);
				}
			}
			final long cost = System.currentTimeMillis() - total;
			diag().logDebug(null, "seq=" + task.rsq + ", create_tnode cost=" + cost + ", size=" + task.data.createTreeNodeDataList.size(), false);
			// The list is cleared after the phase, as with the other phases that do not feed a
			// later one.
			task.data.createTreeNodeDataList = null;
		}
	}

	/**
	 * Appends define, space, the child's three keys and either "null" or the parent's three keys.
	 * It has no closing parenthesis, unlike the other hint helpers.
	 */
	private static final void hint(final StringBuilder sb, final CreateTreeNodeData create, final CacheDefine<?, ?, ?> define) {
		sb.append("(").append("define=");
		if (define == null) {
			sb.append(create.defineIdentifier);
		} else {
			sb.append(define.facadeClass.toString());
		}
		sb.append(", space=").append(create.spaceIdentifier);
		sb.append(", child=").append(create.childKey1Value);
		sb.append("|").append(create.childKey2Value);
		sb.append("|").append(create.childKey3Value);
		sb.append(", parent=");
		if (create.parentNull) {
			sb.append("null");
		} else {
			sb.append(create.parentKey1Value);
			sb.append("|").append(create.parentKey2Value);
			sb.append("|").append(create.parentKey3Value);
		}
	}

	/**
	 * Raw CacheDefine types are used here, hence the suppression. The define lookups are not
	 * wrapped in their own try, so a lookup that throws is handled by the outer fatal catch.
	 */
	@SuppressWarnings("rawtypes")
	private final void resolveRemoveReference(final ContextImpl<?, ?, ?> c, final ResolveTask task, final Cache cache) {
		if (haveData(task.data.removeReferenceDataList)) {
			final long total = System.currentTimeMillis();
			for (final RemoveReferenceData remove : task.data.removeReferenceDataList) {
				try {
					final long start = System.currentTimeMillis();
					// The holder define is checked first, so the first hint call here knows
					// neither define and prints both raw identifiers.
					final CacheDefine holderDefine = cache.defineContainer.findDefine(remove.holderDefineIdentifier);
					if (holderDefine == null) {
						final StringBuilder sb = task.tracer("remove_reference");
						sb.append("missing holder define ");
						hint(sb, remove, null, null);
						recv().logError(null, sb.toString(), false);
						continue;
					}
					final CacheDefine referenceDefine = cache.defineContainer.findDefine(remove.referenceDefineIdentifier);
					if (referenceDefine == null) {
						final StringBuilder sb = task.tracer("remove_reference");
						sb.append("missing reference define ");
						hint(sb, remove, holderDefine, null);
						recv().logError(null, sb.toString(), false);
						continue;
					}
					final CacheHolder holder;
					try {
						// The holder and the reference may each sit in a different space and
						// define; each is found with its own key values, and a missing one skips
						// the item.
						holder = getHolder(cache, c.transaction, remove.holderSpaceIdentifier, holderDefine, remove.holderKey1Value, remove.holderKey2Value, remove.holderKey3Value);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("remove_reference");
							sb.append("missing holder ");
							hint(sb, remove, holderDefine, referenceDefine);
							recv().logError(null, sb.toString(), e, false);
						}
						continue;
					}
					final CacheHolder reference;
					try {
						reference = getHolder(cache, c.transaction, remove.referenceSpaceIdentifier, referenceDefine, remove.referenceKey1Value, remove.referenceKey2Value, remove.referenceKey3Value);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("remove_reference");
							sb.append("missing reference ");
							hint(sb, remove, holderDefine, referenceDefine);
							recv().logError(null, sb.toString(), e, false);
						}
						continue;
					}
					try {
						// The reference is removed from the holder side, under the context's
						// transaction.
						holder.localTryRemoveReference(reference, c.transaction);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("remove_reference");
							sb.append("exceptioned ");
							hint(sb, remove, holderDefine, referenceDefine);
							recv().logError(null, sb.toString(), e, false);
						}
					} finally {
						final long end = System.currentTimeMillis();
						final long cost = end - start;
						if (cost >= this.valve) {
							final StringBuilder sb = task.tracer("remove_reference");
							sb.append("overtimed '").append(cost).append("' ");
							hint(sb, remove, holderDefine, referenceDefine);
							recv().logDebug(null, sb.toString(), false);
						}
					}
				} catch (final Exception e) {
					final StringBuilder sb = task.tracer("remove_reference");
					sb.append("fatal ");
					hint(sb, remove, null, null);
					recv().logFatal(null, sb.toString(), e, false);
				}
			}
			final long cost = System.currentTimeMillis() - total;
			diag().logDebug(null, "seq=" + task.rsq + ", remove_reference cost=" + cost + ", size=" + task.data.removeReferenceDataList.size(), false);
			task.data.removeReferenceDataList = null;
		}
	}

	private static final void hint(final StringBuilder sb, final RemoveReferenceData remove, final CacheDefine<?, ?, ?> holderDefine, final CacheDefine<?, ?, ?> referenceDefine) {
		sb.append("(").append("holder, define=");
		if (holderDefine == null) {
			sb.append(remove.holderDefineIdentifier);
		} else {
			sb.append(holderDefine.facadeClass.toString());
		}
		sb.append(", space=").append(remove.holderSpaceIdentifier);
		sb.append(", key=").append(remove.holderKey1Value).append("|");
		sb.append(remove.holderKey2Value);
		sb.append("|").append(remove.holderKey3Value).append(")");
		sb.append("(").append("reference, define=");
		if (referenceDefine == null) {
			sb.append(remove.referenceDefineIdentifier);
		} else {
			sb.append(referenceDefine.facadeClass.toString());
		}
		sb.append(", space=").append(remove.referenceSpaceIdentifier);
		sb.append(", key=").append(remove.referenceKey1Value).append("|");
		sb.append(remove.referenceKey2Value);
		sb.append("|").append(remove.referenceKey3Value).append(")");
	}

	/**
	 * Mirrors resolveRemoveReference but adds the link instead. Here the missing-holder and
	 * missing-reference logs leave out the caught exception, and they print raw identifiers only.
	 */
	@SuppressWarnings("rawtypes")
	private final void resolveCreateReference(final ContextImpl<?, ?, ?> c, final ResolveTask task, final Cache cache) {
		if (haveData(task.data.createReferenceDataList)) {
			final long total = System.currentTimeMillis();
			for (final CreateReferenceData create : task.data.createReferenceDataList) {
				try {
					final long start = System.currentTimeMillis();
					// Both defines must resolve before any holder lookup. A missing one is logged
					// and the item skipped.
					final CacheDefine holderDefine = cache.defineContainer.findDefine(create.holderDefineIdentifier);
					if (holderDefine == null) {
						final StringBuilder sb = task.tracer("create_reference");
						sb.append("missing holder define ");
						hint(sb, create, null, null);
						recv().logError(null, sb.toString(), false);
						continue;
					}
					final CacheDefine referenceDefine = cache.defineContainer.findDefine(create.referenceDefineIdentifier);
					if (referenceDefine == null) {
						final StringBuilder sb = task.tracer("create_reference");
						sb.append("missing reference define ");
						hint(sb, create, null, null);
						recv().logError(null, sb.toString(), false);
						continue;
					}
					final CacheHolder holder;
					try {
						holder = getHolder(cache, c.transaction, create.holderSpaceIdentifier, holderDefine, create.holderKey1Value, create.holderKey2Value, create.holderKey3Value);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("create_reference");
							sb.append("missing holder ");
							hint(sb, create, null, null);
							recv().logError(null, sb.toString(), false);
						}
						continue;
					}
					final CacheHolder reference;
					try {
						reference = getHolder(cache, c.transaction, create.referenceSpaceIdentifier, referenceDefine, create.referenceKey1Value, create.referenceKey2Value, create.referenceKey3Value);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("create_reference");
							sb.append("missing reference ");
							hint(sb, create, null, null);
							recv().logError(null, sb.toString(), false);
						}
						continue;
					}
					try {
						// The reference is added to the holder side, under the context's
						// transaction.
						holder.localTryCreateReference(reference, c.transaction);
					} catch (final Exception e) {
						{
							final StringBuilder sb = task.tracer("create_reference");
							sb.append("exceptioned ");
							hint(sb, create, holderDefine, referenceDefine);
							recv().logError(null, sb.toString(), e, false);
						}
					} finally {
						final long end = System.currentTimeMillis();
						final long cost = end - start;
						if (cost >= this.valve) {
							final StringBuilder sb = task.tracer("create_reference");
							sb.append("overtimed '").append(cost).append("' ");
							hint(sb, create, holderDefine, referenceDefine);
							recv().logDebug(null, sb.toString(), false);
						}
					}
				} catch (final Exception e) {
					final StringBuilder sb = task.tracer("create_reference");
					sb.append("fatal ");
					hint(sb, create, null, null);
					recv().logFatal(null, sb.toString(), e, false);
				}
			}
			final long cost = System.currentTimeMillis() - total;
			diag().logDebug(null, "seq=" + task.rsq + ", create_reference cost=" + cost + ", size=" + task.data.createReferenceDataList.size(), false);
			task.data.createReferenceDataList = null;
		}
	}

	private static final void hint(final StringBuilder sb, final CreateReferenceData create, final CacheDefine<?, ?, ?> holderDefine, final CacheDefine<?, ?, ?> referenceDefine) {
		sb.append("(").append("holder, define=");
		if (holderDefine == null) {
			sb.append(create.holderDefineIdentifier);
		} else {
			sb.append(holderDefine.facadeClass.toString());
		}
		sb.append(", space=").append(create.holderSpaceIdentifier);
		sb.append(", key=").append(create.holderKey1Value).append("|");
		sb.append(create.holderKey2Value);
		sb.append("|").append(create.holderKey3Value).append(")");
		sb.append("(").append("reference, define=");
		if (referenceDefine == null) {
			sb.append(create.referenceDefineIdentifier);
		} else {
			sb.append(referenceDefine.facadeClass.toString());
		}
		sb.append(", space=").append(create.referenceSpaceIdentifier);
		sb.append(", key=").append(create.referenceKey1Value).append("|");
		sb.append(create.referenceKey2Value);
		sb.append("|").append(create.referenceKey3Value).append(")");
	}

	/**
	 * Resets ACLs for each listed actor or identity. Each entry catches Throwable, so even an
	 * Error in one reload is logged with the event's tid and does not stop the rest.
	 */
	private final void resolveReloadAuthority(final ContextImpl<?, ?, ?> c, final ResolveTask task, final Cache cache) {
		if (haveData(task.data.reloadAuthorityDataList)) {
			final long total = System.currentTimeMillis();
			for (final ReloadAuthorityData reload : task.data.reloadAuthorityDataList) {
				try {
					// The same helper serves the ReloadAuthorityList handler; only this caller
					// catches per entry.
					reloadAuthority(cache, c, reload);
				} catch (final Throwable e) {
					recv().logError(null, "缓存异步复制时异常(" + task.data.tid + ")：重置权限数据时异常。", e, false);
				}
			}
			final long cost = System.currentTimeMillis() - total;
			diag().logDebug(null, "seq=" + task.rsq + ", reload_authority cost=" + cost + ", size=" + task.data.reloadAuthorityDataList.size(), false);
			task.data.reloadAuthorityDataList = null;
		}
	}

	/**
	 * Restores serialized user data into the holders that resolveCreateHolder created, then clears
	 * the shared list.
	 */
	private final void resolveCreateHolderData(final ContextImpl<?, ?, ?> c, final ResolveTask task, final Cache cache) {
		if (haveData(task.data.createHolderDataList)) {
			final long total = System.currentTimeMillis();
			int count = 0;
			for (final CreateHolderData create : task.data.createHolderDataList) {
				try {
					final long start = System.currentTimeMillis();
					try {
						// This continue runs inside the try that has a finally. A skipped item is
						// still timed, but it is not counted.
						if (create.userData == null || create.cacheHolder == null) {
							continue;
						}
						// count includes only items that reach the restore. For example, 5 items
						// of which 2 have user data and a holder give size=2 in the diag line.
						count++;
						try {
							create.cacheHolder.restoreSerialUserDataDist(create.userData, c);
						} catch (final Exception e) {
							{
								final StringBuilder sb = task.tracer("create_holder_data");
								sb.append("exceptioned ");
								hint(sb, create, null);
								recv().logError(null, sb.toString(), e, false);
							}
						}
					} finally {
						final long end = System.currentTimeMillis();
						final long cost = end - start;
						if (cost >= this.valve) {
							final StringBuilder sb = task.tracer("create_holder_data");
							sb.append("overtimed '").append(cost).append("' ");
							hint(sb, create, null);
							recv().logDebug(null, sb.toString(), false);
						}
					}
				} catch (final Exception e) {
					final StringBuilder sb = task.tracer("create_holder_data");
					sb.append("fatal ");
					hint(sb, create, null);
					recv().logFatal(null, sb.toString(), e, false);
				}
			}
			// When no item had both user data and a holder, no diag line is written at all.
			if (count > 0) {
				final long cost = System.currentTimeMillis() - total;
				diag().logDebug(null, "seq=" + task.rsq + ", create_holder_data cost=" + cost + ", size=" + count, false);
			}
			// The list is cleared here rather than in resolveCreateHolder, which ran before this
			// phase and still needed it.
			task.data.createHolderDataList = null;
		}
	}

	/**
	 * Same as resolveCreateHolderData, but for the holders found and updated by
	 * resolveModifyHolder.
	 */
	private final void resolveModifyHolderData(final ContextImpl<?, ?, ?> c, final ResolveTask task, final Cache cache) {
		if (haveData(task.data.modifyHolderDataList)) {
			final long total = System.currentTimeMillis();
			int count = 0;
			for (final ModifyHolderData modify : task.data.modifyHolderDataList) {
				try {
					final long start = System.currentTimeMillis();
					try {
						// A null cacheHolder means resolveModifyHolder did not find the holder or
						// the lookup threw, so there is nothing to restore into.
						if (modify.userData == null || modify.cacheHolder == null) {
							continue;
						}
						count++;
						try {
							modify.cacheHolder.restoreSerialUserDataDist(modify.userData, c);
						} catch (final Exception e) {
							{
								final StringBuilder sb = task.tracer("modify_holder_data");
								sb.append("exceptioned ");
								hint(sb, modify, null);
								recv().logError(null, sb.toString(), e, false);
							}
						}
					} finally {
						final long end = System.currentTimeMillis();
						final long cost = end - start;
						if (cost >= this.valve) {
							final StringBuilder sb = task.tracer("modify_holder_data");
							sb.append("overtimed '").append(cost).append("' ");
							hint(sb, modify, null);
							recv().logDebug(null, sb.toString(), false);
						}
					}
				} catch (final Exception e) {
					final StringBuilder sb = task.tracer("modify_holder_data");
					sb.append("fatal ");
					hint(sb, modify, null);
					recv().logFatal(null, sb.toString(), e, false);
				}
			}
			if (count > 0) {
				final long cost = System.currentTimeMillis() - total;
				diag().logDebug(null, "seq=" + task.rsq + ", modify_holder_data cost=" + cost + ", size=" + count, false);
			}
			task.data.modifyHolderDataList = null;
		}
	}

	/**
	 * Finds one actor or identity holder and calls resetACL on it. A missing group or holder is
	 * logged to the auth logger and nothing else happens; a missing non-default space is not
	 * checked before findGroup is called on it.
	 */
	private static final void reloadAuthority(final Cache cache, final ContextImpl<?, ?, ?> c, final ReloadAuthorityData reload) {
		// Type 0 selects User and type 1 selects Role; every other value, including 2, selects
		// Identify.
		final Class<?> cl = reload.type == 0 ? User.class : (reload.type == 1 ? Role.class : Identify.class);
		final CacheGroup group;
		if (reload.spaceIdentifier == null || reload.spaceIdentifier == None.NONE) {
			group = cache.defaultGroupSpace.findGroup(cl, c.transaction);
		} else {
			group = cache.findSpace(reload.spaceIdentifier).findGroup(cl, c.transaction);
		}
		if (group == null) {
			auth().logError(null, "缓存异步复制时异常：通知重置权限数据，但分组不存在。", false);
			return;
		}
		// Identity holders are keyed by two GUIDs, the identifier and ACVersion. User and role
		// holders use the identifier as their only key.
		if (reload.type == 2) {
			// The last argument here is false, while the holder phases pass true. Whatever that
			// flag controls therefore differs between ACL lookups and holder lookups.
			final IdentifyCacheHolder h = (IdentifyCacheHolder) group.localTryFindHolder(GUID.class, GUID.class, null, reload.identifier, reload.ACVersion, null, c.transaction, false);
			if (h == null) {
				auth().logError(null, "缓存异步复制时异常：通知重置权限数据，但指定的身份'" + reload.identifier + ":" + reload.ACVersion + "'不存在。", false);
			} else {
				h.resetACL();
			}
		} else {
			// Both user and role holders are cast to ActorCacheHolder and found by the single GUID
			// key.
			final ActorCacheHolder<?, ?, ?> h = (ActorCacheHolder<?, ?, ?>) group.localTryFindHolder(GUID.class, null, null, reload.identifier, null, null, c.transaction, false);
			if (h == null) {
				auth().logError(null, "缓存异步复制时异常：通知重置权限数据，但指定的" + (reload.type == 0 ? "用户" : "角色") + "'" + reload.identifier + "'不存在。", false);
			} else {
				h.resetACL();
			}
		}
	}

	/**
	 * Returns the holder for one define and key triple, or throws MissingObjectException. Callers
	 * rely on the throw rather than a null check to log "missing" and skip the item.
	 */
	private static final CacheHolder getHolder(final Cache cache, final Transaction transaction, final Object spaceIdentifier, final CacheDefine<?, ?, ?> define, final Object key1Value, final Object key2Value, final Object key3Value) {
		CacheGroup group;
		if (spaceIdentifier == null || spaceIdentifier == None.NONE) {
			// Uses getGroup rather than findGroup. For the default space no null check follows, so
			// the result is used directly.
			group = cache.defaultGroupSpace.getGroup(define.facadeClass, transaction);
		} else {
			// A named space with no group for this define throws, naming the define class and the
			// space.
			group = cache.findSpace(spaceIdentifier).getGroup(define.facadeClass, transaction);
			if (group == null) {
				throw new MissingObjectException("define:" + define.facadeClass.getName() + ", space:" + spaceIdentifier);
			}
		}
		// Like the holder phases, only the define's first key definition is used for the lookup.
		final KeyDefine key = define.keyDefines[0];
		final CacheHolder holder = group.localTryFindHolder(key.tryGetKey1Class(), key.tryGetKey2Class(), key.tryGetKey3Class(), key1Value, key2Value, key3Value, transaction, true);
		// A missing holder throws with the define, space and all three key values, so the caller's
		// log shows exactly which key was absent.
		if (holder == null) {
			throw new MissingObjectException("define:" + define.facadeClass.getName() + ",space:" + spaceIdentifier + ", key1:" + key1Value + ", key2:" + key2Value + ", key3:" + key3Value);
		}
		return holder;
	}
}
