/*
 * Stand-in for the maker's com.cyvonia.xlib.IPropertyHolder, a library outside this product that
 * no registry serves: an object with named properties.
 */
package com.cyvonia.xlib;

public interface IPropertyHolder<TValue> {

	String[] getPropertyNames();

	TValue getProperty(String name);

	void setProperty(String name, TValue value);
}
