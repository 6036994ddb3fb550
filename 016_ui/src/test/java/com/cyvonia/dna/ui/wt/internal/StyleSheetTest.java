/*
 * Checks that a named style sheet applied to the display container makes its style classes and the
 * display's system styles readable, and that unapplying it removes them again. Each test gets a
 * fresh UITestSession opened on the "empty" entry and closed afterwards, so no container or
 * channel context carries over from one test to the next.
 */
package com.cyvonia.dna.ui.wt.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStylesDefine;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.widgets.Display;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Style sheets: the test bundle's style sheet gathered by StyleSheetFactory,
 * built by the registry service the toolkit publishes, applied to a display
 * and looked up by style class with the state suffixes of CssStyles.
 */
class StyleSheetTest {

	private UITestSession ui;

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
		// Before the sheet is applied the "warn" class is absent, so the lookups below can only
		// pass because applyStyleSheet added it.
		assertNull(container.getCssStylesDefine("warn"));
		container.applyStyleSheet("demo");
		assertTrue(container.isStylesheetChanged());

		CssStylesDefine warn = container.getCssStylesDefine("warn");
		assertEquals(1, warn.getType());
		assertArrayEquals(new String[] { "Button" }, warn.getExtendNames());
		assertEquals(new Color(0x00ff00), warn.getValue().getProperty("foreground"));
		assertEquals(new CBorder(2, 0, 0x0000ff), warn.getValue().getProperty("border"));

		Display display = container.getDisplay();
		// An empty state suffix and a null one both read the base Button style. The sheet defines
		// nothing for the "hover" state, so that lookup gives null rather than the base value.
		assertEquals(new Color(0xff0000), display.getSystemStyle("Button", "background", ""));
		assertEquals(new Font(12, "宋体", JWT.BOLD), display.getSystemStyle("Button", "font", null));
		assertNull(display.getSystemStyle("Button", "background", "hover"));

		// After unapplying, "warn" is gone again, so applying and unapplying are symmetric.
		container.unapplyStyleSheet("demo");
		assertNull(container.getCssStylesDefine("warn"));
	}
}
