/*
 * Writes a UTF-8 text dump of every live thread that the given ThreadMXBean reports. It starts
 * with a header carrying the current time, then for each thread gives its name, id and state, the
 * lock it waits on and that lock's owner, every stack frame followed by the monitors locked at
 * that frame, and the ownable synchronizers it holds.
 */
package com.cyvonia.dna.diag.core.internal;

import com.cyvonia.dna.diag.core.util.Utils;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.management.LockInfo;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;

/**
 * 输出所有线程的状态、完整调用栈及持有的锁
 * */
final class ThreadDump {

	private final ThreadMXBean threadMXBean;

	ThreadDump(ThreadMXBean threadMXBean) {
		this.threadMXBean = threadMXBean;
	}

	void dump(OutputStream out) {
		// The writer is flushed but not closed, so the caller's stream stays open.
		PrintWriter writer = new PrintWriter(new java.io.OutputStreamWriter(out, Utils.UTF_8));
		writer.println("Full thread dump " + Utils.getCurrentTime());
		// Monitor and synchronizer data are only requested where the bean supports them, which
		// avoids UnsupportedOperationException; without them the locked arrays come back empty.
		ThreadInfo[] infos = this.threadMXBean.dumpAllThreads(
				this.threadMXBean.isObjectMonitorUsageSupported(),
				this.threadMXBean.isSynchronizerUsageSupported());
		for (ThreadInfo info : infos) {
			writer.println();
			// For example, a header line reads "main" #1 RUNNABLE.
			writer.printf("\"%s\" #%d %s%n", info.getThreadName(), info.getThreadId(), info.getThreadState());
			if (info.getLockName() != null) {
				writer.printf("   waiting on %s%s%n", info.getLockName(),
						info.getLockOwnerName() == null ? "" : " owned by \"" + info.getLockOwnerName() + "\"");
			}
			StackTraceElement[] stack = info.getStackTrace();
			MonitorInfo[] monitors = info.getLockedMonitors();
			for (int i = 0; i < stack.length; i++) {
				writer.println("\tat " + stack[i]);
				for (MonitorInfo monitor : monitors) {
					// Monitors are matched to frames by their stack depth: a monitor at depth 2 is
					// printed right after the third frame.
					if (monitor.getLockedStackDepth() == i) {
						writer.println("\t- locked " + monitor);
					}
				}
			}
			LockInfo[] synchronizers = info.getLockedSynchronizers();
			if (synchronizers.length > 0) {
				writer.println("   Locked ownable synchronizers:");
				for (LockInfo lock : synchronizers) {
					writer.println("\t- " + lock);
				}
			}
		}
		writer.flush();
	}
}
