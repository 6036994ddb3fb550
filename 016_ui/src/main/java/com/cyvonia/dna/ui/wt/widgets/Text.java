package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.DocumentListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.TextElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.util.JsFileDescriptor;

/**
 * 文本输入控件。
 */
public class Text extends Scrollable {
	
	private String validatorHandler;
	private static final JsFileDescriptor handlerFile = JsFileDescriptor
			.getDescriptor("com.cyvonia.dna.ui.wt", "js/custom_handler.js");
	private TextElement e;

	@Override
	protected WidgetElement createUIElement(final int style) {
		return new TextElement(style);
	}

	public Text(final Composite parent) {
		this(parent, 0);
	}

	public Text(final Composite parent, final int style) {
		super(parent, Text.checkStyle(style));
		this.e = (TextElement) this.getUIElement();
	}

	static int checkStyle(int style) {
		// Three checkBits passes run in order, over the groups (4, 2, 4194304), (16384, 16777216,
		// 131072) and (8192, 128, 1024). Between the first two passes, whenever bit 4 or bit
		// 4194304 is present, bits 0x40, 0x100 and 0x200 are cleared. For example, a style holding
		// 0x4 and 0x40 loses 0x40 at that step.
		style = Widget.checkBits(style, 4, 2, 4194304, 0, 0, 0);
		if ((style & 0x400004) != 0) {
			style &= ~0x340;
		}
		style = Widget.checkBits(style, 16384, 16777216, 131072, 0, 0,
				0);
		style = Widget.checkBits(style, 8192, 128, 1024,
				0, 0, 0);
		return style;
	}

	public void addActionListener(final ActionListener l) {
		this.e.addListener(ActionListener.class, l);
	}

	public void removeActionListener(final ActionListener l) {
		this.e.removeListener(ActionListener.class, l);
	}

	public void addDocumentListener(final DocumentListener l) {
		this.e.addListener(DocumentListener.class, l);
	}

	public void removeDocumentListener(final DocumentListener l) {
		this.e.removeListener(DocumentListener.class, l);
	}

	public String getDescription() {
		return this.e.getDescription();
	}

	public int getMaximumLength() {
		final Integer temp = this.e.getMaximumLength();
		// null means no limit was set and is reported as -1.
		return temp == null ? -1 : temp;
	}

	public String getText() {
		return this.e.getText();
	}

	public String getHint() {
		return this.e.getHint();
	}

	public int getSelectionStartedPosition() {
		return this.e.getSelectionStartedPosition();
	}

	public int getSelectionEndedPosition() {
		return this.e.getSelectionEndedPosition();
	}

	public boolean isEditable() {
		return this.e.isEditable();
	}

	public void setDescription(final String value) {
		this.e.setDescription(value);
	}

	public void setEditable(Boolean editable) {
		// null counts as editable.
		if (editable == null) {
			editable = true;
		}
		this.e.setEditable(editable);
	}

	public void setMaximumLength(final int length) {
		this.e.setMaximumLength(length);
	}

	public void setText(final String text) {
		// The text is stored first, so the element already holds it when the input_text_event
		// action runs.
		this.e.setText(text);
		this.e.processAction("input_text_event", null);
		// 设置文本后触发document事件
		this.e.createClientEventDirective("document");
	}

	public void setHint(final String hint) {
		this.e.setHint(hint);
	}

	public void setSelectionStartedPosition(final int pos) {
		this.e.setSelectionStartedPosition(pos);
	}

	public void setSelectionEndedPosition(final int pos) {
		this.e.setSelectionEndedPosition(pos);
	}

	public void setRegExp(final String regexp) {
		this.e.setRegExp(regexp);
	}

	public void setButtonVisible(Boolean visible) {
		if (visible == null) {
			visible = true;
		}
		this.e.setButtonVisible(visible);
	}

	public boolean isButtonVisible() {
		final Boolean v = this.e.isButtonVisible();
		// An unset flag counts as visible, matching setButtonVisible(null).
		return v == null ? true : v;
	}

	public void setImage(final ImageDescriptor image) {
		this.e.setImage(image);
	}
}
