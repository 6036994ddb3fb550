/*
 * Opens UI entries in a fresh UITestSession for each test and checks what the DisplayContainer
 * does with them. The tests cover building the entry under the main shell, recording server
 * updates for widget changes, refusing writes outside the active UI thread, reporting entry
 * failures and handing out close-notify marks. DemoEntry keeps its widgets in static fields so the
 * tests can reach what createUI built; FailingEntry throws from createUI.
 */
package com.cyvonia.dna.ui.wt.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Shell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Opening an entry in a session's DisplayContainer and the server updates that
 * widget changes produce (the synchronize job), on the DNA core of 003.
 */
class DisplayContainerTest {

	/** the entry the tests open: a label and a button that changes it */
	public static class DemoEntry implements UIEntry {
		/**
		 * Static so the tests see the widgets of the most recently opened DemoEntry; each open
		 * overwrites them.
		 */
		static Label label;
		static Button button;

		public void createUI(String[] params, Shell parent) {
			label = new Label(parent);
			// params[0] is the "world" argument that open passes.
			label.setText("hello " + params[0]);
			button = new Button(parent);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					label.setText("clicked");
				}
			});
		}
	}

	public static class FailingEntry implements UIEntry {
		public void createUI(String[] params, Shell parent) {
			throw new IllegalStateException("entry failed");
		}
	}

	private UITestSession ui;

	private DisplayContainer container;

	private DisplayContainer open(String entry) throws Throwable {
		return ui.open(entry, "world");
	}

	@BeforeEach
	void openSession() throws Throwable {
		ui = new UITestSession();
	}

	@AfterEach
	void closeSession() {
		ui.close();
	}

	@Test
	void createMainBuildsTheEntryUnderTheMainShell() throws Throwable {
		container = open("demo");
		Display display = container.getDisplay();
		assertSame(display, Display.getCurrent());
		assertTrue(DisplayContainer.isValidThread());
		Shell shell = display.getMainShell();
		assertSame(container.getMainRootElement(), shell.getUIElement().getParent());
		assertEquals("hello world", DemoEntry.label.getText());
		assertSame(DemoEntry.label.getUIElement(), container.getUIElementByEid(DemoEntry.label.getUIElement().getEid()));
	}

	@Test
	void clientActionGivesThePropertyUpdateOfTheChangedWidget() throws Throwable {
		container = open("demo");
		// After reset and acceptUpdate, the list is expected to hold only the click's effect: one
		// update, on the label, carrying its new text.
		container.getServerUpdateManager().reset();
		container.getServerUpdateManager().acceptUpdate();
		DemoEntry.button.getUIElement().processAction("input_action_event", new EventActionValue());
		List<ServerElementUpdate<UIElement>> updates = container.getServerUpdateManager().getServerUpdateInfo();
		assertEquals(1, updates.size());
		ServerElementUpdate<UIElement> update = updates.get(0);
		assertSame(DemoEntry.label.getUIElement(), update.getTarget());
		assertEquals("clicked", update.getUpdatedPropertyValue("text"));
	}

	@Test
	void addedWidgetIsAnAddedChildOfItsParent() throws Throwable {
		container = open("demo");
		container.getServerUpdateManager().reset();
		container.getServerUpdateManager().acceptUpdate();
		// Creating a widget is reported as an added child on its parent, not as an update of its
		// own.
		Label added = new Label(container.getDisplay().getMainShell());
		List<ServerElementUpdate<UIElement>> updates = container.getServerUpdateManager().getServerUpdateInfo();
		assertEquals(1, updates.size());
		assertSame(container.getDisplay().getMainShell().getUIElement(), updates.get(0).getTarget());
		assertTrue(updates.get(0).hasAddedChild(added.getUIElement()));
	}

	@Test
	void widgetsAreReadOnlyOutsideTheUIThread() throws Throwable {
		container = open("demo");
		// After deactivating and then activating with false, reads still work but setText throws
		// JWTException.
		container.deactive();
		container.active(false);
		assertEquals("hello world", DemoEntry.label.getText());
		assertThrows(JWTException.class, () -> DemoEntry.label.setText("x"));
		container.deactive();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		// A write from another thread while the container is inactive must also fail. An exception
		// there would not fail the test, so it is recorded and checked after join.
		Thread other = new Thread(() -> {
			try {
				DemoEntry.label.setText("x");
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		other.start();
		other.join();
		assertTrue(failure.get() instanceof JWTException);
	}

	@Test
	void entryFailureGoesToTheExceptionHandler() throws Throwable {
		List<Throwable> handled = new ArrayList<Throwable>();
		// Builds the container by hand instead of through open, so the exception handler is
		// installed before createMain runs.
		container = new DisplayContainer(ui.session, "failing", new String[0], null);
		ui.container = container;
		container.init();
		container.initClientInfo(new JSONObject());
		container.active(true);
		container.setExceptionHandler(handled::add);
		container.createMain();
		assertEquals(1, handled.size());
		assertEquals("entry failed", handled.get(0).getMessage());
		// The main shell exists even though createUI threw.
		assertNotNull(container.getDisplay().getMainShell());
	}

	@Test
	void entryFailureShowsTheSystemErrorPage() throws Throwable {
		// Without a custom handler, the failure appears as the single child of the main shell, an
		// ErrorDisplayPage.
		container = open("failing");
		Shell shell = container.getDisplay().getMainShell();
		assertEquals(1, shell.getChildren().length);
		assertTrue(shell.getChildren()[0] instanceof ErrorDisplayPage);
	}

	@Test
	void closeNotifyInfoIsHandedOnOnce() throws Throwable {
		container = open("demo");
		container.getDisplay().markCloseNotify(DemoEntry.label, "unsaved");
		String eid = DemoEntry.label.getUIElement().getEid();
		// The mark reads as the eid, then ",/", the note and ";/". The second read returns null,
		// showing that the info is consumed.
		assertEquals(eid + ",/unsaved;/", container.getMarkInfo());
		assertEquals(null, container.getMarkInfo());
	}
}
