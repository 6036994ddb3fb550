/*
 * Base for modal-style dialogs built on a Window. Subclasses build their contents in
 * createContent, which runs inside this constructor. Buttons typically get an ActionListenerImpl
 * holding a return code. When pressed, it records that code, notifies the dialog's own selection
 * listeners and closes the window. Most other methods forward to the Window.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.events.WindowListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.util.JsFileDescriptor;

import java.util.ArrayList;

public abstract class Dialog {

	protected static JsFileDescriptor jsFile = JsFileDescriptor.getDescriptor("com.cyvonia.dna.ui.wt", "/js/custom_handler.js");

	protected int style;

	protected Window window;

	/**
	 * Dialog-level listeners, kept separately from the window's listeners and called only by
	 * fireWigetSelected.
	 */
	private java.util.List<SelectionListener> listeners;
	
	private int returnCode;

	public Dialog(int style) {
		super();
		this.style = style;
		window = new Window(style);
		listeners = new ArrayList<SelectionListener>();
		// Runs during construction, so subclass field initializers have not run yet when
		// createContent executes.
		createContent();
	}

	protected abstract void createContent();

	public int getReturnCode() {
		// Reading the result requires read privilege on the window's element.
		JWTUtil.checkReadPrivilege(this.window.element);
		return returnCode;
	}

	public void setTitle(String title) {
		window.setTitle(title);
	}
	
	public void setIcon(ImageDescriptor icon) {
		window.setIcon(icon);
	}

	public void setSize(int width, int height) {
		window.setSize(width, height);
	}

	public void setLocation(int x, int y) {
		window.setLocation(x, y);
	}

	public void close() {
		window.close();
	}

	public void pack() {
		window.pack();
	}

	public void unpack() {
		window.unpack();
	}

	public void addSelectionListener(SelectionListener l) {
		JWTUtil.checkWritePrivilege(this.window.element);
		if(l == null){
			return;
		}
		// Duplicates are detected by identity, so the same listener object is added only once.
		for(int k = 0; k < listeners.size(); k++){
			if(listeners.get(k) == l){
				return;
			}
		}
		listeners.add(l);
	}

	public void removeSelectionListener(SelectionListener l) {
		JWTUtil.checkWritePrivilege(this.window.element);
		if(l == null){
			return;
		}
		// List.remove removes the first element equal to l.
		listeners.remove(l);
	}

	public void open() {
		window.open();
	}

	public void addWindowListener(WindowListener l) {
		window.addWindowListener(l);
	}
	
	public void removeWindowListener(WindowListener l) {
		window.removeWindowListener(l);
	}
	
	protected void fireWigetSelected(SelectionEvent e) {
		for(int k = 0; k < listeners.size(); k++){
			listeners.get(k).widgetSelected(e);
		}
	}

	protected class ActionListenerImpl implements ActionListener {
		private int returnCode;
		
		public ActionListenerImpl(int returnCode) {
			super();
			this.returnCode = returnCode;
		}

		/**
		 * Listeners invoked by fireWigetSelected can already read the new value through
		 * getReturnCode; only after they return is the window closed.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			/**
			 * 首先设置返回值
			 */
			Dialog.this.returnCode = returnCode;
			fireWigetSelected(new SelectionEvent(e.widget));
			Dialog.this.close();
		}
	}
	
}
