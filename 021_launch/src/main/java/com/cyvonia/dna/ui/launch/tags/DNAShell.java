/*
 * JSP tag that includes its body and lets nested tags read the id and verification code of the
 * session found through the request's dna-context. Both getters throw IllegalStateException when
 * that attribute is missing. The nested Escape class encodes and decodes text in the manner of
 * JavaScript's escape and unescape.
 */
package com.cyvonia.dna.ui.launch.tags;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.spi.application.Session;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * JSP中DNA页面的外层标签：给内部的DNAPage标签提供所在的DNA会话
 * <p>
 * 页面经/dna4jsp转发，会话的上下文在请求属性dna-context中
 */
public class DNAShell extends TagSupport {

	private static final long serialVersionUID = 1L;

	static final String CONTEXT_ATTRIBUTE = "dna-context";

	@Override
	public int doStartTag() {
		return EVAL_BODY_INCLUDE;
	}

	private Session getSession() {
		Context context = (Context) pageContext.getRequest().getAttribute(CONTEXT_ATTRIBUTE);
		if (context == null) {
			throw new IllegalStateException("页面不在DNA会话中（请经/dna4jsp访问）");
		}
		return (Session) context.getLogin();
	}

	public long getSessionId() {
		return getSession().getID();
	}

	public long getVerificationCode() {
		return getSession().getVerificationCode();
	}

	/**
	 * 与JavaScript的escape、unescape相同的编码
	 */
	public static class Escape {

		private static final String UNRESERVED = "@*_+-./";

		private static final char[] HEX = "0123456789ABCDEF".toCharArray();

		public static String escape(String s) {
			StringBuilder sb = new StringBuilder(s.length() * 3);
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				// Letters, digits and @*_+-./ stay unchanged; other chars below 256 become %XX
				// (space gives %20) and the rest become %uXXXX (中 gives %u4E2D).
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || UNRESERVED.indexOf(c) >= 0) {
					sb.append(c);
				} else if (c < 256) {
					sb.append('%').append(HEX[c >> 4]).append(HEX[c & 0xF]);
				} else {
					sb.append("%u").append(HEX[c >> 12]).append(HEX[(c >> 8) & 0xF]).append(HEX[(c >> 4) & 0xF]).append(HEX[c & 0xF]);
				}
			}
			return sb.toString();
		}

		/**
		 * 不合法的%序列原样保留（与JavaScript相同）
		 */
		public static String unescape(String s) {
			StringBuilder sb = new StringBuilder(s.length());
			int i = 0;
			while (i < s.length()) {
				char c = s.charAt(i);
				if (c == '%') {
					// A %u form needs six chars with four hex digits after u; if they are not hex,
					// the two-digit form is tried next.
					if (i + 6 <= s.length() && s.charAt(i + 1) == 'u') {
						int v = hex(s, i + 2, 4);
						if (v >= 0) {
							sb.append((char) v);
							i += 6;
							continue;
						}
					}
					// A % that starts no valid escape is kept and scanning resumes at the next
					// char, so 100% and %zz stay as written.
					if (i + 3 <= s.length()) {
						int v = hex(s, i + 1, 2);
						if (v >= 0) {
							sb.append((char) v);
							i += 3;
							continue;
						}
					}
				}
				sb.append(c);
				i++;
			}
			return sb.toString();
		}

		private static int hex(String s, int start, int len) {
			int v = 0;
			for (int k = start; k < start + len; k++) {
				// Character.digit accepts either case, so %2f and %2F both decode to a slash.
				int d = Character.digit(s.charAt(k), 16);
				if (d < 0) {
					return -1;
				}
				v = v * 16 + d;
			}
			return v;
		}
	}
}
