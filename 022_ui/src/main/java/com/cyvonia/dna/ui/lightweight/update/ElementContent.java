/*
 * Snapshot of how one element is shown. It is taken once in the constructor from a lightweight
 * control's providers and then read through getters. Appearance values come from the appearance
 * provider when one is set. Text and image come from the label provider, and custom JSON comes
 * from the client data provider. For a table, it also holds one text and one image per column from
 * the table label provider. Any Throwable from the label or client data providers is caught and
 * ignored, so a failing element still yields a snapshot.
 */
package com.cyvonia.dna.ui.lightweight.update;

import com.cyvonia.dna.ui.lightweight.AbstractLWControl;
import com.cyvonia.dna.ui.lightweight.LWTable;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.provider.ClientDataProvider;
import com.cyvonia.dna.ui.wt.provider.LWAppearanceProvider;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;
import com.cyvonia.dna.ui.wt.provider.TableLabelProvider;

import org.json.JSONObject;

public class ElementContent {

	/**
	 * 外观信息
	 */
	private Font font;

	private Color background;

	private Color foreground;

	private Cursor cursor;

	private String toolTipText;

	private ImageDescriptor backImage;

	/**
	 * 文本
	 */
	private String text;

	/**
	 * 图片
	 */
	private ImageDescriptor image;

	/**
	 * 集合
	 */
	private String[] texts;

	private ImageDescriptor[] images;

	/**
	 * 自定义数据
	 */
	private JSONObject clientData;

	/**
	 * Package-private, so snapshots are only built inside this package. A null label provider does
	 * not escape: the resulting exception is caught, and the text falls back to empty.
	 */
	ElementContent(final Object element, final AbstractLWControl lwControl) {

		final LabelProvider labelProvider = lwControl.getLabelProvider();
		final ClientDataProvider clientDataProvider = lwControl.getClientDataProvider();

		final LWAppearanceProvider facadeProvider = lwControl.getAppearanceProvider();
		// Without an appearance provider, all six appearance fields stay null.
		if (facadeProvider != null) {
			this.font = facadeProvider.getFont(element);
			this.background = facadeProvider.getBackground(element);
			this.foreground = facadeProvider.getForeground(element);
			this.cursor = facadeProvider.getCursor(element);
			this.toolTipText = facadeProvider.getToolTipText(element);
			this.backImage = facadeProvider.getBackImage(element);
		}

		// If getText throws, getImage is never called, so image stays null along with the text.
		try {
			this.text = labelProvider.getText(element);
			this.image = labelProvider.getImage(element);
		} catch (final Throwable e) {
		}

		// After construction text is never null, while image may be.
		if (this.text == null) {
			this.text = "";
		}

		// clientData stays null when there is no provider or the provider throws.
		if (clientDataProvider != null) {
			try {
				this.clientData = clientDataProvider.getClientData(element);
			} catch (final Throwable e) {
			}
		}

		// Per-column arrays exist only for tables; for other controls getTexts and getImages
		// return null. The arrays are sized by the column count at construction time. For example,
		// a table with three columns gives arrays of length 3.
		if (lwControl instanceof LWTable) {
			final LWTable table = (LWTable) lwControl;
			final int columnCount = table.getColumnCount();
			this.texts = new String[columnCount];
			this.images = new ImageDescriptor[columnCount];

			final TableLabelProvider tableLabelProvider = (TableLabelProvider) labelProvider;
			// Each column has its own try, so a failing column leaves the others filled. If
			// getColumnText throws there, getColumnImage is never called, so that column's image
			// stays null.
			for (int i = 0; i < columnCount; ++i) {
				try {
					this.texts[i] = tableLabelProvider.getColumnText(element, i);
					this.images[i] = tableLabelProvider.getColumnImage(element, i);
				} catch (final Throwable e) {
				}
				// Replaces a null or failed column text with an empty string, so every entry in
				// texts is non-null.
				if (this.texts[i] == null) {
					this.texts[i] = "";
				}
			}
		}

	}

	public Font getFont() {
		return this.font;
	}

	public Color getBackground() {
		return this.background;
	}

	public Color getForeground() {
		return this.foreground;
	}

	public Cursor getCursor() {
		return this.cursor;
	}

	public String getToolTipText() {
		return this.toolTipText;
	}

	public String getText() {
		return this.text;
	}

	public ImageDescriptor getImage() {
		return this.image;
	}

	public ImageDescriptor getBackImage() {
		return this.backImage;
	}

	public String[] getTexts() {
		return this.texts;
	}

	public ImageDescriptor[] getImages() {
		return this.images;
	}

	public JSONObject getClientData() {
		return this.clientData;
	}

}
