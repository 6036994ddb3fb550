/*
 * Forwards widget initialization and disposal as INITED and DISPOSED to separately bound form
 * methods, letting a form react to a widget's lifecycle with the widget event as argument.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.events.WidgetListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormWidgetListener extends FormListener implements
		WidgetListener {
	
	public enum METHOD implements FormMethod{
		DISPOSED,INITED
	}
	
	public FormWidgetListener(Form<?> form) {
		super(form);
	}

	@Override
	public void widgetDisposed(WidgetEvent e) {
		exec(METHOD.DISPOSED,e);
	}

	@Override
	public void widgetInited(WidgetEvent e) {
		exec(METHOD.INITED,e);
	}

}
