/*
 * Describes one element type of a toolkit: id, name, ui or wf type, catalog and group, palette
 * visibility, whether it holds children, icon URLs with their loaded images, an optional custom
 * editor class, and lists of property descriptors, styles and events. The workflow palette reads
 * visibility, containability, name, description and the two icons to build a creation entry.
 * Elements sort by name.
 */
package com.cyvonia.dna.ide.designer.toolkit;

import java.io.Serializable;
import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * 控件包中的一个元素类型，由 description.xml 的 Element 节点描述
 */
public class ToolkitElement implements Serializable, Comparable<ToolkitElement> {

	private static final long serialVersionUID = 4327190853611297408L;
	
	/** 元素ID */
	private String id;
	/** 元素名称 */
	private String name;
	/** 元素类型：ui 或 wf */
	private String type;
	/** 元素所属分类 */
	private String catalog;
	/** 元素所属分组 */
	private String group;
	/** 是否在调色板中显示 */
	private boolean visible = true;
	/** 是否为容器 */
	private boolean containable;
	/** 元素描述 */
	private String description;
	/**
	 * The URL strings are serialized with the element, but the descriptors and image built from
	 * them are transient.
	 */
	private String smallIconUrl;
	private String largeIconUrl;
	private String imageUrl;
	/**
	 * These three fields are transient, so after deserialization they are null until set again.
	 */
	private transient ImageDescriptor smallIcon;
	private transient ImageDescriptor largeIcon;
	private transient Image image;
	/** 自定义属性编辑器类名 */
	private String customEditorClassPath;
	/** 元素属性列表 */
	private ArrayList<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();
	private ArrayList<String> styles = new ArrayList<String>();
	private ArrayList<String> events = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isContainable() {
		return containable;
	}

	public void setContainable(boolean containable) {
		this.containable = containable;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSmallIconUrl() {
		return smallIconUrl;
	}

	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}

	public String getLargeIconUrl() {
		return largeIconUrl;
	}

	public void setLargeIconUrl(String largeIconUrl) {
		this.largeIconUrl = largeIconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public ImageDescriptor getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(ImageDescriptor smallIcon) {
		this.smallIcon = smallIcon;
	}

	public ImageDescriptor getLargeIcon() {
		return largeIcon;
	}

	public void setLargeIcon(ImageDescriptor largeIcon) {
		this.largeIcon = largeIcon;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setCustomEditorClassPath(String customEditorClassPath) {
		this.customEditorClassPath = customEditorClassPath;
	}

	/**
	 * 获取属性描述器列表
	 * @return 属性描述器列表
	 */
	public ArrayList<PropertyDescriptor> getPropertyDescriptors() {
		// Returns the live list, so descriptors added through it are found by
		// getPropertyDescriptor.
		return propertyDescriptors;
	}

	/**
	 * 查找指定属性名的属性描述器
	 * @param propertyName	属性名
	 * @return 对应的属性描述器，没找到返回null
	 */
	public PropertyDescriptor getPropertyDescriptor(String propertyName) {
		// A null name returns null without scanning. Otherwise the first descriptor with an equal
		// name wins, so a later duplicate is never returned. A descriptor whose own name is null
		// never matches, because equals is called on the argument.
		if(propertyName == null) {
			return null;
		}
		for(PropertyDescriptor propertyDescriptor: propertyDescriptors) {
			if(propertyName.equals(propertyDescriptor.getPropertyName())) {
				return propertyDescriptor;
			}
		}
		return null;
	}

	/**
	 * The styles and events lists are both returned live, not copied.
	 */
	public ArrayList<String> getStyles() {
		return styles;
	}

	public ArrayList<String> getEvents() {
		return events;
	}

	/**
	 * 按元素名称比较两个元素
	 * @param o 另一个元素
	 * @return 0：相同，其他：不相同
	 */
	public int compareTo(ToolkitElement o) {
		// The same instance gives 0 at once. Otherwise the names compare as strings, and
		// String.valueOf turns a null name into the text "null". Example: "Task" against a null
		// name compares "Task" with "null"; 'T' sorts before 'n', so the result is negative. Two
		// distinct elements with equal names also give 0.
		if(this == o){
			return 0;
		}else{
			return String.valueOf(this.name).compareTo(String.valueOf(o.name));
		}
	}
}
