/*
 * Publishes the diag core bundle once into the application, with a shared temporary root, and
 * opens a fresh system-session context around each test. Tasks handled through the context write
 * dumps under diag/ of that root. The heap dump is checked at once through its listed DiagItem,
 * while thread dumps and JMX samples land in time-named folders that are polled until they are
 * done. The back-monitor test drives TdumpManager directly with one JMX sample, several times
 * over.
 */
package com.cyvonia.dna.diag.core.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.misc.SXElementBuilder;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.diag.core.bean.DiagItem;
import com.cyvonia.dna.diag.core.bean.DiagType;
import com.cyvonia.dna.diag.core.bean.jmx.NodeJmxInfo;
import com.cyvonia.dna.diag.core.task.HeapDumpTask;
import com.cyvonia.dna.diag.core.task.MonitorDumpTask;
import com.cyvonia.dna.diag.core.task.ThreadDumpTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * C7: the diagnostics service writes thread, heap and JMX dumps under
 * diag/ of the DNA root and lists them; the back monitor dumps after the
 * configured number of samples over the threshold.
 */
class DiagRuntimeServiceTest {

	@TempDir
	static File root;

	private ContextSPI context;

	@BeforeAll
	@SuppressWarnings("unchecked")
	static void publish() throws Throwable {
		System.setProperty(ApplicationImpl.ROOT_PATH_PROPERTY, root.getPath());
		// as the core publishes the bundle: its services from its dna.xml
		ApplicationImpl.getInstance().publishBundles(List.of(new BundleToken() {
			public String getName() {
				return "com.cyvonia.dna.diag.core";
			}

			public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
				// asSubclass throws ClassCastException when the named class is not of the
				// requested type.
				return (Class<T>) Class.forName(className).asSubclass(type);
			}

			public URL findResource(String path) {
				return DiagRuntimeServiceTest.class.getClassLoader().getResource(path);
			}
		}));
	}

	@BeforeEach
	void open() {
		this.context = AppUtil.getDefaultApp().getSystemSession().newContext(false);
	}

	@AfterEach
	void close() {
		this.context.dispose();
	}

	@Test
	void heapDumpIsWrittenAndListedFinished() {
		// Handled before handle returns: the item is inspected right away, with no waiting.
		this.context.handle(new HeapDumpTask(true, "heap memo"));
		List<DiagItem> items = this.context.getList(DiagItem.class);
		DiagItem item = items.stream().filter(i -> i.getTypeEnum() == DiagType.HDUMP).findFirst().get();
		assertEquals("heap memo", item.getMemo());
		assertTrue(item.isFinished());
		// The dump is a single .hdump file in the item's folder, and the listed size must cover at
		// least its length.
		File[] files = new File(item.getPath()).listFiles((d, n) -> n.endsWith(".hdump"));
		assertEquals(1, files.length);
		assertTrue(files[0].length() > 0 && item.getSize() >= files[0].length());
	}

	@Test
	void threadDumpRunsTheGivenTimesThenFinishes() throws Exception {
		// The folder count taken before the task lets newest wait for the one folder this task
		// adds.
		int before = count(new File(root, "diag/tdump"));
		this.context.handle(new ThreadDumpTask(1, 1, "thread memo"));
		File dir = newest(new File(root, "diag/tdump"), before);
		// The folder holds a .processing file while dumping is in progress; once it is gone, the
		// dumps are complete.
		waitFor(() -> !new File(dir, ".processing").exists());
		File[] dumps = dir.listFiles((d, n) -> n.endsWith(".tdump"));
		assertEquals(1, dumps.length);
		String text = new String(Files.readAllBytes(dumps[0].toPath()), StandardCharsets.UTF_8);
		// Expects the quoted thread name and the tab-prefixed "at" frames of the thread dump
		// format.
		assertTrue(text.contains("\"main\""), text);
		assertTrue(text.contains("\tat "), text);
	}

	@Test
	void monitorSampleHasMemoryPoolColumns() throws Exception {
		// Waits for any folder, since this is the only test that writes under diag/jmx.
		this.context.handle(new MonitorDumpTask(1, 1, null));
		File output = new File(newest(new File(root, "diag/jmx"), 0), "output.txt");
		// Waits for the header line and at least one sample line.
		waitFor(() -> output.exists() && lines(output).size() >= 2);
		List<String> lines = lines(output);
		String pool = ManagementFactory.getMemoryPoolMXBeans().get(0).getName();
		// The header opens with the process CPU-load and thread-count columns and also names the
		// first memory pool.
		assertTrue(lines.get(0).startsWith("JVM进程 - CPU负载,JVM进程 - 线程数,"), lines.get(0));
		assertTrue(lines.get(0).contains(pool), lines.get(0));
		assertTrue(lines.get(1).contains(" MB ("), lines.get(1));
	}

	@Test
	void backMonitorDumpsAfterTheSamplesOverThreshold() throws Exception {
		// A threshold of -1000 makes every sample count as over it, and occurs="2" means the
		// second such sample triggers a dump.
		SXElement dump = new SXElementBuilder().build(new ByteArrayInputStream(
				"<dump type=\"tdump\" threshold=\"-1000\" occurs=\"2\" period=\"1\" times=\"1\"/>"
						.getBytes(StandardCharsets.UTF_8))).firstChild();
		DiagMonitorService.TdumpManager manager = new DiagMonitorService.TdumpManager(dump);
		NodeJmxInfo info = new NodeJmxInfo();
		info.load(ManagementFactory.getPlatformMBeanServer());
		File tdump = new File(root, "diag/tdump");
		int before = count(tdump);
		// The first sample alone is short of the required count, so no folder appears; the second
		// writes one before add returns.
		manager.add(info);
		assertEquals(before, count(tdump));
		manager.add(info);
		assertEquals(before + 1, count(tdump));
		// within half an hour of a dump the samples don't count
		manager.add(info);
		manager.add(info);
		assertEquals(before + 1, count(tdump));
		// A dump leaves a non-empty memo behind.
		assertFalse(manager.getMemo().isEmpty());
	}

	private static int count(File dir) {
		String[] names = dir.list();
		return names == null ? 0 : names.length;
	}

	/** the newest of the folders (named by time) once there are more than before */
	private static File newest(File dir, int before) throws Exception {
		// Waits up to 10 s for the count to rise above before.
		waitFor(() -> count(dir) > before);
		String[] names = dir.list();
		java.util.Arrays.sort(names);
		return new File(dir, names[names.length - 1]);
	}

	private static List<String> lines(File file) {
		try {
			return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Polls every 50 ms and fails after 10 s.
	 */
	private static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(50);
		}
	}
}
