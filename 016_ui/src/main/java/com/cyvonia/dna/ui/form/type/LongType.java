package com.cyvonia.dna.ui.form.type;

/**
 * 长整型描述符
 */
public class LongType extends Type<Long> {

	private long value;

	/** 构造器，创造一个长整型描述符，默认值为0 */
	public LongType() {
	}

	/**
	 * 构造器，创造一个长整型描述符
	 * 
	 * @param value 自定义值
	 */
	public LongType(final long value) {
		this.value = value;
	}

	/**
	 * @param value 类型字符串
	 */
	public LongType(final String value) {
		this.valueOf(value);
	}

	/**
	 * 获取源码形式
	 * 
	 * @return 源码形式
	 */
	public String toStringSource() {
		return String.valueOf(this.value);
	}

	/**
	 * 获取值的字符串形式
	 * 
	 * @return 值的字符串形式
	 */
	public String toStringValue() {
		return String.valueOf(this.value);
	}

	/**
	 * 获取描述符的值
	 * 
	 * @return 描述符的值
	 */
	public Long value() {
		return this.value;
	}

	/**
	 * 设置描述符的值
	 * 
	 * @param value 描述符的值
	 */
	public void valueOf(final String value) {
		this.valueOf(value, 0L);
	}

	/**
	 * 设置描述符的值
	 * 
	 * @param value 描述符的值
	 * @param defaultValue 默认值
	 */
	public void valueOf(final String value, final Long defaultValue) {
		try {
			this.value = Long.parseLong(value);
		} catch (Exception e) {
			this.value = defaultValue;
		}
	}

	/**
	 * 获取字面值
	 * 
	 * @return 字面值
	 */
	public String getName() {
		return "long";
	}

	/**
	 * 获取实例类名称
	 * 
	 * @return 实例类名称
	 */
	public String getClassName() {
		return "Long";
	}

	/**
	 * 获取值的类型
	 * 
	 * @return 值的类型
	 */
	public Class<?> getValueClass() {
		return long.class;
	}
}
