/*
 * Samples JVM memory and CPU usage through the java.lang.management beans. Memory pool beans are
 * resolved by name substrings when the class loads. getData packs one snapshot into a fixed
 * nine-slot long array, which getDataString formats as comma-separated values and getDataSummary
 * formats as labelled lines. A pool that is absent on the running JVM or collector reports 0,
 * which looks the same as an empty pool.
 */
package com.cyvonia.dna.ui.engine.profile;

import com.cyvonia.dna.core.spi.application.AppUtil;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.util.List;

public class MXBeanUtils {

	private static MemoryMXBean memoryMXBean = ManagementFactory
			.getMemoryMXBean();
	private static MemoryPoolMXBean memoryPoolMXBean_eden;
	private static MemoryPoolMXBean memoryPoolMXBean_survivor;
	private static MemoryPoolMXBean memoryPoolMXBean_tenured;
	private static MemoryPoolMXBean memoryPoolMXBean_codecache;
	private static MemoryPoolMXBean memoryPoolMXBean_perm;

	static {
		setMemoryPoolMXBeans();
	}

	/**
	 * The static block calls this once. It is public, so it can be called again to resolve the
	 * pools anew.
	 */
	public static void setMemoryPoolMXBeans() {
		List<MemoryPoolMXBean> memoryPoolMXBeanList = ManagementFactory
				.getMemoryPoolMXBeans();
		for (int i = 0; i < memoryPoolMXBeanList.size(); i++) {
			MemoryPoolMXBean memoryPoolMXBean = memoryPoolMXBeanList.get(i);
			// Branches are tried in order and the first substring match wins. For example, "PS Old
			// Gen" matches "Old" and becomes tenured. If several pools match one branch, such as
			// multiple "CodeHeap" segments, the last one listed is kept. A pool matching no
			// branch, such as "Metaspace", is ignored, so perm stays null there.
			if (memoryPoolMXBean.getName().indexOf("Eden") != -1)
				memoryPoolMXBean_eden = memoryPoolMXBean;
			else if (memoryPoolMXBean.getName().indexOf("Survivor") != -1)
				memoryPoolMXBean_survivor = memoryPoolMXBean;
			else if (memoryPoolMXBean.getName().indexOf("Tenured") != -1
					|| memoryPoolMXBean.getName().indexOf("Old") != -1)
				memoryPoolMXBean_tenured = memoryPoolMXBean;
			else if (memoryPoolMXBean.getName().indexOf("Code") != -1)
				memoryPoolMXBean_codecache = memoryPoolMXBean;
			else if (memoryPoolMXBean.getName().indexOf("Perm") != -1)
				memoryPoolMXBean_perm = memoryPoolMXBean;
		}
	}

	public static long getUsedHeapMemory() {
		ManagementFactory.getMemoryPoolMXBeans();
		return memoryMXBean.getHeapMemoryUsage().getUsed();
	}

	public static long getUsedNonHeapMemory() {
		return memoryMXBean.getNonHeapMemoryUsage().getUsed();
	}

	public static long getUsedEdenSpace() {
		return memoryPoolMXBean_eden == null ? 0 : memoryPoolMXBean_eden
				.getUsage().getUsed();
	}

	public static long getUsedSurvivorSpace() {
		return memoryPoolMXBean_survivor == null ? 0 : memoryPoolMXBean_survivor
				.getUsage().getUsed();
	}

	public static long getUsedTenuredGen() {
		return memoryPoolMXBean_tenured == null ? 0 : memoryPoolMXBean_tenured
				.getUsage().getUsed();
	}

	public static long getUsedCodeCache() {
		return memoryPoolMXBean_codecache == null ? 0 : memoryPoolMXBean_codecache
				.getUsage().getUsed();
	}

	public static long getUsedPermGen() {
		return memoryPoolMXBean_perm == null ? 0 : memoryPoolMXBean_perm.getUsage()
				.getUsed();
	}

	/**
	 * The cast needs the platform bean to implement the com.sun.management interface, which
	 * provides getProcessCpuTime. That value is CPU time in nanoseconds, or -1 when unsupported.
	 */
	private static OperatingSystemMXBean operatingSystemMXBean = (OperatingSystemMXBean) ManagementFactory
			.getOperatingSystemMXBean();

	public static long getProcessCpuTime() {
		return operatingSystemMXBean.getProcessCpuTime();
	}

	public static int getAvailableProcessors() {
		return operatingSystemMXBean.getAvailableProcessors();
	}

	public static long[] getData() {
		// Slot layout: 0 is wall time in milliseconds and 1 is process CPU time. Slots 2 to 5 are
		// heap, eden, survivor and tenured bytes used, and slots 6 to 8 are non-heap, code cache
		// and perm bytes used.
		long[] data = new long[9];
		data[0] = System.currentTimeMillis();
		data[1] = getProcessCpuTime();

		data[2] = getUsedHeapMemory();
		data[3] = getUsedEdenSpace();
		data[4] = getUsedSurvivorSpace();
		data[5] = getUsedTenuredGen();

		data[6] = getUsedNonHeapMemory();
		data[7] = getUsedCodeCache();
		data[8] = getUsedPermGen();
		return data;
	}

	public static String getDataString() {
		long[] data = getData();
		StringBuffer stringBuffer = new StringBuffer();
		// Each of the nine values gets a trailing comma, and then the processor count and the
		// application's DB time are appended. That gives eleven fields with no trailing comma,
		// e.g. "t,cpu,heap,eden,surv,old,nonheap,code,perm,8,db".
		for (int i = 0; i < data.length; i++) {
			stringBuffer.append(data[i]);
			stringBuffer.append(',');
		}
		stringBuffer.append(getAvailableProcessors());
		stringBuffer.append(',');
		stringBuffer.append(AppUtil.getDefaultApp().getDBTimeused());
		return stringBuffer.toString();
	}

	public static String getDataSummary() {
		long[] data = getData();
		StringBuffer summary = new StringBuffer();
		// Lines end in CRLF, and values are printed raw with no unit conversion, as milliseconds,
		// nanoseconds or bytes.
		summary.append("------------------------------------\r\n");
		summary.append("Time：" + data[0] + "\r\n");
		summary.append("CPU：" + data[1] + "\r\n");
		summary.append("Heap：" + data[2] + "\r\n");
		summary.append("Eden Space：" + data[3] + "\r\n");
		summary.append("Survivor Space：" + data[4] + "\r\n");
		summary.append("Tenured Gen：" + data[5] + "\r\n");
		summary.append("NonHeap：" + data[6] + "\r\n");
		summary.append("Code Cache：" + data[7] + "\r\n");
		summary.append("Perm Gen：" + data[8] + "\r\n");
		summary.append("------------------------------------\r\n");
		return summary.toString();
	}
}
