package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util;

import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;

/**
 * Text of a widget written as the inner HTML of its tag: markup characters
 * become entities, blanks and line breaks are kept.
 */
public class HtmlTransfer {

	public static String parseInnerText(String text) {
		return ScriptTransform.parseString(text, true, true);
	}
}
