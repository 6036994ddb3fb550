/*
 * Builds one script statement that assigns a found control to the variable named by id. It tries
 * the control id, text and type lookups in that order and joins whichever are set with ||.
 */
package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 查找器
 * 
 */
public class Finder extends Activity {
	private String text;
	private String type;
	/**
	 * Search depth passed as the second argument to every lookup call in the generated script.
	 */
	private int depth = 100;
	private String ctrId;

	/**
	 * 创建finder对象
	 * 
	 * @param id
	 *            生成的脚本块变量名称
	 */
	public Finder(String id) {
		super(id);
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the ctrId
	 */
	public String getCtrId() {
		return ctrId;
	}

	/**
	 * @param ctrId
	 *            the ctrId to set
	 */
	public void setCtrId(String ctrId) {
		this.ctrId = ctrId;
	}

	@Override
	public String scripting() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(id + " = ");
		// Records whether a lookup is already in the buffer, so that each later lookup is preceded
		// by a || separator.
		boolean found = false;
		if (ctrId != null && !"".equals(ctrId)) {
			buffer.append(new StringBuilder().append("_shell.find('").append(ctrId).append("',").append(depth)
					.append(") ").toString());
			found = true;
		}
		if (text != null && !"".equals(text)) {
			if (found)
				buffer.append("|| ");
			buffer.append(new StringBuilder().append("_shell.findByText('").append(text).append("',").append(depth)
					.append(") ").toString());
			found = true;
		}

		if (type != null && !"".equals(type)) {
			if (found)
				buffer.append("|| ");
			buffer.append(new StringBuilder().append("_shell.findByType('").append(type).append("',").append(depth)
					.append(") ").toString());
			found = true;
		}

		// With no non-empty criterion, no statement is emitted, not even the assignment;
		// otherwise, for example, id w1 with ctrId btn and text OK gives "w1 =
		// _shell.find('btn',100) || _shell.findByText('OK',100) ;".
		if (!found)
			return "";
		buffer.append(";\r\n");
		return buffer.toString();
	}
}
