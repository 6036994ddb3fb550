/*
 * Scrollable list backed by a RichListElement, fed by a content provider, an id provider and an
 * input object, with rows drawn by a rich label provider. The selection is reported as an id
 * string. Both label setters write the same provider slot on the element, so whichever is called
 * last wins.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.RichListElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.provider.ContentProvider;
import com.cyvonia.dna.ui.wt.provider.IdProvider;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;
import com.cyvonia.dna.ui.wt.provider.RichLabelBuilder;
import com.cyvonia.dna.ui.wt.provider.RichLabelProvider;

public class RichList extends Scrollable {

	private RichListElement re;

	public RichList(Composite parent) {
		this(parent, 0);
	}

	public RichList(Composite parent, int style) {
		super(parent, style);
		re = (RichListElement) getUIElement();
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new RichListElement(style);
	}

	public void addSelectionListener(SelectionListener l) {
		re.addListener(SelectionListener.class, l);
	}

	public void removeSelectionListener(SelectionListener l) {
		re.removeListener(SelectionListener.class, l);
	}

	public void setContentProvider(ContentProvider cp) {
		re.setContentProvider(cp);
	}

	public void setIdProvider(IdProvider ip) {
		re.setIdProvider(ip);
	}

	/**
	 * Adapts a plain LabelProvider: for each element the image is appended first and then the
	 * text. A null from either call is skipped, so an element with neither gets nothing appended.
	 */
	public void setLabelProvider(final LabelProvider rp) {
		re.setRichLabelProvider(new RichLabelProvider() {

			@Override
			public void build(Object element, RichLabelBuilder builder) {
				ImageDescriptor image = rp.getImage(element);
				if (image != null) builder.append(image);
				String text = rp.getText(element);
				if (text != null) builder.append(text);
			}
		});
	}

	public void setInput(Object input) {
		re.setInput(input);
	}

	/**
	 * Returns the element's selected id; the list keeps no selection state of its own.
	 */
	public String getSelectedId() {
		return re.getSelectedId();
	}

	public void setLineHeight(int height) {
		re.setLineHeight(height);
	}
	
	public void setColumnCount(int count) {
		re.setColumnCount(count);
	}
	
	public void setRichLabelProvider(RichLabelProvider rlp) {
		re.setRichLabelProvider(rlp);
	}
}
