/*
 * Watches the process CPU load and starts diagnostic dumps automatically when it stays high. If
 * the "back-monitor" config is enabled, the constructor builds one dump manager per configured
 * dump child. It then schedules a single thread that samples the platform MBeans every period
 * seconds (default 5) and hands the same sample to each manager in turn. Each manager counts
 * consecutive samples at or above its CPU threshold. Once it has seen enough, it runs its dump
 * task through a fresh system context and then waits at least 30 minutes before it can fire again.
 */
package com.cyvonia.dna.diag.core.internal;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.SiteState;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.diag.core.bean.DiagType;
import com.cyvonia.dna.diag.core.bean.jmx.NodeJmxInfo;
import com.cyvonia.dna.diag.core.task.FlightRecordTask;
import com.cyvonia.dna.diag.core.task.MonitorDumpTask;
import com.cyvonia.dna.diag.core.task.ThreadDumpTask;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 监控并导出诊断数据
 * */
public final class DiagMonitorService extends Service {

	/**
	 * Instances are fed from the service's single sampling thread.
	 */
	static abstract class DumpManager {

		DiagType type;
		SXElement config;
		int threshold;
		int occurs;
		long lastDumpTime;

		public DumpManager(DiagType type, SXElement config, int defaultThreshold, int defaultOccurs) {
			this.type = type;
			this.config = config;
			// threshold is a CPU percentage: with the default 85, a ProcessCpuLoad of 0.9 gives 90
			// and matches.
			this.threshold = config == null ? defaultThreshold : config.getInt("threshold", defaultThreshold);
			// occurs is the number of consecutive matching samples required; with the default 6
			// samples and a 5-second period, that is about 30 seconds of high load.
			this.occurs = config == null ? defaultOccurs : config.getInt("occurs", defaultOccurs);
		}

		/**
		 * Samples in the current run of matches; the list is cleared on any miss and after each
		 * dump.
		 */
		List<NodeJmxInfo> infos = new ArrayList<>();

		protected boolean match(NodeJmxInfo info) {
			// A missing attribute yields null and counts as no match, which resets the run of
			// samples.
			Double value = (Double) info.findValue("java.lang:type=OperatingSystem", "ProcessCpuLoad");
			if (value != null && 100 * value >= threshold) {
				return true;
			}
			return false;
		}

		abstract void dump(Context ctx);

		protected String getMemo() {
			return String.format("CPU负载高于%d%%时自动输出%s", this.threshold, this.type.toString());
		}

		final void add(NodeJmxInfo info) {
			// While the site is not ACTIVE, the sample is ignored without clearing the collected
			// run.
			if (AppUtil.getDefaultApp().getDefaultSiteState() != SiteState.ACTIVE) {
				return;
			}
			//距离上次dump时间不足半小时则跳过
			long diff = System.currentTimeMillis() - lastDumpTime;
			long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
			// lastDumpTime starts at 0, so the first dump is not held back. Within 30 minutes of a
			// dump, every sample resets the run, so counting starts afresh after the cooldown.
			if (diffMinutes < 30 || !match(info)) {
				infos.clear();
				return;
			}
			infos.add(info);
			if (infos.size() < this.occurs) {
				return;
			}
			ContextSPI ctx = AppUtil.getDefaultApp().getSystemSession().newContext(false);
			try {
				// Set before dump runs, so a failing dump still starts the 30-minute cooldown.
				lastDumpTime = System.currentTimeMillis();
				dump(ctx);
			} finally {
				// The context is disposed even when dump throws.
				ctx.dispose();
			}
			infos.clear();
		}
	}

	final static class TdumpManager extends DumpManager {

		public TdumpManager(SXElement config) {
			super(DiagType.TDUMP, config, 85, 6);
		}

		@Override
		void dump(Context ctx) {
			// Defaults: a thread dump every 60 seconds, 5 times.
			int period = this.config == null ? 60 : this.config.getInt("period", 60);
			int times = this.config == null ? 5 : this.config.getInt("times", 5);
			ctx.handle(new ThreadDumpTask(period, times, this.getMemo()));
		}
	}

	final static class JmxManager extends DumpManager {

		public JmxManager(SXElement config) {
			super(DiagType.JMX, config, 85, 6);
		}

		@Override
		void dump(Context ctx) {
			// Defaults: a sample every 5 seconds for 5 minutes, which MonitorDumpTaskHandler turns
			// into 60 samples.
			int period = this.config == null ? 5 : this.config.getInt("period", 5);
			int duration = this.config == null ? 5 : this.config.getInt("duration", 5);
			ctx.handle(new MonitorDumpTask(period, duration, this.getMemo()));
		}
	}

	final static class JfrManager extends DumpManager {

		public JfrManager(SXElement config) {
			super(DiagType.JFR, config, 85, 6);
		}

		@Override
		void dump(Context ctx) {
			// Default recording length is 10 minutes.
			int duration = this.config == null ? 10 : this.config.getInt("duration", 10);
			ctx.handle(new FlightRecordTask(duration, this.getMemo()));
		}
	}

	protected DiagMonitorService() {
		super("DiagMonitorService");
		SXElement config = AppUtil.getDefaultApp().getDNAConfig("diag", "back-monitor");
		// Without the config element, or with enable not set to true, no managers are created and
		// nothing is scheduled.
		if (config == null || !config.getBoolean("enable", false)) {
			return;
		}
		List<DumpManager> dumpManagers = new ArrayList<>();
		// Dump children whose type attribute is anything other than tdump, jmx or jfr are ignored.
		for (SXElement child : config.getChildren("dump")) {
			String type = child.getAttribute("type");
			if (type.equals("tdump")) {
				dumpManagers.add(new TdumpManager(child));
			} else if (type.equals("jmx")) {
				dumpManagers.add(new JmxManager(child));
			} else if (type.equals("jfr")) {
				dumpManagers.add(new JfrManager(child));
			}
		}
		ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
		scheduler.scheduleWithFixedDelay(new Runnable() {

			@Override
			public void run() {
				// One sample per tick, shared by every manager.
				NodeJmxInfo info = new NodeJmxInfo();
				try {
					info.load(ManagementFactory.getPlatformMBeanServer());
					for (DumpManager dumpManager : dumpManagers) {
						dumpManager.add(info);
					}
				} catch (Exception e) {
					// Exceptions are caught here because an exception escaping run would stop
					// scheduleWithFixedDelay from running the task again.
					e.printStackTrace();
				}
			}
		}, 0L, config.getInt("period", 5), TimeUnit.SECONDS);
	}
}
