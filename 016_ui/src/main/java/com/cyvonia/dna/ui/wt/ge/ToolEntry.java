/*
 * Describes one palette tool of the graphical editor. The id, name and type are fixed at
 * construction; the description, catalog, group and three image descriptors are optional and are
 * set afterwards. The type is meant to hold TYPE_NODE or TYPE_TRANSITION, but the constructor does
 * not check it.
 */
package com.cyvonia.dna.ui.wt.ge;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

import java.io.Serializable;

/**
 * 图形编辑器的工具条目（可放置的节点或连线）
 */
public class ToolEntry implements Serializable {
	static final long serialVersionUID = 20080722L;

	/**
	 * Only two type values are defined; they are plain strings, so callers compare them with
	 * equals.
	 */
	public static final String TYPE_NODE = "node";

	public static final String TYPE_TRANSITION = "transition";

	private final String id;

	private final String name;

	private final String type;

	private String description;

	private String catalog;

	private String group;

	/**
	 * Each of the three image slots may stay null, because nothing here loads or checks the image.
	 */
	private ImageDescriptor smallIcon;

	private ImageDescriptor largeIcon;

	private ImageDescriptor figureImage;

	public ToolEntry(String id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public ImageDescriptor getFigureImage() {
		return figureImage;
	}

	public void setFigureImage(ImageDescriptor figureImage) {
		this.figureImage = figureImage;
	}
}
