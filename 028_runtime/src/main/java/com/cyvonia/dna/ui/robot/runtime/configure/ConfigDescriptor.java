/*
 * Mutable bean for one configuration entry: its name, title, description, default value and the
 * editor used to enter it. The shorter constructors chain to the full one and pass null for the
 * omitted description and default value.
 */
package com.cyvonia.dna.ui.robot.runtime.configure;

public class ConfigDescriptor {
	private String name;
	private String title;
	private String description;
	private String defalutValue;
	private EditorDescriptor dataEditor;

	public ConfigDescriptor(String name,String title,EditorDescriptor dataEditor){
		this(name,title,null,dataEditor);
	}
	
	public ConfigDescriptor(String name,String title,String description,EditorDescriptor dataEditor){
		this(name,title,description,null,dataEditor);
	}

	/**
	 * Every argument is stored as given, with no checks, so any field may be null.
	 */
	public ConfigDescriptor(String name, String title, String description, String defalutValue,
			EditorDescriptor dataEditor) {
		this.name = name;
		this.title = title;
		this.description = description;
		this.dataEditor = dataEditor;
		this.defalutValue = defalutValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefalutValue() {
		return defalutValue;
	}

	public void setDefalutValue(String defalutValue) {
		this.defalutValue = defalutValue;
	}

	/**
	 * The editor's getType and getValue tell the UI which input to show for this entry and which
	 * choices it offers.
	 */
	public EditorDescriptor getDataEditor() {
		return dataEditor;
	}

	public void setDataEditor(EditorDescriptor dataEditor) {
		this.dataEditor = dataEditor;
	}

}
