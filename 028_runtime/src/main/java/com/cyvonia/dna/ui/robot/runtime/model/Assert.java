package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 断言节点
 */
public class Assert extends Activity {
	private String expression;

	/**
	 * 
	 * 创建对象
	 * 
	 * @param id
	 * @param expression
	 */
	public Assert(String id, String expression) {
		super(id);
		this.expression = expression;
	}

	/**
	 * @return the expression
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * @param expression
	 *            the expression to set
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}

	@Override
	public String scripting() {
		if (expression != null) {
			return new StringBuilder().append("_browser.testAssert(").append(expression).append(");\r\n").toString();
		}
		return "";
	}

}
