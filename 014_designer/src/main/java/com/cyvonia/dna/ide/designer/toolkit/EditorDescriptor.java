/*
 * Serializable settings of a property editor: a type code that starts as
 * ElementConstants.EditorType_Text, a read-only flag, the choices of a list editor, and an
 * optional button descriptor that stays null unless set.
 */
package com.cyvonia.dna.ide.designer.toolkit;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 属性编辑器描述，由 description.xml 的 Editor 节点描述
 * @see ElementConstants#EditorType_Text
 */
public class EditorDescriptor implements Serializable {

	private static final long serialVersionUID = 6181766905012448235L;
	
	/** 编辑器类型 */
	private int type = ElementConstants.EditorType_Text;
	/** 是否只读 */
	private boolean readOnly;
	/** 列表框的可选值 */
	private ArrayList<String> listValues = new ArrayList<String>();
	/** 编辑器按钮描述 */
	private EditorButtonDescriptor editorButtonDescriptor;

	public void setType(int type) {
		this.type = type;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Appends values in call order; a repeated value is kept twice.
	 */
	public void addListValue(String value) {
		this.listValues.add(value);
	}

	public void setEditorButtonDescriptor(EditorButtonDescriptor editorButtonDescriptor) {
		this.editorButtonDescriptor = editorButtonDescriptor;
	}
}
