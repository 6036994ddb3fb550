/*
 * Creates a Spinner in a Composite parent and applies its optional numeric attributes, each parsed
 * by IntegerType and skipped when absent; it has no child elements.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Spinner;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class SpinnerProducer extends AbstractProducer<Spinner> {

	public SpinnerProducer() {
		super("Spinner");
	}

	@Override
	protected void handleOwnAttribute() {
		// Bounds are applied before the value: maximum, then minimum, then selection, then the two
		// step sizes. For example, maximum="10" minimum="2" value="5" sets 10, then 2, and finally
		// the selection 5.
		String maximum = element.getAttribute("maximum");
		if (maximum != null) {
			handledAttribute("maximum");
			widget.setMaximum(new IntegerType(maximum).value());
		}

		String minimum = element.getAttribute("minimum");
		if (minimum != null) {
			handledAttribute("minimum");
			widget.setMinimum(new IntegerType(minimum).value());
		}

		String value = element.getAttribute("value");
		if (value != null) {
			handledAttribute("value");
			widget.setSelection(new IntegerType(value).value());
		}

		String increment = element.getAttribute("increment");
		if (increment != null) {
			handledAttribute("increment");
			widget.setIncrement(new IntegerType(increment).value());
		}

		String pageIncrement = element.getAttribute("pageIncrement");
		if (pageIncrement != null) {
			handledAttribute("pageIncrement");
			widget.setPageIncrement(new IntegerType(pageIncrement).value());
		}
	}

	@Override
	protected Spinner createWidget(Widget parent, int style) {
		return new Spinner((Composite) parent, style);
	}
}
