/*
 * Fills ${name} placeholders in template text with values registered through addVar; a name with
 * no value becomes an empty string. The stream constructor joins all lines without line separators
 * and treats a read error as the end of input. Values stay registered across generateTemplate
 * calls until clearVars, which refreshTemplate calls after generating.
 */
package com.cyvonia.dna.ui.robot.application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlTemplate {
	private Map<String, String> vars = new HashMap<String, String>();
	private String content;
	/**
	 * Group 1 captures the name, e.g. "user_name" from "${user_name}"; the first character must be
	 * a letter or underscore.
	 */
	private static final String varNameRegex = "\\$\\{([a-zA-Z_][1-9a-zA-Z_]*)\\}";
	private static Pattern pattern = Pattern.compile(varNameRegex);
	private static final String valueRegexc = "(\\$)|(\\\\)";
	private static Pattern valuePattern = Pattern.compile(valueRegexc);

	public HtmlTemplate(String template) {
		this.content = template;
	}
	
	public HtmlTemplate(InputStream stream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		String line = null;
		StringBuffer buffer = new StringBuffer();
		while (true) {
			try {
				line = reader.readLine();
			} catch (IOException e) {
				line = null;
			}
			if (line != null)
				buffer.append(line);
			else
				break;
		}
		this.content = buffer.toString();
	}

	public void addVar(String name, String value) {
		vars.put(name, value);
	}

	public String generateTemplate() {

		Matcher m = pattern.matcher(content);
		StringBuffer sb = new StringBuffer();

		while (m.find()) {
			String varName = m.group(1);
			// The value is escaped first because appendReplacement would otherwise read $ as a
			// group reference and \ as an escape.
			String value = processValue(vars.get(varName));
			try {
				m.appendReplacement(sb, value==null?"":value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private String processValue(String value) {
		if(value ==null )
			return null;
		Matcher m = valuePattern.matcher(value);
		StringBuffer sb = new StringBuffer();
		String match;
		while (m.find()) {

			match = m.group(0);
			if ("$".equals(match)) {
				// Writes \$ into the buffer, so "a$b" becomes "a\$b", and the later
				// appendReplacement turns it back into "a$b".
				m.appendReplacement(sb, "\\\\\\$");
			} else if("\\".equals(match)){
				// Doubles each backslash, so "a\b" becomes "a\\b" and is restored to "a\b" when
				// substituted.
				m.appendReplacement(sb, "\\\\\\\\");
			}
		}
		m.appendTail(sb);
		return sb.toString();
	}
	
	public String refreshTemplate(){
		String temp = generateTemplate();
		clearVars();
		return temp;
	}

	public void clearVars(){
		vars.clear();
	}
}
