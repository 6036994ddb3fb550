/*
 * Holds a page address such as Home?mode=edit and turns its query part into Java source for an
 * ArgumentsProvider. valueOf keeps the raw text in url and splits off the page name at the first
 * '?'. It then generates the provider code from the ';'-separated name=value pairs. toStringSource
 * joins the page name source and the provider code with a comma.
 */
package com.cyvonia.dna.ui.form.type;

/**
 * 页面访问地址
 */
public class PageUrlType extends Type<String> {

	/**
	 * Raw address. Only valueOf sets it, so value() and toStringValue() need a prior valueOf call.
	 */
	private StringType url;

	private StringType pageName;

	/**
	 * Generated Java source of the ArgumentsProvider, or null when the address has no '?'.
	 */
	private String args;

	/** 构造函数 */
	public PageUrlType() {
	}

	/**
	 * @param value 类型字符串
	 */
	public PageUrlType(final String value) {
		this.valueOf(value);
	}

	/**
	 * 获取字面值
	 * 
	 * @return 字面值
	 */
	public String getName() {
		return "String";
	}

	/**
	 * 获取值的类型
	 * 
	 * @return 值的类型
	 */
	public Class<?> getValueClass() {
		return String.class;
	}

	/**
	 * 获取源码形式
	 * 
	 * @return 源码形式
	 */
	public String toStringSource() {
		// A fresh instance, or one whose address was null, has no pageName and yields "null".
		if (this.pageName != null) {
			if (this.args != null) {
				return this.pageName.toStringSource() + "," + this.args;
			}
			return this.pageName.toStringSource();
		}
		return "null";
	}

	/**
	 * 获取值的字符串形式
	 * 
	 * @return 值的字符串形式
	 */
	public String toStringValue() {
		return this.url.toStringValue();
	}

	/**
	 * 获取描述符的值
	 * 
	 * @return 描述符的值
	 */
	public String value() {
		return this.url.value();
	}

	/**
	 * 设置描述符的值
	 * 
	 * @param value 描述符的值
	 */
	public void valueOf(String value) {
		this.valueOf(value, null);
	}

	/**
	 * 设置描述符的值
	 * 
	 * @param value 描述符的值
	 * @param defaultValue 默认值
	 */
	public void valueOf(String value, String defaultValue) {
		this.url = new StringType(value);
		String urlStr = this.url.value();
		if (urlStr != null) {
			int value_ = urlStr.indexOf("?");
			if (value_ >= 0) {
				this.pageName = new StringType(urlStr.substring(0, value_));
				String argsTemp = urlStr.substring(value_ + 1);
				// Pairs are split on ';' and each on '='. A name with a ":Type" suffix picks the
				// Type used to render its value, and the default type is String. Entries without
				// '=' are skipped.
				String[] strArgs = argsTemp.split(";");
				StringBuilder defaultNames = new StringBuilder();
				StringBuilder resource = new StringBuilder();
				defaultNames.append("new String[]{");
				boolean frist = true;
				for (String arg : strArgs) {
					if (arg.contains("=")) {
						String[] strs = arg.split("=");
						Type<?> val = null;
						StringType name = new StringType(strs[0]);
						String argValue = strs[1];
						if(strs[0].contains(":")) {
							strs = strs[0].split(":");
							String type = strs[1];
							val = Type.newType(type, argValue);
							name = new StringType(strs[0]);
						} else {
							// 默认String类型
						    val = Type.newType("String", argValue);
						}
						// If no Type is returned for the value, the argument is left out of both
						// the names array and the getArgument chain.
						if (val == null) {
							continue;
						}
						if (frist) {
							defaultNames.append(name.toStringSource());
							frist = false;
						} else {
							defaultNames.append(",");
							defaultNames.append(name.toStringSource());
						}
						// Each argument adds one if-branch. For "Home?mode=edit", getArgument
						// returns the String source for "edit" when name equals "mode", and
						// getArgumentNames lists "mode".
						resource.append("if(" + name.toStringSource()
								+ ".equals(name)){ return "
								+ val.toStringSource() + ";}\r\n");
					}
				}
				defaultNames.append("}\r\n");
				this.args = "new ArgumentsProvider() {\r\n"
						+ "public Object getArgument(String name) {\r\n"
						+ resource.toString() + "	return null;\r\n"
						+ "}\r\n" + " public String[] getArgumentNames() {" +
						"	return " + defaultNames.toString() + ";\r\n" + "}\r\n"
						+ "}";
			} else {
				// Without '?' the whole address is the page name and no provider is generated.
				this.pageName = new StringType(urlStr);
				this.args = null;
			}
		}
	}
}
