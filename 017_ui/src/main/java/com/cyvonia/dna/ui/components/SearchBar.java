/*
 * A search input built from a borderless text field and a clickable icon, placed side by side in a
 * bordered two-column grid, which reports the query to subclasses through searchTextChanged. The
 * query is reported when the field's action fires, when the magnifier icon is clicked, and, with
 * quick search on, on every document change. Document changes also swap the icon between the
 * magnifier and the clear icon. The click handler reads the current icon to decide whether to
 * search or to clear.
 */
package com.cyvonia.dna.ui.components;

import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.AsyncListener;
import com.cyvonia.dna.ui.wt.events.DocumentEvent;
import com.cyvonia.dna.ui.wt.events.DocumentListener;
import com.cyvonia.dna.ui.wt.events.MouseClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Text;
import com.cyvonia.util.StringUtils;

public abstract class SearchBar extends Composite implements DocumentListener, AsyncListener {
	private Text searchText;
	private Label searchLabel;
	private static final String plugin = "com.cyvonia.dna.ui.custom";
	/**
	 * Both images are single shared instances, so the click handler can tell the icon's mode by
	 * comparing references.
	 */
	private static final ImageDescriptor deleteImage = FileImageDescriptor
			.createImageDescriptor(plugin,
					"/images/components/ico_delete_search.png");
	private static final ImageDescriptor searchImage = FileImageDescriptor
			.createImageDescriptor(plugin,
					"/images/components/ico_search.png");
	/**
	 * Uses an empty starting text and turns quick search on.
	 */
	public SearchBar(final Composite parent, final String hintText) {
		this(parent, hintText, "", true);
	}

	public SearchBar(final Composite parent, final String hintText,
			final String defaultText, final boolean quickSearch) {
		super(parent);
		FillLayout fillLayout = new FillLayout();
		setLayout(fillLayout);
		this.setCssClassName("_system_styled_nobackground_");
		Composite searchInputArea = new Composite(this);
		GridLayout gridLayout_0 = new GridLayout();
		gridLayout_0.numColumns = 2;
		gridLayout_0.marginLeft = 1;
		gridLayout_0.marginBottom = 1;
		gridLayout_0.marginTop = 1;
		gridLayout_0.marginRight = 4;
		searchInputArea.setLayout(gridLayout_0);
		searchInputArea.setBorder(new CBorder(1, 0, 0x8AC2D3));
		searchText = new Text(searchInputArea, 8192);
		searchText.setHint(hintText);
		searchText.setText(defaultText);
		searchText.setCssClassName("_system_none_border_");
		// Without this listener documentUpdate never runs. The icon then stays the magnifier, and
		// the query is reported only through the field's action or a click on the icon.
		if (quickSearch) {
			searchText.addDocumentListener(this);
		}
		searchText.setLayoutData(GridData.INS_FILL_BOTH);
		searchText.setForeground(Color.COLOR_GRAY);
		searchText.setActiveForeground(Color.COLOR_BLACK);

		searchLabel = new Label(searchInputArea);
		searchLabel.setImage(searchImage);
		searchLabel.setCursor(Cursor.HAND);
		searchLabel.addMouseClickListener(new MouseClickListener() {

			@Override
			public void click(MouseEvent e) {
				// Clicking the clear icon only empties the field; it does not call
				// searchTextChanged itself.
				if (searchLabel.getImage() == deleteImage) {
					searchText.setText("");
				} else if (searchLabel.getImage() == searchImage) {
					searchTextChanged(searchText.getText());
				}
			}
		});
		searchText.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				SearchBar.this.actionPerformed(e);
			}
		});
	}

	/**
	 * Protected so subclasses can change what the field's action does; by default it reports the
	 * current text, just as a magnifier click does.
	 */
	protected void actionPerformed(final ActionEvent e) {
		SearchBar.this.searchTextChanged(SearchBar.this.searchText.getText());
	}

	@Override
	public final void documentUpdate(final DocumentEvent e) {
		if (StringUtils.isEmpty(searchText.getText())) {
			searchLabel.setImage(searchImage);
		} else {
			searchLabel.setImage(deleteImage);
		}
		searchTextChanged(searchText.getText());
	}

	/**
	 * Receives the field's whole current text, which may be empty.
	 */
	protected abstract void searchTextChanged(String searchText);

	public String getText() {
		return searchText.getText();
	}
	public Text getTextControl() {
		return searchText;
	}
}
