/*
 * Describes a group of MBeans that share one domain and type key property, built from the first
 * ObjectName and its MBeanInfo. Further ObjectNames with the same domain and type are merged in by
 * tryMatchType, which collects their name key properties. The indicator is dynamic when its first
 * ObjectName carries a non-empty name. Attribute names and descriptions all come from the
 * MBeanInfo of that first bean, and an unknown attribute's title falls back to its own name.
 */
package com.cyvonia.dna.diag.core.bean.jmx;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.ObjectName;

public class CustomIndicator implements Indicator {

	private boolean isDynamic;
	private String domain;
	private String type;
	private List<String> names;
	private List<ObjectName> objectNames;// type, name
	private MBeanInfo info;

	public CustomIndicator(ObjectName objectName, MBeanInfo info) {
		domain = objectName.getDomain();
		type = objectName.getKeyProperty("type");
		objectNames = new ArrayList<ObjectName>();
		objectNames.add(objectName);

		this.info = info;
		// A non-empty name key means several beans of this type may exist; names is only created
		// in that case.
		String name = objectName.getKeyProperty("name");
		if (name != null && !name.isEmpty()) {
			isDynamic = true;
			names = new ArrayList<String>();
			names.add(name);
		}
	}

	@Override
	public String getName() {
		return type;
	}

	@Override
	public String getTitle() {
		return info.getDescription();
	}

	@Override
	public boolean isDynamic() {
		return isDynamic;
	}

	public boolean tryMatchType(ObjectName objectName) {
		// The throwaway instance only parses domain, type and name; its null info is never read
		// here.
		CustomIndicator newIndicator = new CustomIndicator(objectName, null);
		if (!newIndicator.domain.equals(this.domain)) {
			return false;
		}
		if (!newIndicator.getName().equals(this.getName())) {
			return false;
		}

		for (String name : newIndicator.names) {
			if (!this.names.contains(name)) {
				this.names.add(name);
			}
		}
		for (ObjectName name : newIndicator.objectNames) {
			if (!this.objectNames.contains(name)) {
				this.objectNames.add(name);
			}
		}
		return true;
	}

	@Override
	public List<String> getAttributeNames() {
		List<String> attributeNames = new ArrayList<String>();
		for (MBeanAttributeInfo attribute : info.getAttributes()) {
			attributeNames.add(attribute.getName());
		}
		return attributeNames;
	}

	@Override
	public String getAttributeTitle(String name) {
		for (MBeanAttributeInfo attribute : info.getAttributes()) {
			if (attribute.getName().equals(name)) {
				return attribute.getDescription();
			}
		}
		return name;
	}

	@Override
	public String formatAttributeValue(Object value) {
		return value.toString();
	}

	@Override
	public String getBeanName() {
		return new StringBuilder(String.valueOf(domain))
				.append(":type=").append(type).toString();
	}

	/**
	 * Equality looks only at getName, which is the type key property here, so domains are not
	 * compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Indicator) {
			String name = ((Indicator) obj).getName();
			if (name.equals(this.getName())) {
				return true;
			}
		}
		return false;
	}

}
