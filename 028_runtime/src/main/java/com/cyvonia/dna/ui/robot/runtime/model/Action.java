package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 动作节点
 */
public class Action extends Activity {
	private Finder widget;
	private String name;
	private String params;

	/**
	 * 创建对象
	 * 
	 * @param id
	 * @param widget
	 * @param name
	 * @param params
	 *            内含双引号
	 */
	public Action(String id, Finder widget, String name, String params) {
		super(id);
		this.widget = widget;
		this.name = name;
		this.params = params;
	}

	/**
	 * @return the widget
	 */
	public Finder getWidget() {
		return widget;
	}

	/**
	 * @param widget
	 *            the widget to set
	 */
	public void setWidget(Finder widget) {
		this.widget = widget;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the params
	 */
	public String getParams() {
		return params;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(String params) {
		this.params = params;
	}

	@Override
	public String scripting() {
		if (widget == null || name == null)
			return "";
		StringBuffer buffer = new StringBuffer();
		buffer.append(widget.getId());
		buffer.append(".");
		buffer.append(name);
		buffer.append("(");
		if (params != null)
			buffer.append(params);
		buffer.append(");\r\n");
		return buffer.toString();
	}
}
