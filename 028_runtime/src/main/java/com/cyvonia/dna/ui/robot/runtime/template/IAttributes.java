/*
 * Gives read and write access to an element's attributes, addressed by position or by name, with a
 * value and a type for each.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import java.util.List;

public interface IAttributes {
	/**
	 * Index-based accessors pair with getLength and getName to walk all attributes.
	 */
	public String getValue(int index);

	public String getValue(String name);
	
	public String getType(int index);

	public String getType(String name);
	
	public void setValue(int index,String value);
	
	public void setValue(String name,String value);
	
	public void setType(int index,String type);
	
	public void setType(String name,String type);
	
	public List<String> getNames();
	
	public int getLength();
	
	public String getName(int index);

	
}
