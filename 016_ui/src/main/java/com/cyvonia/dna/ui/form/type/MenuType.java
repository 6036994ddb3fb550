package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.wt.widgets.Menu;

/**
 * 菜单类型
 */
public class MenuType extends Type<Menu> {

	private String menu;

	/**
	 * 构造器
	 * 
	 * @param menu 菜单名称
	 */
	public MenuType(final String menu) {
		this.menu = menu;
	}

	/**
	 * 获取字面值
	 * 
	 * @return 字面值
	 */
	public String getName() {
		return "Menu";
	}

	/**
	 * 获取值的类型
	 * 
	 * @return 值的类型
	 */
	public Class<?> getValueClass() {
		return Menu.class;
	}

	/**
	 * 获取源码形式
	 * 
	 * @return 源码形式
	 */
	public String toStringSource() {
		return this.menu.concat(".getMenu()");
	}

	/**
	 * 获取值的字符串形式
	 * 
	 * @return 值的字符串形式
	 */
	public String toStringValue() {
		return this.menu;
	}

	/**
	 * 获取描述符的值
	 * 
	 * @return 描述符的值
	 */
	public Menu value() {
		return null;
	}

	/**
	 * 设置描述符的值
	 * 
	 * @param value 描述符的值
	 */
	public void valueOf(final String value) {
		this.menu = value;
	}

	/**
	 * 设置描述符的值
	 * 
	 * @param value 描述符的值
	 * @param defaultValue 默认值
	 */
	public void valueOf(final String value, final Menu defaultValue) {
		this.menu = value;
	}
}
