/*
 * Checks escape and unescape against JavaScript-style results, including a user-agent string and
 * Chinese text as %u escapes, and checks that malformed % sequences come back unchanged.
 */
package com.cyvonia.dna.ui.launch.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EscapeTest {

	@Test
	void escapesAsJavaScriptDoes() {
		// the bootstrap page writes escape(navigator.userAgent+'__'+language) into magic2
		assertEquals("Mozilla/5.0%20%28X11%3B%20Linux%29__zh-CN", DNAShell.Escape.escape("Mozilla/5.0 (X11; Linux)__zh-CN"));
		assertEquals("%u4E2D%u6587@*_+-./%25%0A", DNAShell.Escape.escape("中文@*_+-./%\n"));
		assertEquals("Mozilla/5.0 (X11; Linux)__zh-CN", DNAShell.Escape.unescape("Mozilla/5.0%20%28X11%3B%20Linux%29__zh-CN"));
		assertEquals("中文 ", DNAShell.Escape.unescape("%u4E2D%u6587%20"));
	}

	@Test
	void malformedSequencesStayAsTheyAre() {
		assertEquals("100%", DNAShell.Escape.unescape("100%"));
		// %zz has no hex digits, and %u12 is too short for the six-char form, so neither is
		// decoded.
		assertEquals("%zz%u12", DNAShell.Escape.unescape("%zz%u12"));
		assertEquals("%u4E2G", DNAShell.Escape.unescape("%u4E2G"));
	}
}
