/*
 * Drives a container's update manager on a rendered tree of root, panel and label, and checks what
 * it reports as changed since the last accepted render. It reports one update per changed element
 * in tree order, keeps the last value per property and lists added children in parent order. The
 * tests also show how removals cancel or replace earlier updates. Each test starts with a fresh
 * session and tree.
 */
package com.cyvonia.dna.ui.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The updates the engine sends after a request: what changed in the element
 * tree since the last render.
 */
class ServerUpdateManagerTest {

	/**
	 * Element that accepts any parent or child and ignores property events, input, actions and
	 * lifecycle hooks, so only the engine's own bookkeeping runs.
	 */
	static class Element extends UIElement {
		@Override
		protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		}

		@Override
		public boolean isValidChild(UIElement element) {
			return true;
		}

		@Override
		public boolean isValidParent(UIElement element) {
			return true;
		}

		@Override
		public void processInput(String inputName, Object inputValue) {
		}

		@Override
		public void processAction(String actionName, EventActionValue actionValue) {
		}

		@Override
		public void postInit() {
		}

		@Override
		public void postDispose() {
		}
	}

	/**
	 * Container whose main root is a virtual root element created in createMain; all its other
	 * callbacks do nothing.
	 */
	static class Container extends UIContainer {
		VirtualRootElement root;

		Container(SituationSPI situation) throws Throwable {
			super(situation, 1, 1, "test", null);
		}

		@Override
		public void createMain() {
			root = new VirtualRootElement(getSituation());
			root.doInit(this);
		}

		@Override
		public VirtualRootElement getMainRootElement() {
			return root;
		}

		@Override
		public void active(boolean active) {
		}

		@Override
		public void deactive() {
		}

		@Override
		public ClientInfo getClientInfo() {
			return null;
		}

		@Override
		public void onActionBefore(Context ctx) {
		}

		@Override
		public void onActionAfter(Context ctx) {
		}

		@Override
		public void stateMonitorCheck(Context ctx) {
		}

		@Override
		public boolean processException(Throwable e) {
			return false;
		}

		@Override
		public void initClientInfo(JSONObject clientInfo) {
		}
	}

	Container container;
	ServerUpdateManager updates;
	Element panel;
	Element label;

	@BeforeEach
	void renderedTree() throws Throwable {
		// A new context of a new session of the default application is the situation the container
		// and root are built in.
		SituationSPI situation = (SituationSPI) AppUtil.getDefaultApp().newSession(null, null).newContext(true);
		container = new Container(situation);
		container.init();
		container.createMain();
		panel = new Element();
		label = new Element();
		container.root.addChild(panel, true);
		panel.addChild(label, true);
		updates = container.getServerUpdateManager();
		// Before any render is accepted, the manager returns null instead of a list.
		assertNull(updates.getServerUpdateInfo(), "the first render sends everything");
		// Reset and then acceptUpdate mark the current tree as rendered, so each test sees only
		// its own changes.
		updates.reset();
		updates.acceptUpdate();
	}

	private static List<UIElement> list(Iterator<UIElement> it) {
		List<UIElement> list = new ArrayList<UIElement>();
		while (it.hasNext()) {
			list.add(it.next());
		}
		return list;
	}

	@Test
	void changesAreRecordedPerElementInTreeOrder() {
		label.setProperty("text", "a");
		label.setProperty("text", "b");
		label.setProperty("color", 1);
		Element button = new Element();
		Element first = new Element();
		panel.addChild(button, true);
		// Inserted at index 0, so it comes before the button added just before it.
		panel.addChild(first, 0);

		List<ServerElementUpdate<UIElement>> list = updates.getServerUpdateInfo();
		// There are only two updates: the new children appear inside the panel's update, not as
		// updates of their own.
		assertEquals(2, list.size());
		assertSame(panel, list.get(0).getTarget());
		assertSame(label, list.get(1).getTarget());

		ServerElementUpdate<UIElement> labelUpdate = list.get(1);
		// Setting text twice keeps only the last value, and property names come back in the order
		// they were first set.
		assertEquals("b", labelUpdate.getUpdatedPropertyValue("text"));
		Iterator<String> names = labelUpdate.iterateUpdatedPropertyNames();
		assertEquals("text", names.next());
		assertEquals("color", names.next());
		assertFalse(names.hasNext());
		assertFalse(labelUpdate.hasAddedChildren());

		ServerElementUpdate<UIElement> panelUpdate = list.get(0);
		assertArrayEquals(new UIElement[] { first, button }, panelUpdate.getAddedChildren(),
				"added children come in their order in the parent");
		assertFalse(panelUpdate.hasRemovedChildren());
	}

	@Test
	void removingWhatWasAddedInTheSameRequestLeavesNoTrace() {
		Element added = new Element();
		panel.addChild(added, true);
		added.setProperty("text", "x");
		// Removing a child added in the same request cancels the addition and drops its property
		// change. The panel's update is left with no added or removed children, and no update
		// exists for the child.
		panel.removeChild(added);

		ServerElementUpdate<UIElement> panelUpdate = updates.getServerUpdateInfo().get(0);
		assertSame(panel, panelUpdate.getTarget());
		assertFalse(panelUpdate.hasAddedChildren());
		assertFalse(panelUpdate.hasRemovedChildren());
		assertEquals(1, updates.getServerUpdateInfo().size());
	}

	@Test
	void removingARenderedElementDropsItsOwnUpdates() {
		label.setProperty("text", "gone");
		// The label's text change disappears with it; only the panel's update remains, listing the
		// label as removed.
		panel.removeChild(label);

		List<ServerElementUpdate<UIElement>> list = updates.getServerUpdateInfo();
		assertEquals(1, list.size());
		assertTrue(list.get(0).hasRemovedChildren());
		assertEquals(List.of(label), list(list.get(0).iterateRemovedChildren()));
	}

	@Test
	void clearingAParentReplacesItsChildUpdatesByOneRemoveAll() {
		Element added = new Element();
		panel.addChild(added, true);
		label.setProperty("text", "x");
		// Clearing the children folds the added child, the label's change and the removal into a
		// single remove_all property on the panel.
		panel.removeChildren();

		List<ServerElementUpdate<UIElement>> list = updates.getServerUpdateInfo();
		assertEquals(1, list.size());
		ServerElementUpdate<UIElement> panelUpdate = list.get(0);
		assertTrue(panelUpdate.hasUpdatedProperties());
		assertTrue(panelUpdate.iterateUpdatedPropertyNames().next().equals("remove_all"));
		assertFalse(panelUpdate.hasAddedChildren());
		assertFalse(panelUpdate.hasRemovedChildren());
	}
}
