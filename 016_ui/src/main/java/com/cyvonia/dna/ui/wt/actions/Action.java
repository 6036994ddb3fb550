/*
 * Abstract command whose text, image, tooltip, enabled, visible and selection state is mirrored
 * onto the buttons, menu items and tool items registered with it. register attaches one shared
 * inner listener for clicks and disposal, pushes the current text, image and tooltip to the widget
 * and adds it to the target list; each setter stores its value and then walks that list. Clicking
 * any registered widget calls run, and disposing one drops it from the list so later updates skip
 * it.
 */
package com.cyvonia.dna.ui.wt.actions;

import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.events.WidgetListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.MenuItem;
import com.cyvonia.dna.ui.wt.widgets.ToolItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Action是主要决定操作的状态，监听器会和一个或多个<code>Widget</code>相关联，这些<code>Widget</code>体现该操作的状态。这个状态体现在文本、显示的图片、显示的提示和启用与禁用。
 * 
 */
public abstract class Action {
	/**
	 * One instance serves all targets, so the same object is passed when listeners are removed in
	 * unregister.
	 */
	private class Listener implements ActionListener, WidgetListener {
		public void actionPerformed(ActionEvent e) {
			// Every registered widget triggers the same subclass logic, whichever one fired.
			Action.this.run();
		}

		public void widgetDisposed(WidgetEvent e) {
			// Without this removal, the setters would keep touching disposed widgets.
			Action.this.targets.remove(e.widget);
		}

		/**
		 * Nothing is needed on init; the method exists only to satisfy WidgetListener.
		 */
		public void widgetInited(WidgetEvent e) {
		}
	}

	/**
	 * Widgets currently bound to this action; a widget registered twice appears twice and needs
	 * two unregister calls to leave.
	 */
	private List<Widget> targets;
	private Listener listener = new Listener();
	/**
	 * These three flags start false and reach widgets only when their setters run, not on
	 * register.
	 */
	private boolean visible;
	private boolean enabled;
	private boolean selection;
	private String text;
	private ImageDescriptor image;
	private String toolTipText;

	public Action() {
		targets = new ArrayList<Widget>(3);
	}

	/**
	 * Copies only text, image and tooltip; enabled, visible and selection stay as the button has
	 * them until the matching setter is called again.
	 */
	public void register(Button button) {
		button.addActionListener(listener);
		button.setText(getText());
		button.setImage(getImage());
		button.setToolTipText(getToolTipText());
		register0(button);
	}

	public void register(MenuItem menuItem) {
		menuItem.addActionListener(listener);
		menuItem.setText(getText());
		menuItem.setImage(getImage());
		menuItem.setToolTipText(getToolTipText());
		register0(menuItem);
	}

	public void register(ToolItem toolItem) {
		toolItem.addActionListener(listener);
		toolItem.setText(getText());
		toolItem.setImage(getImage());
		toolItem.setToolTipText(getToolTipText());
		register0(toolItem);
	}

	public void unregister(Button button) {
		button.removeActionListener(listener);
		unregister0(button);
	}

	public void unregister(MenuItem menuItem) {
		menuItem.removeActionListener(listener);
		unregister0(menuItem);
	}

	public void unregister(ToolItem toolItem) {
		toolItem.removeActionListener(listener);
		unregister0(toolItem);
	}

	/**
	 * Shared tail of the three register methods: listening for disposal keeps targets in step with
	 * widget lifetime.
	 */
	private void register0(Widget widget) {
		widget.addWidgetListener(listener);
		targets.add(widget);
	}

	/**
	 * ArrayList.remove drops only the first occurrence, so a widget registered twice stays listed
	 * once.
	 */
	private void unregister0(Widget widget) {
		widget.removeWidgetListener(listener);
		targets.remove(widget);
	}

	/**
	 * Subclasses put the command here; it runs once per action event from any target.
	 */
	public abstract void run();

	/**
	 * Stores the flag and pushes it to each target of the three known kinds; a widget of any other
	 * type in the list is skipped.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		for (int i = 0; i < targets.size(); i++) {
			Widget widget = targets.get(i);
			if (widget instanceof Button) {
				((Button) widget).setEnabled(enabled);
			} else if (widget instanceof MenuItem) {
				((MenuItem) widget).setEnabled(enabled);
			} else if (widget instanceof ToolItem) {
				((ToolItem) widget).setEnabled(enabled);
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only buttons receive the change, yet the stored flag still records it for isVisible.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		for (int i = 0; i < targets.size(); i++) {
			Widget widget = targets.get(i);
			if (widget instanceof Button) {
				((Button) widget).setVisible(visible);
			} else if (widget instanceof MenuItem) {
				// menu items keep their visibility
			} else if (widget instanceof ToolItem) {
				// tool items keep their visibility
			}
		}
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Stores the selection state and pushes it to every target of the three kinds.
	 */
	public void setSelection(boolean selection) {
		this.selection = selection;
		for (int i = 0; i < targets.size(); i++) {
			Widget widget = targets.get(i);
			if (widget instanceof Button) {
				((Button) widget).setSelection(selection);
			} else if (widget instanceof MenuItem) {
				((MenuItem) widget).setSelection(selection);
			} else if (widget instanceof ToolItem) {
				((ToolItem) widget).setSelection(selection);
			}
		}
	}

	public boolean getSelection() {
		return selection;
	}

	public String getText() {
		return text;
	}

	/**
	 * A later register call also picks up this text, since register reads it through getText.
	 */
	public void setText(String text) {
		this.text = text;
		for (int i = 0; i < targets.size(); i++) {
			Widget widget = targets.get(i);
			if (widget instanceof Button) {
				((Button) widget).setText(text);
			} else if (widget instanceof MenuItem) {
				((MenuItem) widget).setText(text);
			} else if (widget instanceof ToolItem) {
				((ToolItem) widget).setText(text);
			}
		}
	}

	public ImageDescriptor getImage() {
		return image;
	}

	/**
	 * The descriptor, null included, is stored and forwarded as is, and register hands it to
	 * widgets added later.
	 */
	public void setImage(ImageDescriptor image) {
		this.image = image;
		for (int i = 0; i < targets.size(); i++) {
			Widget widget = targets.get(i);
			if (widget instanceof Button) {
				((Button) widget).setImage(image);
			} else if (widget instanceof MenuItem) {
				((MenuItem) widget).setImage(image);
			} else if (widget instanceof ToolItem) {
				((ToolItem) widget).setImage(image);
			}
		}
	}

	public String getToolTipText() {
		return toolTipText;
	}

	/**
	 * Same pattern as setText: stored for future registrations and pushed to current targets.
	 */
	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		for (int i = 0; i < targets.size(); i++) {
			Widget widget = targets.get(i);
			if (widget instanceof Button) {
				((Button) widget).setToolTipText(toolTipText);
			} else if (widget instanceof MenuItem) {
				((MenuItem) widget).setToolTipText(toolTipText);
			} else if (widget instanceof ToolItem) {
				((ToolItem) widget).setToolTipText(toolTipText);
			}
		}
	}
}
