/*
 * Dispatches UI events from a WidgetElement to the listeners registered on it. Every method reads
 * one listener interface's array from the element with getListeners and returns at once if the
 * array is null. Otherwise it hands the element's fireEvent a Runnable, together with the event,
 * and that Runnable calls one listener method on each entry in index order. The panel, focus and
 * tree dispatchers first check the event's method string and return for any value they do not
 * handle, then use that string to pick the listener method. The class keeps no state, and element
 * classes such as FileChooserElement call it from their processAction.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.CheckEvent;
import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.events.ClientNotifyEvent;
import com.cyvonia.dna.ui.wt.events.ClientNotifyListener;
import com.cyvonia.dna.ui.wt.events.DesignEvent;
import com.cyvonia.dna.ui.wt.events.DesignListener;
import com.cyvonia.dna.ui.wt.events.DocumentEvent;
import com.cyvonia.dna.ui.wt.events.DocumentListener;
import com.cyvonia.dna.ui.wt.events.FocusEvent;
import com.cyvonia.dna.ui.wt.events.FocusListener;
import com.cyvonia.dna.ui.wt.events.FocusListener2;
import com.cyvonia.dna.ui.wt.events.KeyEvent;
import com.cyvonia.dna.ui.wt.events.KeyListenerWrapper;
import com.cyvonia.dna.ui.wt.events.MouseClickListener;
import com.cyvonia.dna.ui.wt.events.MouseDoubleClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.events.PanelEvent;
import com.cyvonia.dna.ui.wt.events.PopupListener;
import com.cyvonia.dna.ui.wt.events.SelectionChangingEvent;
import com.cyvonia.dna.ui.wt.events.SelectionChangingListener;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.events.SortEvent;
import com.cyvonia.dna.ui.wt.events.SortListener;
import com.cyvonia.dna.ui.wt.events.TreeEvent;
import com.cyvonia.dna.ui.wt.events.TreeListener;
import com.cyvonia.dna.ui.wt.events.WindowEvent;
import com.cyvonia.dna.ui.wt.events.WindowListener;

public class EventUtil {

	/**
	 * Notifies each SelectionListener through widgetSelected; the chooser, font dialog and image
	 * area elements call it when an input_selected_event action arrives.
	 */
	public static void fireWidgetSelected(WidgetElement we,
			final SelectionEvent e) {
		final SelectionListener[] listeners = we.getListeners(SelectionListener.class);
		// A null array ends the call without invoking fireEvent, while an empty array still
		// reaches fireEvent and its Runnable then loops zero times.
		if (listeners == null) {
			return;
		}
		// The listeners array and the event are final locals so the anonymous Runnable can still
		// read them when fireEvent runs it.
		we.fireEvent(new Runnable() {
			@Override
			public void run() {
				for (int k = 0, size = listeners.length; k < size; k++) {
					listeners[k].widgetSelected(e);
				}
			}
		}, e);
	}

	public static void fireClientNotified(WidgetElement we,
			final ClientNotifyEvent e) {
		final ClientNotifyListener[] listeners = we.getListeners(ClientNotifyListener.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < listeners.length; i++) {
					listeners[i].notified(e);
				}

			}
		}, e);
	}

	public static void fireActionPerformed(WidgetElement we, final ActionEvent e) {
		final ActionListener[] listeners = we.getListeners(ActionListener.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < listeners.length; i++) {
					listeners[i].actionPerformed(e);
				}

			}
		}, e);
	}

	public static void fireSmartKeyPressed(WidgetElement we, final KeyEvent e) {
		final KeyListenerWrapper[] listeners = we.getListeners(KeyListenerWrapper.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < listeners.length; i++) {
					listeners[i].smartKeyPressed(e);
				}
			}
		}, e);
	}

	public static void firePanelPopup(WidgetElement we, final PanelEvent e) {
		final String type = e.method;
		// Only panelPopup and panelClose pass; any other method string, including null, returns
		// before listeners are fetched, because the constant sits on the left of equals.
		if (!"panelPopup".equals(type) && !"panelClose".equals(type)) {
			return;
		}
		final PopupListener[] listeners = we.getListeners(PopupListener.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {
			@Override
			public void run() {
				for (final PopupListener l : listeners) {
					// The string is tested again for each listener, and since the guard admitted
					// only two values, exactly one branch runs per listener.
					if ("panelPopup".equals(type)) {
						l.panelPopup(e);
					} else if ("panelClose".equals(type)) {
						l.panelClose(e);
					}
				}
			}
		}, e);
	}

	public static void fireFocusEvent(WidgetElement we, final FocusEvent e) {
		final String type = e.method;
		// Same two-value guard as the panel dispatcher, here for focusGained and focusLost.
		if (!"focusGained".equals(type) && !"focusLost".equals(type)) {
			return;
		}
		final FocusListener[] listeners = we.getListeners(FocusListener.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {
			@Override
			public void run() {
				for (int k = 0, size = listeners.length; k < size; k++) {
					if ("focusGained".equals(type)) {
						listeners[k].focusGained(e);
					} else if ("focusLost".equals(type)) {
						listeners[k].focusLost(e);
					}
				}
			}
		}, e);
	}

	/**
	 * Matches fireFocusEvent but notifies FocusListener2 entries, so a caller that wants both
	 * listener types notified has to call both methods.
	 */
	public static void fireFocusEvent2(WidgetElement we, final FocusEvent e) {
		final String type = e.method;
		if (!"focusGained".equals(type) && !"focusLost".equals(type)) {
			return;
		}
		final FocusListener2[] listeners = we.getListeners(FocusListener2.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {
			@Override
			public void run() {
				for (int k = 0, size = listeners.length; k < size; k++) {
					if ("focusGained".equals(type)) {
						listeners[k].focusGained(e);
					} else if ("focusLost".equals(type)) {
						listeners[k].focusLost(e);
					}
				}
			}
		}, e);
	}

	public static void fireMouseClickEvent(WidgetElement we, final MouseEvent e) {
		final MouseClickListener[] listeners = we.getListeners(MouseClickListener.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {
			@Override
			public void run() {
				for (int k = 0, size = listeners.length; k < size; k++) {
					listeners[k].click(e);
				}
			}
		}, e);
	}

	public static void fireMouseDoubleClickEvent(WidgetElement we,
			final MouseEvent e) {
		final MouseDoubleClickListener[] listeners = we
				.getListeners(MouseDoubleClickListener.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {
			@Override
			public void run() {
				for (int k = 0, size = listeners.length; k < size; k++) {
					listeners[k].doubleClick(e);
				}
			}
		}, e);
	}
	/**
	 * Design events reach only controlResizing; this method calls no other DesignListener method.
	 */
	public static void fireDesignEvent(WidgetElement we,
			final DesignEvent e) {
		final DesignListener[] listeners = we.getListeners(DesignListener.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {
			@Override
			public void run() {
				for (int k = 0, size = listeners.length; k < size; k++) {
					listeners[k].controlResizing(e);
				}
			}
		}, e);
	}

	public static void fireStateChanged(WidgetElement we, final CheckEvent e) {
		final CheckListener[] listeners = we.getListeners(CheckListener.class);
		if (listeners == null) {
			return;
		}

		we.fireEvent(new Runnable() {

			@Override
			public void run() {
				for (final CheckListener l : listeners) {
					l.stateChanged(e);
				}
			}
		}, e);
	}

	public static void fireDocumentUpdated(WidgetElement we,
			final DocumentEvent e) {
		final DocumentListener[] listeners = we
				.getListeners(DocumentListener.class);
		if (listeners == null) {
			return;
		}

		we.fireEvent(new Runnable() {

			@Override
			public void run() {
				for (int i = 0, size = listeners.length; i < size; i++) {
					listeners[i].documentUpdate(e);
				}
			}
		}, e);
	}

	public static void fireWindowClosing(WidgetElement we, final WindowEvent e) {
		final WindowListener[] listeners = we.getListeners(WindowListener.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {

			@Override
			public void run() {
				for (int i = 0, size = listeners.length; i < size; i++) {
					listeners[i].windowClosing(e);
				}

			}
		}, e);
	}

	public static void fireSelectionChanging(WidgetElement we,
			final SelectionChangingEvent e) {
		final SelectionChangingListener[] listeners = we.getListeners(SelectionChangingListener.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {

			@Override
			public void run() {
				for (int i = 0, size = listeners.length; i < size; i++) {
					listeners[i].selectionChanging(e);
				}

			}
		}, e);
	}

	public static void fireDataSorted(WidgetElement we, final SortEvent e) {
		final SortListener[] listeners = we.getListeners(SortListener.class);
		if (listeners == null) {
			return;
		}
		we.fireEvent(new Runnable() {

			@Override
			public void run() {
				for (int i = 0, size = listeners.length; i < size; i++) {
					listeners[i].dataSorted(e);
				}

			}
		}, e);
	}

	public static void fireTreeEvent(WidgetElement we, final TreeEvent e) {
		final String type = e.method;
		// After this guard the method string can only be treeCollapsed or treeExpanded, and the
		// loop below relies on that.
		if (!"treeCollapsed".equals(type) && !"treeExpanded".equals(type)) {
			return;
		}

		final TreeListener[] listeners = we.getListeners(TreeListener.class);
		if (listeners == null) {
			return;
		}

		we.fireEvent(new Runnable() {
			@Override
			public void run() {
				for (final TreeListener l : listeners) {
					if ("treeCollapsed".equals(type)) {
						l.treeCollapsed(e);
					} else {
						l.treeExpanded(e);
					}
				}
			}
		}, e);

	}

}
