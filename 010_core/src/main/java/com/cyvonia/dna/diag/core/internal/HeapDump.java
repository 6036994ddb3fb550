/*
 * Writes an hprof heap dump through the HotSpot diagnostic MXBean under any file name, by dumping
 * to that name with ".hprof" appended and then renaming the result.
 */
package com.cyvonia.dna.diag.core.internal;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;

import com.sun.management.HotSpotDiagnosticMXBean;

/**
 * 通过HotSpot诊断MXBean输出堆Dump（hprof格式）
 * */
final class HeapDump {

	private HeapDump() {
	}

	static void dumpHeap(String fileName, boolean liveOnly) throws IOException {
		HotSpotDiagnosticMXBean bean = ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class);
		// JDK 9起文件名须以.hprof结尾，先写入再改名
		File target = new File(fileName);
		File hprof = new File(fileName + ".hprof");
		// With liveOnly set, only objects still reachable are dumped; the call fails if the .hprof
		// file already exists.
		bean.dumpHeap(hprof.getAbsolutePath(), liveOnly);
		// renameTo reports failure by returning false rather than throwing, so the failure becomes
		// an IOException and the .hprof file is left where it is.
		if (!hprof.renameTo(target)) {
			throw new IOException("can't rename " + hprof + " to " + target);
		}
	}
}
