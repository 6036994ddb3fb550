/*
 * Pairs a UI entry name with a test case id. The UI entry is also the element name given to the
 * named factory, and the setters change only the fields, not that name.
 */
package com.cyvonia.dna.ui.robot.runtime.manage;

import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;

public class TestEntry extends NamedFactoryElement{
	private String testcase;
	private String uientry;
	
	public TestEntry(String uientry,String testcase){
		super(uientry);
		this.uientry = uientry;
		this.testcase = testcase;
	}
	
	public String getTestcase() {
		return testcase;
	}
	public void setTestcase(String testcase) {
		this.testcase = testcase;
	}
	public String getUientry() {
		return uientry;
	}
	public void setUientry(String uientry) {
		this.uientry = uientry;
	}
}
