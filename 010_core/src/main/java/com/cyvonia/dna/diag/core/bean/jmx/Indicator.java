/*
 * Contract for a JMX-backed metric: bean name, attributes with titles, value formatting, and
 * whether it spans several beans.
 */
package com.cyvonia.dna.diag.core.bean.jmx;

import com.cyvonia.dna.core.def.Namable;

import java.util.List;

public interface Indicator extends Namable {

	boolean isDynamic();

	String getBeanName();

	List<String> getAttributeNames();

	String getAttributeTitle(String attributeName);

	String formatAttributeValue(Object value);
}
