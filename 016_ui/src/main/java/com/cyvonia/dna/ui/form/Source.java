/*
 * Holds a form description's text together with its form name and package path, and wraps that
 * text as a SAX InputSource for parsing. Constructors take the text as a string, a Reader or raw
 * bytes. The string form delegates to the Reader form. The name-and-path-only form leaves both
 * content and source null.
 */
package com.cyvonia.dna.ui.form;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.xml.sax.InputSource;

/**
 * 源对像,存放分析SAX的来源多种方式
 * 
 */
public class Source {
	/**
	 * Package-private; stays null when no text was given.
	 */
	InputSource source = null;

	public String getContent() {
		return content;
	}

	private String content;
	private String packagePath;
	private String formName;

	/**
	 * 构造info
	 * 
	 * @param packagePath
	 *            包路径
	 * @param formName
	 *            表单名
	 */
	public Source(final String formName, final String packagePath) {
		super();
		this.formName = formName;
		this.packagePath = packagePath;
	}

	public Source(final String formName, final String packagePath,
			final String content) {

		// The Reader constructor reads the text line by line, then content is reset to the exact
		// original string, so content and the parsed text can differ in line endings.
		this(formName, packagePath, new StringReader(content));
		this.content = content;
	}

	/**
	 * 该方式对应于描述文件为流文件的形式
	 * 
	 * @param packagePath
	 * @param formName
	 * @param fr
	 */
	public Source(final String formName, final String packagePath,
			final Reader fr) {

		this.packagePath = packagePath;
		this.formName = formName;
		if (fr != null) {
			final BufferedReader br = new BufferedReader(fr);
			final StringBuilder sc = new StringBuilder();
			String cell = null;
			try {
				// Each line is re-terminated with a newline, so "a\r\nb" becomes "a\nb\n" in the
				// InputSource.
				while ((cell = br.readLine()) != null) {
					sc.append(new StringBuilder().append(cell).append("\n")
							.toString());
				}
			} catch (final IOException e) {
			}
			// On a read error the lines read before it are kept.
			content = sc.toString();
			source = new InputSource(new StringReader(content));
		}
	}

	/**
	 * 该方式对应于描述文件为二进制数据的形式
	 * 
	 * @param packagePath
	 * @param formName
	 * @param data
	 */
	public Source(final String formName, final String packagePath,
			final byte[] data) {

		this.packagePath = packagePath;
		this.formName = formName;
		source = new InputSource(new ByteArrayInputStream(data));
		// Decoded with the platform default charset, independently of how the parser reads the
		// byte stream.
		content = new String(data);
	}

	/**
	 * 返回内部InputSource对像
	 * 
	 * @return
	 */
	public InputSource getInputSource() {
		return source;
	}

	/**
	 * 返回表单名
	 * 
	 * @return
	 */
	public String getFormName() {
		return formName;
	}

	/**
	 * 返回包路径
	 * 
	 * @return
	 */
	public String getPackagePath() {
		return packagePath;
	}

	public Object getFullName() {
		// Joins package path and form name with a dot, e.g. "a.b" and "Main" give "a.b.Main";
		// declared as Object but the value is a String.
		return new StringBuilder().append(packagePath).append(".")
				.append(formName).toString();
	}

}
