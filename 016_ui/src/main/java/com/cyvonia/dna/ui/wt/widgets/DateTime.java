/*
 * Wraps a DateTimeElement as a control that exposes the date and its fields and reports selection
 * changes. Setting the date from code fires the same selection event path that user input does.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.internal.elements.DateTimeElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import java.util.Date;

public class DateTime extends Control {
	private DateTimeElement de;

	public DateTime(Composite parent) {
		this(parent, 0);
	}

	public DateTime(Composite parent, int style) {
		super(parent, checkStyle(style));
		de = (DateTimeElement)this.getUIElement();
	}
	
	static int checkStyle(int style) {
		// Passes the style through checkBits against the values 32 and 128 before the element is
		// created.
		return checkBits(style, 32, 128, 0, 0, 0, 0);
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		// Called from the Widget constructor; the DateTimeElement created here is the one cast
		// into de.
		return new DateTimeElement(style);
	}
	
	public void addSelectionListener(SelectionListener l){
		de.addListener(SelectionListener.class, l);
	}

	public void removeSelectionListener(SelectionListener l){
		de.removeListener(SelectionListener.class, l);
	}

	public int getYear(){
		return de.getYear();
	}

	public int getMonth(){
		return de.getMonth();
	}

	public int getDay(){
		return de.getDay();
	}

	public int getHours(){
		return de.getHours();
	}

	public int getMinutes(){
		return de.getMinutes();
	}

	public int getSeconds(){
		return de.getSeconds();
	}

	public Date getDate(){
		return de.getDate();
	}

	/**
	 * The new date is stored first. Then the server-side selection event is processed, and a
	 * client "selection" directive is queued so the browser side is told of the change as well.
	 */
	public void setDate(Date date){
		de.setDate(date);
		de.processAction("input_selected_event", null);
		de.createClientEventDirective("selection");
	}
	
}
