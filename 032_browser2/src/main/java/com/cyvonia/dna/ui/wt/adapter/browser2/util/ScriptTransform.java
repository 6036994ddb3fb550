package com.cyvonia.dna.ui.wt.adapter.browser2.util;

/**
 * Makes texts of widgets safe for the page: inside HTML (attributes and
 * content) and inside script strings.
 */
public class ScriptTransform {

	/**
	 * text for an HTML attribute (title, st...)
	 */
	public static String parseString(String text) {
		return parseString(text, false, true);
	}

	/**
	 * @param changeBlank
	 *            the text is shown as content: blanks and line breaks are
	 *            kept (&amp;nbsp; and &lt;br&gt;)
	 * @param needChangeToHTML
	 *            the text goes into HTML, so markup characters become entities
	 */
	public static String parseString(String text, boolean changeBlank, boolean needChangeToHTML) {
		if (text == null) {
			return "";
		}
		if (!needChangeToHTML) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			case ' ':
				sb.append(changeBlank ? "&nbsp;" : " ");
				break;
			case '\r':
				if (!changeBlank) {
					sb.append(c);
				}
				break;
			case '\n':
				sb.append(changeBlank ? "<br>" : "\n");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * id of a lightweight item: the id attribute of its node, and the quoted
	 * argument of the widget's script calls
	 */
	public static String parseId(String id, boolean needChangeToHTML) {
		return parseString(id, false, needChangeToHTML);
	}

	/**
	 * text of a lightweight item, see {@link #parseString(String, boolean, boolean)}
	 */
	public static String parseLWText(String text, boolean changeBlank, boolean needChangeToHTML) {
		return parseString(text, changeBlank, needChangeToHTML);
	}

	/**
	 * text for the inside of a quoted script string
	 */
	public static String parseScriptInnerText(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\'':
				sb.append("\\'");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '/':
				// keeps "</script>" from closing the script block
				sb.append(i > 0 && text.charAt(i - 1) == '<' ? "\\/" : "/");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
