/*
 * Base for platform commands: subclass constructors fill the display properties through protected
 * setters and implement run, while callers read them through the IAction getters. A property a
 * subclass never sets keeps its default here: empty text, null tooltip and image, hot key -1,
 * level 0.
 */
package com.cyvonia.dna.ui.platform.ui.actions;

import com.cyvonia.dna.ui.platform.IDNAPlatform;

/**
 * 抽象操作
 */
public abstract class AbstractAction implements IAction {
	private String text = "";
	private String toolTipText;
	private String imageNmae;
	private int hotKey = -1;
	private int level;

	public int getHotKey() {
		return hotKey;
	}

	public String getImageName() {
		return imageNmae;
	}

	public String getText() {
		return text;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	protected void setHotKey(int hotKey) {
		this.hotKey = hotKey;
	}

	protected void setImageName(String imageName) {
		this.imageNmae = imageName;
	}

	protected void setText(String text) {
		this.text = text;
	}

	protected void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public abstract void run(IDNAPlatform platform);
}
