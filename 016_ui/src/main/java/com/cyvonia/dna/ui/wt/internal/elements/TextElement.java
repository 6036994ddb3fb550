/*
 * Models a single-line text input whose text, hint, description, regular expression, length limit,
 * selection range and drop-down button flag are all kept as named element properties. Client
 * actions arrive through processAction, which turns action inputs into ActionEvents and text
 * inputs into DocumentEvents and passes both to EventUtil. The element takes no children, accepts
 * only a CompositeElement as parent and can take focus.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.DocumentEvent;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

public class TextElement extends ScrollableElement {

	TextElement() {
		this(0);
	}

	public TextElement(int style) {
		super(style);
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		ActionEvent e;
		// The superclass handles the input first. Only the two input names below produce events
		// here, and this method ignores any other name.
		if ("input_action_event".equals(inputName)) {
			e = new ActionEvent(this, inputValue);
			this.fireActionPerformed(e);
		} else if ("input_text_event".equals(inputName)) {
			DocumentEvent event = new DocumentEvent(this, inputValue);
			fireDocumentUpdated(event);
		}
	}

	private void fireActionPerformed(ActionEvent e) {
		EventUtil.fireActionPerformed(this, e);
	}

	private void fireDocumentUpdated(DocumentEvent e) {
		EventUtil.fireDocumentUpdated(this, e);
	}

	public void setRegExp(String regExp) {
		this.setProperty("text_regexp", regExp);
	}

	public String getRegExp() {
		return (String) getProperty("text_regexp");
	}

	public String getDescription() {
		return (String) this.getProperty("text_description");
	}

	public Integer getMaximumLength() {
		return (Integer) this.getProperty("maximumLength");
	}

	public String getText() {
		return (String) this.getProperty("text");
	}

	public String getHint() {
		return (String) this.getProperty("text_hint");
	}

	public Integer getSelectionStartedPosition() {
		// A missing property and a value that is not an Integer both yield 0, so callers never see
		// null despite the Integer return type.
		try {
			Object value = this.getProperty("selectionStartedPosition");
			return value == null ? 0 : ((Integer) value).intValue();
		} catch (Exception e) {
			return 0;
		}
	}

	public Integer getSelectionEndedPosition() {
		try {
			Object value = this.getProperty("selectionEndedPosition");
			return value == null ? 0 : ((Integer) value).intValue();
		} catch (Exception e) {
			return 0;
		}
	}

	// mode 2 marks the text as read-only
	public boolean isEditable() {
		return !this.hasMode(2);
	}

	public Boolean isButtonVisible() {
		return (Boolean) this.getProperty("downbutton_visible");
	}

	public void setDescription(String value) {
		this.setProperty("text_description", value);
	}

	public void setEditable(Boolean editable) {
		// Passing true clears mode bit 2 and passing false sets it; every other mode bit stays as
		// it was.
		if (editable) {
			this.removeMode(2);
		} else {
			this.applyMode(2);
		}
	}

	public void setText(String text) {
		// Truncates only when a positive maximum is set: with a maximum of 5, "abcdefgh" is stored
		// as "abcde". A maximum of 0, or no maximum (read as -1), stores the text unchanged, and
		// null is stored as null.
		int max = this.getMaximumLength() == null ? -1 : this
				.getMaximumLength().intValue();
		if (text != null && max > 0
				&& text.length() > max) {
			this.setProperty("text", text.substring(0, max));
		} else {
			this.setProperty("text", text);
		}
	}

	public void setHint(String hint) {
		this.setProperty("text_hint", hint);
	}

	public void setMaximumLength(int length) {
		this.setProperty("maximumLength", new Integer(length));
	}

	public void setSelectionStartedPosition(int pos) {
		this.setProperty("selectionStartedPosition", pos);
	}

	public void setSelectionEndedPosition(int pos) {
		this.setProperty("selectionEndedPosition", pos);
	}

	public void setButtonVisible(Boolean visible) {
		this.setProperty("downbutton_visible", visible);
	}

	@Override
	public boolean isValidChild(UIElement child) {
		return false;
	}

	@Override
	public boolean isValidParent(UIElement parent) {
		return (parent instanceof CompositeElement);
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	public void setImage(ImageDescriptor image) {
		setProperty("image", image);
	}
}
