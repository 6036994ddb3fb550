/*
 * Exercises FeatureManager.load on two inputs: a jar built in a JUnit temporary directory that
 * holds only a feature.xml, and a path where no file exists. The first case reads the feature's id
 * and version and its plugin entries in document order. The second shows that a missing jar yields
 * version 0.0.0 and an empty bundle list instead of an error.
 */
package com.cyvonia.dna.ui.platform.http.plugin.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FeatureManagerTest {

	@TempDir
	Path dir;

	@Test
	void featureJarGivesVersionAndPlugins() throws Exception {
		File jar = dir.resolve("feature.jar").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("feature.xml"));
			// The first plugin's version is padded with spaces, and the 1.0.3 check below shows
			// that load trims it.
			out.write(("<feature id=\"monitor\" version=\"1.2.0\">"
					+ "<plugin id=\"com.cyvonia.dna.ui.monitor.application\" version=\" 1.0.3 \"/>"
					+ "<plugin id=\"org.jfree.chart\" version=\"1.0.19\"/></feature>").getBytes(StandardCharsets.UTF_8));
		}
		FeatureManager manager = new FeatureManager();
		manager.load(jar.getPath());
		assertEquals("1.2.0", manager.getFeatureVersion());
		assertEquals("monitor", manager.getFeatureBean().getID());
		List<BundleBean> bundles = manager.getBundleList();
		assertEquals(2, bundles.size());
		assertEquals("com.cyvonia.dna.ui.monitor.application", bundles.get(0).getID());
		assertEquals("1.0.3", bundles.get(0).getVersion());
	}

	@Test
	void missingFeatureJarCountsAsVersionZero() {
		FeatureManager manager = new FeatureManager();
		// No file is created at this path.
		manager.load(dir.resolve("none.jar").toString());
		assertEquals("0.0.0", manager.getFeatureVersion());
		assertTrue(manager.getBundleList().isEmpty());
	}
}
