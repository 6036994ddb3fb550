/*
 * Writes a server config and two bundle descriptors into a temporary root, publishes the bundles,
 * and checks the list ControlsGather records. Only control elements under its group name or its
 * alias are recorded, in document order, with hoveropen read as a boolean.
 */
package com.cyvonia.dna.ui.engine.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The engine bundle declares the ui config gatherer and the config service, a
 * component bundle its ui config gather; at start the gather gets the
 * elements of its group from work/dna-server.xml.
 */
class ConfigParserServiceTest {

	/**
	 * Static so that the gather, which publishing creates from its class name, and the assertion
	 * see the same list.
	 */
	static final List<String> parsed = new ArrayList<String>();

	public static class ControlsGather implements UICongifGather {
		@Override
		public String getGroupName() {
			return "test-controls";
		}

		@Override
		public String getGroupAlias() {
			return "tc";
		}

		@Override
		public String getElementName() {
			return "control";
		}

		@Override
		public void parseElement(SXElement node) {
			// Records name=hoveropen; a missing hoveropen reads as false, as Menu and Tree show.
			parsed.add(node.getAttribute("name") + "=" + node.getBoolean("hoveropen"));
		}
	}

	/**
	 * Bundle token rooted at a directory: classes load from the test class path, and a resource is
	 * found only if that file exists under the root.
	 */
	static BundleToken bundle(final Path root) {
		return new BundleToken() {
			@Override
			public String getName() {
				return "test.bundle";
			}

			@Override
			@SuppressWarnings("unchecked")
			public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
				return (Class<T>) Class.forName(className).asSubclass(type);
			}

			@Override
			public URL findResource(String path) {
				try {
					Path file = root.resolve(path);
					return Files.exists(file) ? file.toUri().toURL() : null;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}

	@Test
	void declaredGathersGetTheirElementsFromTheServerConfig(@TempDir Path root) throws Throwable {
		Files.createDirectories(root.resolve("work"));
		// The other element and the unknown group are meant to be skipped: other is not a control
		// element, and unknown is neither the group name nor its alias.
		Files.write(root.resolve("work/dna-server.xml"), ("<dna><http/><ui>"
				+ "<test-controls><control name='ToolBar' hoveropen='true'/><other/><control name='Menu'/></test-controls>"
				+ "<tc><control name='Tree'/></tc>"
				+ "<unknown><control name='Lost'/></unknown>"
				+ "</ui></dna>").getBytes(StandardCharsets.UTF_8));
		// Points the application root at the temporary directory, where work/dna-server.xml is
		// read.
		System.setProperty(ApplicationImpl.ROOT_PATH_PROPERTY, root.toString());
		Path engine = Files.createDirectories(root.resolve("engine"));
		Files.write(engine.resolve("dna.xml"), ("<dna><gathering>"
				+ "<gatherer group='ui-configs' element='ui-config' class='" + DNAUIConfigGather.class.getName() + "'/>"
				+ "</gathering><publish><services>"
				+ "<service class='" + ConfigParserService.class.getName() + "'/>"
				+ "</services></publish></dna>").getBytes(StandardCharsets.UTF_8));
		Path component = Files.createDirectories(root.resolve("component"));
		Files.write(component.resolve("dna.xml"), ("<dna><publish><ui-configs>"
				+ "<ui-config name='controls' type='x' class='" + ControlsGather.class.getName() + "'/>"
				+ "</ui-configs></publish></dna>").getBytes(StandardCharsets.UTF_8));

		ApplicationImpl.getInstance().publishBundles(List.of(bundle(engine), bundle(component), bundle(root)));

		// ToolBar and Menu come through the group name and Tree through the alias tc, in document
		// order; Lost, under unknown, is never passed on.
		assertEquals(List.of("ToolBar=true", "Menu=false", "Tree=false"), parsed);
	}
}
