/*
 * Snapshots every MBean over a JMX connection and answers indicator queries from that snapshot, so
 * load must run before any lookup. load stores each bean's attributes keyed by object name and
 * groups com.cyvonia.dna beans into CustomIndicators sorted by title. getIndicators lists the
 * SystemIndicator constants followed by those groups. getIndicatorValue reads one bean by exact
 * key, or, for dynamic indicators, every bean whose key starts with the indicator's bean name.
 */
package com.cyvonia.dna.diag.core.bean.jmx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

public final class NodeJmxInfo {

	/**
	 * Pairs a bean's metadata with the attribute values read during load.
	 */
	static class MBeanAttributeList {
		MBeanInfo info;
		AttributeList attributeList;

		MBeanAttributeList(MBeanInfo info, AttributeList attributeList) {
			this.info = info;
			this.attributeList = attributeList;
		}
	}

	//key-value pairs
	private Map<String, MBeanAttributeList> allValues =
			new HashMap<String, MBeanAttributeList>();
	private List<CustomIndicator> customIndicators = new ArrayList<CustomIndicator>();

	public void load(MBeanServerConnection connection) throws Exception {
		Set<ObjectInstance> beanSet = connection.queryMBeans(null, null);
		for (ObjectInstance objectInstance : beanSet) {
			ObjectName objectName = objectInstance.getObjectName();
			MBeanInfo info = connection.getMBeanInfo(objectName);
			String[] attributeNames = new String[info.getAttributes().length];
			int nameIndex = 0;
			for (MBeanAttributeInfo attrInfo : info.getAttributes()) {
				attributeNames[nameIndex++] = attrInfo.getName();
			}
			// A failure reading one bean's attributes is printed and that bean is left out, so
			// load continues with the rest.
			try {
				AttributeList attributeList = connection.getAttributes
						(objectName, attributeNames);
				put(objectName, info, attributeList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//排序
		Collections.sort(customIndicators, new Comparator<CustomIndicator>() {
			@Override
			public int compare(CustomIndicator o1, CustomIndicator o2) {
				return o1.getTitle().compareTo(o2.getTitle());
			}
		});
	}

	private void put(ObjectName objectName, MBeanInfo info,
			AttributeList attributeList) {
		String key = objectName.toString();
		//JDK 9起name在type之前，统一为type在前（getDynamicInfo按前缀匹配）
		if (objectName.getKeyPropertyList().size() == 2 && objectName.getKeyProperty("type") != null
				&& objectName.getKeyProperty("name") != null) {
			// For example java.lang:name=Metaspace,type=MemoryPool is stored as
			// java.lang:type=MemoryPool,name=Metaspace.
			key = objectName.getDomain() + ":type=" + objectName.getKeyProperty("type") + ",name="
					+ objectName.getKeyProperty("name");
		}
		allValues.put(key,
				new MBeanAttributeList(info, attributeList));
		// Each bean of this domain is offered to the existing groups in order; the first whose
		// domain and type match absorbs it, otherwise it starts a new group.
		if (objectName.getDomain().equals("com.cyvonia.dna")) {
			boolean hasMatchType = false;
			for (CustomIndicator indicator : customIndicators) {
				hasMatchType = indicator.tryMatchType(objectName);
				if (hasMatchType)
					break;
			}
			if (!hasMatchType) {
				customIndicators.add(new CustomIndicator(objectName, info));
			}
		}
	}

	public List<Indicator> getIndicators() {
		List<Indicator> indicators = new ArrayList<Indicator>();
		for (Indicator indicator : SystemIndicator.values()) {
			indicators.add(indicator);
		}
		indicators.addAll(customIndicators);
		return indicators;
	}

	public Object getIndicatorValue(Indicator indicator) {
		if (!indicator.isDynamic()) {
			Map<String, String> result = new HashMap<String, String>();
			List<String> attributeNames = indicator.getAttributeNames();
			// Static indicators read one bean by exact key, and attributes the indicator does not
			// list are ignored.
			AttributeList attributeList = findAttributeList(indicator.getBeanName());
			if (attributeList != null) {
				for (Object attribute : attributeList) {
					if (attribute != null && attribute instanceof Attribute) {
						String attributeName = ((Attribute) attribute).getName();
						if (attributeNames.contains(attributeName)) {
							Object value = ((Attribute) attribute).getValue();
							//格式化
							result.put(attributeName, indicator.formatAttributeValue(value));
						}
					}
				}
			}
			//判断attr个数，是1-返回str，多-返回map
			if (attributeNames.size() == 1) {
				// With a single attribute the bare formatted string is returned, or null when the
				// bean or attribute was not captured; otherwise the map is returned.
				return result.get(attributeNames.toArray()[0]);
			}
			return result;
		}
		//动态
		return getDynamicInfo(indicator.getBeanName());
	}

	public AttributeList findAttributeList(String beanName) {
		MBeanAttributeList beanAttributes = allValues.get(beanName);
		return beanAttributes == null ? null : beanAttributes.attributeList;
	}

	/**
	 * Returns the raw unformatted value, or null when the bean was not loaded or has no such
	 * attribute.
	 */
	public Object findValue(String beanName, String attrName) {
		AttributeList beanValues = findAttributeList(beanName);
		if (beanValues != null) {
			for (Object beanValue : beanValues) {
				if (beanValue != null && beanValue instanceof Attribute) {
					Attribute attribute = (Attribute) beanValue;
					if (attribute.getName().equals(attrName)) {
						return attribute.getValue();
					}
				}
			}
			return null;
		}
		return null;
	}

	private DynamicInfo getDynamicInfo(String name) {
		DynamicInfo result = new DynamicInfo();
		for (String beanName : allValues.keySet()) {
			if (beanName.startsWith(name)) {
				// Skips the bean name plus the six characters of ",name=", so key
				// java.lang:type=MemoryPool,name=Metaspace yields Metaspace.
				result.add(beanName.substring(name.length() + 6), //,name=
						allValues.get(beanName).attributeList);
			}
		}
		return result;
	}
}
