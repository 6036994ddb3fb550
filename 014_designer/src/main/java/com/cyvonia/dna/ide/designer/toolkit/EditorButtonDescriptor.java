/*
 * Serializable settings of a property editor button: an action code and the extension string for a
 * file dialog, each set through its own setter.
 */
package com.cyvonia.dna.ide.designer.toolkit;

import java.io.Serializable;

/**
 * 属性编辑器按钮描述，由 description.xml 的 Button 节点描述
 * @see ElementConstants#ButtonAction_FileDialog
 */
public class EditorButtonDescriptor implements Serializable {

	private static final long serialVersionUID = -7036377442207744903L;
	
	/** 按钮动作 */
	private int action;
	/** 文件对话框的扩展名 */
	private String extensionsString;

	public void setAction(int action) {
		this.action = action;
	}

	public void setExtensionsString(String extensionsString) {
		this.extensionsString = extensionsString;
	}
}
