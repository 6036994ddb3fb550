package com.cyvonia.dna.ui.form.type;

/**
 * 描述符
 */
public class ObjectType extends Type<Object> {

	private String source;
	private String name;

	/**
	 * @param name 类型名称
	 * @param value 类型字符串
	 */
	public ObjectType(String name, final String value) {
		this.valueOf(value);
		this.name = name;
	}

	/**
	 * 获取字面值
	 * 
	 * @return 字面值
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 获取值的类型
	 * 
	 * @return 值的类型
	 */
	public Class<?> getValueClass() {
		return Object.class;
	}

	/**
	 * 获取源码形式
	 * 
	 * @return 源码形式
	 */
	public String toStringSource() {
		return this.source;
	}

	/**
	 * 获取值的字符串形式
	 * 
	 * @return 值的字符串形式
	 */
	public String toStringValue() {
		return this.source;
	}

	/**
	 * 获取描述符的值
	 * 
	 * @return 描述符的值
	 */
	public Object value() {
		return null;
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
	public void valueOf(String value, Object defaultValue) {
		this.source = value;
		// 特殊的字符null和空字符串
		if(this.source == null || "".equals(this.source)) {
			this.source ="null";
		}
	}
	
}
