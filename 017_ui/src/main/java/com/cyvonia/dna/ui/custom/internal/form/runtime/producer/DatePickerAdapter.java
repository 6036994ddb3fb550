/*
 * Form producer named "DatePicker" that builds a DatePicker in the parent and applies the
 * element's own "date" attribute, parsed by DateType, as the initial date.
 */
package com.cyvonia.dna.ui.custom.internal.form.runtime.producer;

import com.cyvonia.dna.ui.custom.combo.DatePicker;
import com.cyvonia.dna.ui.form.runtime.producer.WidgetProducer;
import com.cyvonia.dna.ui.form.type.DateType;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class DatePickerAdapter extends WidgetProducer<DatePicker> {

	public DatePickerAdapter() {
		super("DatePicker");
	}

	@Override
	protected DatePicker createWidget(Widget parent, int style) {
		return new DatePicker((Composite) (Object) parent, style);
	}

	protected void handleOwnAttribute() {
		String date = this.element.getAttribute("date");
		if (date != null) {
			// Marked handled only when the attribute is present; when it is absent, the widget's
			// date is left untouched.
			this.handledAttribute("date");
			this.widget.setDate(new DateType(date).value());
		}
	}

	protected void initChildren() {
		// do nothing
	}

}
