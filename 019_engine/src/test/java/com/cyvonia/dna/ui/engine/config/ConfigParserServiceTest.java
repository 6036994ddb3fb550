package com.cyvonia.dna.ui.engine.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.misc.SXElementBuilder;
import com.cyvonia.dna.core.spi.publish.BundleToken;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A bundle declares a ui config gather; at start the engine hands it the
 * elements of its group from work/dna-server.xml.
 */
class ConfigParserServiceTest {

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
			parsed.add(node.getAttribute("name") + "=" + node.getBoolean("hoveropen"));
		}
	}

	static final BundleToken bundle = new BundleToken() {
		@Override
		public String getName() {
			return "test.bundle";
		}

		@Override
		public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
			return (Class<T>) Class.forName(className).asSubclass(type);
		}

		@Override
		public URL findResource(String path) {
			return getClass().getResource(path);
		}
	};

	@Test
	void declaredGathersGetTheirElementsFromTheServerConfig(@TempDir Path root) throws Throwable {
		Files.createDirectories(root.resolve("work"));
		Files.write(root.resolve("work/dna-server.xml"), ("<dna><http/><ui>"
				+ "<test-controls><control name='ToolBar' hoveropen='true'/><other/><control name='Menu'/></test-controls>"
				+ "<tc><control name='Tree'/></tc>"
				+ "<unknown><control name='Lost'/></unknown>"
				+ "</ui></dna>").getBytes(StandardCharsets.UTF_8));
		System.setProperty(ApplicationImpl.ROOT_PATH_PROPERTY, root.toString());

		SXElement declared = new SXElementBuilder().build(new ByteArrayInputStream(("<ui-config name='controls' type='x' class='"
				+ ControlsGather.class.getName() + "'/>").getBytes(StandardCharsets.UTF_8))).firstChild();
		new DNAUIConfigGather().gather(declared, bundle, null);
		ApplicationImpl.getInstance().publish(ConfigParserService.class);

		assertEquals(List.of("ToolBar=true", "Menu=false", "Tree=false"), parsed);
	}
}
