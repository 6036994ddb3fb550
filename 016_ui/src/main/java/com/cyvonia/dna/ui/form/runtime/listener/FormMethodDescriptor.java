/*
 * Pairs a form method name with the fully qualified class name of its one parameter;
 * FormListener.exec loads that class by name to find the method.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

public class FormMethodDescriptor {
	private String methodName;

	private String fullEventClassName;

	public FormMethodDescriptor(String methodName, String fullEventClassName) {
		super();
		this.methodName = methodName;
		this.fullEventClassName = fullEventClassName;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getFullEventClassName() {
		return fullEventClassName;
	}

}
