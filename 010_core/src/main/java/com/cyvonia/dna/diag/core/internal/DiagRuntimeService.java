/*
 * Carries out diagnostic tasks and lists their results on disk. Each task handler creates a
 * time-stamped directory under the DNA root, drops a ".processing" marker in it and writes the
 * memo to memo.txt. It then produces thread dumps, a heap dump, JMX samples or a flight recording,
 * and deletes the marker once the work ends. The thread-dump, JMX and flight-record handlers
 * return right after scheduling their work on a private one-thread scheduler, so the marker, not
 * the return of handle, tells when output is complete. The list providers scan those directories,
 * turn each entry into a DiagItem whose finished flag is the absence of the marker, and sort them
 * newest first.
 */
package com.cyvonia.dna.diag.core.internal;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.diag.FlightRecordFactory;
import com.cyvonia.dna.core.spi.diag.FlightRecordManager;
import com.cyvonia.dna.diag.core.bean.DiagItem;
import com.cyvonia.dna.diag.core.bean.DiagType;
import com.cyvonia.dna.diag.core.task.FlightRecordTask;
import com.cyvonia.dna.diag.core.task.HeapDumpTask;
import com.cyvonia.dna.diag.core.task.MonitorDumpTask;
import com.cyvonia.dna.diag.core.task.ThreadDumpTask;
import com.cyvonia.dna.diag.core.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DiagRuntimeService extends Service {

	protected DiagRuntimeService() {
		super("DiagRuntimeService");
	}

	/**
	 * 根据相对路径获取File对象；若path指向的文件夹不存在，则自动创建。
	 *
	 * @param path
	 *            相对于DNA安装目录
	 * */
	private File getPath(Context context, String path) {
		// The directory is created on each call, so listing a type that never ran leaves an empty
		// directory behind.
		File pathFile = new File(getDnaRoot(context), path);
		pathFile.mkdirs();
		return pathFile;
	}

	private File getDnaRoot(Context context) {
		// Requires the context's login to be a Session; the cast fails otherwise.
		return ((Session) context.getLogin()).getApplication().getDNARoot();
	}

	private OutputStream createOutputStream(File path, String name) {
		try {
			File file = new File(path, name);
			// The parent directory is created again in case it was removed; an existing file is
			// overwritten, not appended to.
			path.mkdirs();
			if (!file.exists()) {
				file.createNewFile();
			}
			return new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure reaches the caller as an unchecked exception, which ends the current
			// dump run.
			throw new RuntimeException("生成Dump文件时发生错误", e);
		}
	}

	private File createProcessingFile(File path) {
		// While this marker exists, fillDiagItems reports the item as unfinished.
		File file = new File(path, ".processing");
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			// A failure to create the marker is only logged; the task goes on, and its item then
			// appears finished at once.
			e.printStackTrace();
		}
		return file;
	}

	private void writeMemoFile(File path, String memo) {
		// No memo.txt is written for a null or empty memo; the listing then falls back to the
		// directory's modification time.
		if (memo == null || memo.isEmpty()) {
			return;
		}
		OutputStream out = createOutputStream(path, "memo.txt");
		OutputStreamWriter writer = new OutputStreamWriter(out, Utils.UTF_8);
		try {
			writer.append(memo);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the writer flushes the encoded text; out is closed afterwards as well.
				writer.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Publish(Publish.Mode.SITE_PUBLIC)
	public class ThreadDumpTaskHandler extends Service.SimpleTaskMethodHandler<ThreadDumpTask> {

		private final ThreadMXBean threadMXBean;

		public ThreadDumpTaskHandler() {
			super(DiagRuntimeService.this);
			this.threadMXBean = ManagementFactory.getThreadMXBean();
		}

		@Override
		protected void handle(Context context, final ThreadDumpTask task) throws Throwable {
			// One ThreadDump is reused for every run of this task.
			final ThreadDump threadDump = new ThreadDump(this.threadMXBean);
			//导出路径
			final File tdumpPath = DiagRuntimeService.this.getPath(context, Utils.FILE_ROOT_TDUMP + Utils.getCurrentTimeForFile());
			final File processingFile = createProcessingFile(tdumpPath);
			writeMemoFile(tdumpPath, task.getMemo());

			//定时输出dump文件
			ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
			scheduler.scheduleWithFixedDelay(new Runnable() {

				@Override
				public void run() {
					//达到dump次数后结束并删除.processing文件
					if (scheduler.getTaskCount() > task.getTimes()) {
						// The executor's task count rises by one per run of this periodic task. So
						// with times 5, the first five runs each write a .tdump file and the sixth
						// shuts the scheduler down and removes the marker; with the default
						// 60-second period, that takes about five minutes.
						scheduler.shutdown();
						processingFile.delete();
						return;
					}

					// Each run writes its own file, named by the current time.
					OutputStream out = createOutputStream(tdumpPath, Utils.getCurrentTimeForFile() + ".tdump");
					try {
						threadDump.dump(out);
					} finally {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}, 0L, task.getPeriod(), TimeUnit.SECONDS);
		}
	}

	@Publish(Publish.Mode.SITE_PUBLIC)
	public class HeapDumpTaskHandler extends Service.SimpleTaskMethodHandler<HeapDumpTask> {

		public HeapDumpTaskHandler() {
			super(DiagRuntimeService.this);
		}

		@Override
		protected void handle(Context context, HeapDumpTask task) throws Throwable {
			//导出目录路径
			File path = DiagRuntimeService.this.getPath(context, Utils.FILE_ROOT_HDUMP + Utils.getCurrentTimeForFile());
			File processingFile = createProcessingFile(path);
			writeMemoFile(path, task.getMemo());

			//生成hdump文件
			HeapDump.dumpHeap(path.getAbsolutePath() + File.separatorChar
					+ Utils.getCurrentTimeForFile() + ".hdump", task.isLiveOnly());
			// Runs synchronously; if dumpHeap throws, the marker stays and the item keeps showing
			// as unfinished.
			processingFile.delete();
		}
	}

	@Publish(Publish.Mode.SITE_PUBLIC)
	public class MonitorDumpTaskHandler extends Service.SimpleTaskMethodHandler<MonitorDumpTask> {

		public MonitorDumpTaskHandler() {
			super(DiagRuntimeService.this);
		}

		@Override
		protected void handle(Context context, MonitorDumpTask task) throws Throwable {
			//导出目录路径
			File path = DiagRuntimeService.this.getPath(context, Utils.FILE_ROOT_JMX + Utils.getCurrentTimeForFile());
			File processingFile = createProcessingFile(path);
			writeMemoFile(path, task.getMemo());

			// All samples accumulate in one output.txt in this directory.
			final JmxDump jmxDump = new JmxDump(path);
			//计算需要输出的次数 = 输出时长 * 60 / 输出周期，其中输出时长单位为分钟
			final int times = task.getDuration() * 60 / task.getPeriod();
			// 导出
			ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
			// With duration 5 and period 5, times is 5 * 60 / 5 = 60. Sixty samples are appended,
			// one every 5 seconds, and the 61st run shuts the scheduler down and removes the
			// marker.
			scheduler.scheduleWithFixedDelay(new Runnable() {

				@Override
				public void run() {
					//达到dump次数后结束并删除.processing文件
					if (scheduler.getTaskCount() > times) {
						scheduler.shutdown();
						processingFile.delete();
						return;
					}

					jmxDump.appendNew();
				}
			}, 0L, task.getPeriod(), TimeUnit.SECONDS);
		}
	}

	@Publish(Publish.Mode.SITE_PUBLIC)
	public class FlightRecordTaskHandler extends Service.SimpleTaskMethodHandler<FlightRecordTask> {

		public FlightRecordTaskHandler() {
			super(DiagRuntimeService.this);
		}

		@Override
		protected void handle(Context context, final FlightRecordTask task) throws Throwable {
			// 生成Dump文件
			File path = DiagRuntimeService.this.getPath(context, Utils.FILE_ROOT_JFR + Utils.getCurrentTimeForFile());
			final File processingFile = createProcessingFile(path);
			writeMemoFile(path, task.getMemo());

			FlightRecordFactory flightRecordFactory = FlightRecordManager.getFlightRecordFactory();
			// If no factory is registered, the task fails after its directory, marker and memo
			// already exist, so the item stays listed as unfinished.
			if (null == flightRecordFactory) {
				throw new RuntimeException("飞行记录功能不可用。");
			}
			flightRecordFactory.createFlightRecord(path, task.getDuration());

			ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
			// The marker is removed after the task's duration in minutes by a one-shot timer, not
			// by any signal from the recording itself.
			scheduler.schedule(new Runnable() {

				@Override
				public void run() {
					//删除.processing文件
					processingFile.delete();
				}
			}, task.getDuration(), TimeUnit.MINUTES);
		}
	}

	@Publish(Publish.Mode.SITE_PUBLIC)
	public class DiagItemListProvider extends Service.ResultListProvider<DiagItem> {

		public DiagItemListProvider() {
			super(DiagRuntimeService.this);
		}

		@Override
		protected void provide(Context context, List<DiagItem> resultList) throws Throwable {
			for (DiagType diagType : DiagType.values()) {
				// JFR_DNA is skipped here; it can still be listed through
				// DiagItemListProviderByType.
				if (diagType != DiagType.JFR_DNA) {
					fillDiagItems(resultList, getPath(context, diagType.getPath()), diagType);
				}
			}
			sortDiagItems(resultList);
		}
	}

	@Publish(Publish.Mode.SITE_PUBLIC)
	public class DiagItemListProviderByType extends Service.OneKeyResultListProvider<DiagItem, DiagType> {

		public DiagItemListProviderByType() {
			super(DiagRuntimeService.this);
		}

		@Override
		protected void provide(Context context, DiagType diagType, List<DiagItem> resultList) throws Throwable {
			fillDiagItems(resultList, getPath(context, diagType.getPath()), diagType);
			sortDiagItems(resultList);
		}
	}

	private void fillDiagItems(List<DiagItem> resultList, File path, DiagType type) {
		if (!path.exists() || !path.isDirectory()) {
			return;
		}
		File[] children = path.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Every type but JFR_DNA stores one directory per task; JFR_DNA lists loose .jfr files
			// instead.
			if (type != DiagType.JFR_DNA && child.isDirectory()) {
				File memoFile = new File(child, "memo.txt");
				File processingFile = new File(child, ".processing");
				// Prefers memo.txt's time, written at task start, over the directory time, which
				// changes as files are added inside it.
				long createTime = memoFile.exists() ? memoFile.lastModified() : child.lastModified();
				long size = getTotalSizeOfFilesInDir(child);
				// Only the first line of the memo is shown; the value is null when the memo is
				// missing or unreadable.
				String memo = readMemoFile(memoFile);
				resultList.add(new DiagItem(type, createTime, size, memo, child.getAbsolutePath(), !processingFile.exists()));
			} else if (type == DiagType.JFR_DNA && child.isFile() && child.getName().endsWith(".jfr")) {
				Date time = Utils.getFileCreateDate(child);
				long size = getTotalSizeOfFilesInDir(child);
				// Empty .jfr files are left out.
				if (size > 0) {
					resultList.add(new DiagItem(type, time.getTime(), size, child.getAbsolutePath()));
				}
			}
		}
	}

	/** 计算文件或目录下所有文件的总大小 */
	private long getTotalSizeOfFilesInDir(final File file) {
		// Plain files return their length and directories sum every file below them. A path that
		// is neither yields 0, because listFiles returns null.
		if (file.isFile()) {
			return file.length();
		}
		final File[] children = file.listFiles();
		long total = 0;
		if (children != null) {
			for (final File child : children) {
				total += getTotalSizeOfFilesInDir(child);
			}
			return total;
		}
		return total;
	}

	private String readMemoFile(File memoFile) {
		if (memoFile.exists()) {
			try {
				InputStreamReader reader = new InputStreamReader(new FileInputStream(memoFile), Utils.UTF_8);
				try {
					BufferedReader br = new BufferedReader(reader);
					try {
						// Reading stops at the first line break.
						return br.readLine();
					} finally {
						br.close();
					}
				} finally {
					reader.close();
				}
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	private void sortDiagItems(List<DiagItem> diagItems) {
		Collections.sort(diagItems, new Comparator<DiagItem>() {

			@Override
			public int compare(DiagItem o1, DiagItem o2) {
				// The arguments are reversed, so larger (newer) createTime values come first.
				return Long.valueOf(o2.getCreateTime()).compareTo(o1.getCreateTime());
			}
		});
	}
}
