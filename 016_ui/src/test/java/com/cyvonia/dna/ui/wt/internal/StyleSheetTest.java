package com.cyvonia.dna.ui.wt.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.misc.SXElementBuilder;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStylesDefine;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.StyleSheetRegistryService;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.Shell;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Style sheets: a bundle's style sheet gathered by StyleSheetFactory, built by
 * the registry service of the core, applied to a display and looked up by
 * style class with the state suffixes of CssStyles.
 */
class StyleSheetTest {

	public static class EmptyEntry implements UIEntry {
		public void createUI(String[] params, Shell parent) {
		}
	}

	private UITestSession ui;

	@BeforeAll
	static void publish() throws Throwable {
		EngineTools.registerPluginResourceProvider("css", new IPluginResourceProvider() {
			public URL getResource(String bundle, String path) {
				return "test.css".equals(bundle)
						? StyleSheetTest.class.getClassLoader().getResource(path.substring(1)) : null;
			}

			public String getPluginVersion(String pluginId) {
				return "1.0.0";
			}

			public String getInfoDefineDefaultText(String name) {
				return null;
			}
		});
		String xml = "<stylesheet name='demo' title='Demo' path='/css/demo.css'/>";
		new StyleSheetFactory().gather(new SXElementBuilder().build(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).firstChild("stylesheet"),
				new BundleToken() {
					public String getName() {
						return "test.css";
					}

					public <T> Class<T> loadClass(String className, Class<T> type) {
						throw new UnsupportedOperationException();
					}

					public URL findResource(String path) {
						return null;
					}
				}, null);
		ApplicationImpl.getInstance().publish(StyleSheetRegistryService.class);
		UITestSession.publishEntry("empty", EmptyEntry.class);
	}

	@BeforeEach
	void open() throws Throwable {
		ui = new UITestSession();
		ui.open("empty");
	}

	@AfterEach
	void close() {
		ui.close();
	}

	@Test
	void appliedStyleSheetGivesItsStyles() {
		DisplayContainer container = ui.container;
		assertNull(container.getCssStylesDefine("warn"));
		container.applyStyleSheet("demo");
		assertTrue(container.isStylesheetChanged());

		CssStylesDefine warn = container.getCssStylesDefine("warn");
		assertEquals(1, warn.getType());
		assertArrayEquals(new String[] { "Button" }, warn.getExtendNames());
		assertEquals(new Color(0x00ff00), warn.getValue().getProperty("foreground"));
		assertEquals(new CBorder(2, 0, 0x0000ff), warn.getValue().getProperty("border"));

		Display display = container.getDisplay();
		assertEquals(new Color(0xff0000), display.getSystemStyle("Button", "background", ""));
		assertEquals(new Font(12, "宋体", JWT.BOLD), display.getSystemStyle("Button", "font", null));
		assertNull(display.getSystemStyle("Button", "background", "hover"));

		container.unapplyStyleSheet("demo");
		assertNull(container.getCssStylesDefine("warn"));
	}
}
