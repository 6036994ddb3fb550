/*
 * Built-in JVM metrics, each naming a java.lang platform MBean, the attributes to read from it
 * and, where needed, a value formatter. Attribute names and titles are filled per constant on
 * first use into an ordered map. MEMORYPOOL and MEMORY_GARBAGECOLLECTOR are dynamic, so their
 * values come from every bean of that type rather than from one.
 */
package com.cyvonia.dna.diag.core.bean.jmx;

import java.lang.management.MemoryUsage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.openmbean.CompositeDataSupport;

public enum SystemIndicator implements Indicator {

	PROCESS_CPU("JVM进程 - CPU负载") {
		@Override
		public String getBeanName() {
			return "java.lang:type=OperatingSystem";
		}

		@Override
		protected void fillAttributes(Map<String, String> attributes) {
			attributes.put("ProcessCpuLoad", "");
		}

		@Override
		public String formatAttributeValue(Object value) {
			// A missing or non-Double load counts as zero; ProcessCpuLoad is a fraction, so 0.1234
			// prints as 12.34%.
			if (value == null || !(value instanceof Double)) {
				value = 0d;
			}
			return String.format("%.2f%%", (Double) value * 100);
		}
	},

	PROCESS_THREAD_COUNT("JVM进程 - 线程数") {
		@Override
		public String getBeanName() {
			return "java.lang:type=Threading";
		}

		@Override
		protected void fillAttributes(Map<String, String> attributes) {
			attributes.put("ThreadCount", "");
		}
	},

	MEMORYPOOL("内存") {
		@Override
		public String getBeanName() {
			return "java.lang:type=MemoryPool";
		}

		@Override
		public boolean isDynamic() {
			return true;
		}

		@Override
		protected void fillAttributes(Map<String, String> attributes) {
			attributes.put("Usage", "");
		}

		@Override
		public String formatAttributeValue(Object value) {
			// Converts the pool's Usage composite to megabytes and percent of max, e.g. used
			// 52428800 of max 104857600 gives "50 MB (50.0%)".
			MemoryUsage usage = MemoryUsage.from((CompositeDataSupport) value);
			if (usage != null) {
				long used = usage.getUsed() / 1024 / 1024;
				float percentage = usage.getUsed() / (float) usage.getMax() * 100;
				return String.format("%d MB (%4.1f%%)", used, percentage);
			}
			return "";
		}
	},

	MEMORY_GARBAGECOLLECTOR("垃圾回收") {
		@Override
		public String getBeanName() {
			return "java.lang:type=GarbageCollector";
		}

		@Override
		public boolean isDynamic() {
			return true;
		}

		@Override
		protected void fillAttributes(Map<String, String> attributes) {
			// The values are the titles returned by getAttributeTitle; the other constants leave
			// them empty.
			attributes.put("CollectionCount", "回收次数");
			attributes.put("CollectionTime", "回收时间");
		}
	};

	private String title;
	private Map<String, String> attributes;

	private SystemIndicator(String title) {
		this.title = title;
	}

	@Override
	public final String getName() {
		return name();
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public boolean isDynamic() {
		return false;
	}

	/**
	 * Filled lazily on first access, so fillAttributes runs once per constant and iteration
	 * follows insertion order.
	 */
	private Map<String, String> getAttributes() {
		if (attributes == null) {
			attributes = new LinkedHashMap<String, String>();
			fillAttributes(attributes);
		}
		return attributes;
	}

	/**
	 * Adds no attributes by default; each constant overrides it.
	 */
	protected void fillAttributes(Map<String, String> attributes) {
	}

	@Override
	public final List<String> getAttributeNames() {
		List<String> names = new ArrayList<String>();
		names.addAll(getAttributes().keySet());
		return names;
	}

	@Override
	public final String getAttributeTitle(String attributeName) {
		Map<String, String> attributes = getAttributes();
		return attributes == null ? null : attributes.get(attributeName);
	}

	@Override
	public String formatAttributeValue(Object value) {
		// Default formatting turns null into an empty string and anything else into its toString.
		return value == null ? "" : value.toString();
	}

}
