/*
 * Producer registered under the name LWTable. It builds an LWTable with the shared placeholder
 * content, table label and id providers, then applies table-specific attributes from the form
 * element. handleOwnAttribute checks eight optional attributes: the header's background, back
 * image, foreground, font, height and visibility, plus item height and line visibility. For each
 * attribute that is present, it marks the name as handled and passes the converted value to the
 * widget. The method reads the inherited element and widget fields, so the widget must already
 * exist when it runs.
 */
package com.cyvonia.dna.ui.lightweight.internal.form.runtime.producer;

import com.cyvonia.dna.ui.form.runtime.producer.AbstractProducer;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.type.ColorType;
import com.cyvonia.dna.ui.form.type.FontType;
import com.cyvonia.dna.ui.form.type.ImageType;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.lightweight.LWTable;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class LWTableAdapter extends AbstractProducer<LWTable> {

	private static final TableColumn[] cols = new TableColumn[1];

	static {
		cols[0] = new TableColumn();
		cols[0].setText("");
	}

	public LWTableAdapter() {
		super("LWTable");
	}

	@Override
	protected LWTable createWidget(final Widget parent, final int style) {
		// The parent must be a Composite, otherwise this cast throws ClassCastException.
		final LWTable table = new LWTable((Composite) parent, style);
		table.setContentProvider(FormLWListContentProvider.getInstance());
		table.setLabelProvider(FormLWTableLableProvider.getInstance());
		table.setIdProvider(FormLWIdProvider.getInstance());
		table.setInput(null);
		return table;
	}

	/**
	 * A null attribute means the attribute is absent and leaves that widget setting untouched.
	 * handledAttribute runs before the type conversion, so the name is already recorded if a
	 * converter such as IntegerType throws on bad text.
	 */
	protected void handleOwnAttribute() {
		final String headerBackground = element.getAttribute("headerBackground");
		if (headerBackground != null) {
			handledAttribute("headerBackground");
			widget.setHeaderBackground(new ColorType(headerBackground).value());
		}

		final String headerBackimage = element.getAttribute("headerBackimage");
		if (headerBackimage != null) {
			handledAttribute("headerBackimage");
			widget.setHeaderBackimage(new ImageType(headerBackimage).value());
		}

		final String headerForeground = element.getAttribute("headerForeground");
		if (headerForeground != null) {
			handledAttribute("headerForeground");
			widget.setHeaderForeground(new ColorType(headerForeground).value());
		}

		final String headerFont = element.getAttribute("headerFont");
		if (headerFont != null) {
			handledAttribute("headerFont");
			widget.setHeaderFont(new FontType(headerFont).value());
		}

		final String headerHeight = element.getAttribute("headerHeight");
		if (headerHeight != null) {
			handledAttribute("headerHeight");
			widget.setHeaderHeight(new IntegerType(headerHeight).value());
		}

		final String headerVisible = element.getAttribute("headerVisible");
		if (headerVisible != null) {
			handledAttribute("headerVisible");
			widget.setHeaderVisible(new BooleanType(headerVisible).value());
		}

		final String itemHeight = element.getAttribute("itemHeight");
		if (itemHeight != null) {
			handledAttribute("itemHeight");
			widget.setItemHeight(new IntegerType(itemHeight).value());
		}

		final String lineVisible = element.getAttribute("lineVisible");
		if (lineVisible != null) {
			handledAttribute("lineVisible");
			widget.setLineVisible(new BooleanType(lineVisible).value());
		}
	}

}
