/*
 * Rewrites event-handler Java code so that bare control names point to fields of a controls
 * object. It then turns self() and getComposite() calls into this.
 */
package com.cyvonia.dna.ui.form.util;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TransformCtrRef {

	public static String transform(String javaCode, Vector<String> ctrs) {
		//标识符前后不为_,a-z,A-Z,1-9
		for(String ctr : ctrs) {
			// A name counts only when the characters on both sides are not letters, underscore or
			// 1-9; e.g. with control btn, " btn.click();" becomes " controls.btn.click();".
			String refRegex = new StringBuilder("(?<=[^_a-zA-Z1-9])").append(ctr) //$NON-NLS-1$
					.append("(?=[^_a-zA-Z1-9])").toString(); //$NON-NLS-1$
			Pattern p = Pattern.compile(refRegex);
			Matcher m = p.matcher(javaCode);
			String replace = new StringBuilder("controls.").append(ctr).toString(); //$NON-NLS-1$
			StringBuffer buffer = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(buffer, replace);
			}
			m.appendTail(buffer);
			javaCode = buffer.toString();
		}
		return transformOtherMethod(javaCode);
	}

	public static String transformOtherMethod(String javaCode) {
		// Example: "x = self();" and "this.getComposite()" both become this, while "a.self()" is
		// kept because a dot before self() rules out the second branch.
		String refRegex = "(this\\.(self\\(\\)|getComposite\\(\\)))|((?<=[^_a-zA-Z1-9.])(self\\(\\)|getComposite\\(\\)))";  //$NON-NLS-1$
		Pattern p = Pattern.compile(refRegex);
		Matcher m = p.matcher(javaCode);
		StringBuffer buffer = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(buffer, "this"); //$NON-NLS-1$
		}
		m.appendTail(buffer);
		javaCode = buffer.toString();
		return javaCode;
	}
}
