/*
 * Appends JMX samples of this JVM to output.txt in a given directory, one comma-separated text row
 * per sample. Each appendNew call loads a fresh NodeJmxInfo from the platform MBean server and
 * writes one row. The first call on an instance first writes a header row from the same sample, so
 * header and values share one column layout. Single-attribute indicators take one column,
 * multi-attribute ones a parenthesised group joined by " | ", and dynamic indicators one group per
 * bean.
 */
package com.cyvonia.dna.diag.core.internal;

import com.cyvonia.dna.diag.core.bean.jmx.DynamicInfo;
import com.cyvonia.dna.diag.core.bean.jmx.Indicator;
import com.cyvonia.dna.diag.core.bean.jmx.NodeJmxInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;

public final class JmxDump {
	private File file;
	/**
	 * Kept per instance, so a new JmxDump on an existing output.txt writes a second header row.
	 */
	private boolean titleInited;

	public JmxDump(File path) {
		this.file = new File(path, "output.txt");
		this.titleInited = false;
	}

	public void appendNew() {
		NodeJmxInfo info = new NodeJmxInfo();
		try {
			info.load(ManagementFactory.getPlatformMBeanServer());
			// Opened in append mode and closed after each row.
			FileWriter writer = new FileWriter(this.file, true);
			try {
				if (!this.titleInited) {
					this.appendTitle(writer, info);
					// Set only after the header is written, so a failure while writing it makes
					// the next call try the header again.
					this.titleInited = true;
				}
				this.append(writer, info);
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			// Errors are logged, not rethrown, so a periodic caller keeps sampling.
			e.printStackTrace();
		}
	}

	private void append(FileWriter writer, NodeJmxInfo info) throws IOException {
		boolean isFirst = true;
		for (Indicator indicator : info.getIndicators()) {
			if (!isFirst) {
				//attribute 分隔符
				writer.write(',');
			}
			if (indicator.isDynamic()) {
				writeDynamicAttribute(writer, indicator, info, false);
			} else if (indicator.getAttributeNames().size() > 1) {
				// 一个值包含多个Attribute
				writeSteadyAttribute(writer, indicator, info, false);
			} else {
				Object value = info.getIndicatorValue(indicator);
				// A null value leaves an empty column between the commas.
				writer.write(value == null ? "" : value.toString());
			}
			isFirst = false;
		}
		// 当前行结束
		writer.write('\n');
	}

	private void appendTitle(FileWriter writer, NodeJmxInfo info) throws IOException {
		boolean isFirst = true;
		for (Indicator indicator : info.getIndicators()) {
			if (!isFirst) {
				//attribute 分隔符
				writer.write(',');
			}
			if (indicator.isDynamic()) {
				writeDynamicAttribute(writer, indicator, info, true);
			} else if (indicator.getAttributeNames().size() > 1) {
				// 一个值包含多个Attribute
				writeSteadyAttribute(writer, indicator, info, true);
			} else {
				// A single-attribute header uses the indicator title alone.
				writer.write(indicator.getTitle().trim());
			}
			isFirst = false;
		}
		// 当前行结束
		writer.write('\n');
	}

	private void writeSteadyAttribute(FileWriter writer, Indicator indicator, NodeJmxInfo info, boolean forTitle)
			throws IOException {
		Map<String, String> valueMap = null;
		if (!forTitle) {
			//获取指标值
			@SuppressWarnings("unchecked")
			Map<String, String> temp = (Map<String, String>) info.getIndicatorValue(indicator);
			valueMap = temp;
		}
		List<String> attributeNames = indicator.getAttributeNames();
		if (forTitle) {
			writer.write(indicator.getTitle().trim());
		}
		// A header looks like "Title(A | B)" and a value row like "(1 | 2)".
		writer.write("(");
		for (int i = 0; i < attributeNames.size(); i++) {
			if (forTitle) {
				writer.write(indicator.getAttributeTitle(attributeNames.get(i)));
			} else {
				// Values are looked up by attribute name in the map the indicator yields.
				writer.write(valueMap.get(attributeNames.get(i)));
			}
			//写入每个Title的分隔符
			if (i < attributeNames.size() - 1) {
				writer.write(" | ");
			}
		}
		writer.write(")");
	}

	private void writeDynamicAttribute(FileWriter writer, Indicator indicator, NodeJmxInfo info, boolean forTitle)
			throws IOException {
		DynamicInfo dynamicInfo = (DynamicInfo) info.getIndicatorValue(indicator);
		// Without dynamic info nothing is written, leaving an empty field between the commas.
		if (dynamicInfo == null) {
			return;
		}
		int beanCount = dynamicInfo.getBeanCount();
		int attributeCount = indicator.getAttributeNames().size();

		int beanIndex = 0;
		for (String beanName : dynamicInfo.getNameList()) {
			AttributeList beanValues = dynamicInfo.getAttributeList(beanName);
			// Beans without an attribute list are skipped and do not advance beanIndex.
			if (beanValues != null) {
				// 写入bean名称
				if (forTitle) {
					// Bean names appear only in the header row.
					writer.write(beanName);
				}
				// 如果有多个值，包含分隔符
				if (attributeCount > 1) {
					writer.write("(");
				}
				int attributeIndex = 0;
				for (Object beanValue : beanValues) {
					if (beanValue != null && beanValue instanceof Attribute) {
						Attribute attribute = (Attribute) beanValue;
						// Attributes not named by the indicator are skipped.
						if (indicator.getAttributeNames().contains(attribute.getName())) {
							Object value = null;
							if (forTitle) {
								value = indicator.getAttributeTitle(attribute.getName());
							} else {
								value = attribute.getValue();
								value = indicator.formatAttributeValue(value);
							}
							writer.write(value.toString().trim());
							//写入每个Title的分隔符
							if (attributeIndex++ < attributeCount - 1) {
								// With two attribute names, the separator follows only the first
								// matched attribute.
								writer.write(" | ");
							}
						}
					}
				}
				if (attributeCount > 1) {
					writer.write(")");
				}
				//写入一行中不同值的分隔符逗号
				if (beanIndex++ < beanCount - 1) {
					// With beanCount 3, a comma follows the first and second written beans but not
					// the third.
					writer.write(",");
				}
			}
		}
	}
}
