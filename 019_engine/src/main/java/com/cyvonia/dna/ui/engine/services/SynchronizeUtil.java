/*
 * Applies one client message to the server-side UI and then writes the server's pending changes
 * back. processUpdateMessage walks the message's "update-info" in a fixed order: property values
 * go to each element's input adapter, then focus is set, the update manager accepts the update,
 * the before hook runs, the actions run one by one, the after hook runs, and queued tasks are
 * processed. renderUpdateToClient either refreshes the whole main root or arranges the queued
 * element updates into a tree by ancestry. It then renders that tree depth first, skipping
 * elements whose ancestor was already fully redrawn and elements a delay-render parent has not
 * shown yet, and finally renders actions.
 */
package com.cyvonia.dna.ui.engine.services;

import com.cyvonia.dna.core.spi.diag.event.ClientActionEvent;
import com.cyvonia.dna.core.spi.diag.event.DiagEventManager;
import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.engine.ServerElementUpdateNode;
import com.cyvonia.dna.ui.engine.ServerUpdateManager;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.VirtualRootElement;
import com.cyvonia.dna.ui.engine.adapter.DelayRenderSupport;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.engine.adapter.IOAdapterFactory;
import com.cyvonia.dna.ui.engine.adapter.IOContext;
import com.cyvonia.dna.ui.engine.adapter.InputAdapter;
import com.cyvonia.dna.ui.engine.adapter.OutputAdapter;
import com.cyvonia.dna.ui.engine.adapter.VirtualRootIOAdapter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SynchronizeUtil {

	/**
	 * Per-thread record of the element whose action ran first; processAction sets it only while it
	 * is empty and reads it back to tag the diagnostic event with a layer.
	 */
	public final static ThreadLocal<UIElement> actionElementHolder = new ThreadLocal<UIElement>();

	public static void processUpdateMessage(UIChannel channel, JSONObject clientMessage) throws Throwable {
		UIContainer uiContainer = channel.getUIContainer();
		// The adapter factory depends on the client's UI type, so the same element class can be
		// handled differently per client kind.
		IOAdapterFactory<? extends IOContext> adapterFactory = uiContainer.getUIAdapterFactory(channel.getClientDescriptor().getUIType());
		if (clientMessage.has("update-info")) {
			JSONObject clientUpdateInfo = clientMessage.getJSONObject("update-info");
			if (clientUpdateInfo.has("update-uielements")) {
				JSONObject updateElementInfos = clientUpdateInfo.getJSONObject("update-uielements");
				Iterator<String> updateElementIdIt = updateElementInfos.keys();
				while (updateElementIdIt.hasNext()) {
					String updateElementId = updateElementIdIt.next();
					UIElement updateElement = uiContainer.getUIElementByEid(updateElementId);
					// Ids the container no longer knows are skipped silently, along with all their
					// property values.
					if (updateElement != null) {
						JSONObject updatePropertyInfos = updateElementInfos.getJSONObject(updateElementId);
						Iterator<String> updatePropertyNameIt = updatePropertyInfos.keys();
						while (updatePropertyNameIt.hasNext()) {
							String propertyName = updatePropertyNameIt.next();
							Object propertyValue = updatePropertyInfos.get(propertyName);
							// The adapter is chosen by the element's runtime class, so each
							// element class needs an input adapter registered in this factory.
							InputAdapter<UIElement> adapter = (InputAdapter<UIElement>) adapterFactory.getIOAdapter(updateElement.getClass());
							adapter.processClientUpdate(updateElement, propertyName, propertyValue);
						}
					}
				}
			}
			if (clientUpdateInfo.has("focus-eid")) {
				String focusUIElementId = clientUpdateInfo.getString("focus-eid");
				UIElement focusElement = uiContainer.getUIElementByEid(focusUIElementId);
				uiContainer.setFocusElement(focusElement);
			}
			// Client property changes are applied before any action runs, so action handlers see
			// the values the user just typed.
			uiContainer.getServerUpdateManager().acceptUpdate();
			// Action Before
			uiContainer.onActionBefore(channel.getContext());

			if (clientUpdateInfo.has("actions")) {
				JSONArray jsons = clientUpdateInfo.getJSONArray("actions");
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject actionInfo = jsons.getJSONObject(i);
					processAction(channel, actionInfo);
				}
			}

			// Action After
			uiContainer.onActionAfter(channel.getContext());

			uiContainer.processTasks();
		}
	}

	public static final void renderUpdateToClient(UIChannel channel, IOContext ioContext) throws Throwable {
		UIContainer uiContainer = channel.getUIContainer();
		IOAdapterFactory<? extends IOContext> adapterFactory = uiContainer.getUIAdapterFactory(channel.getClientDescriptor().getUIType());
		ServerUpdateManager serverUpdateManager = uiContainer.getServerUpdateManager();

		ioContext.preRender();
		if (serverUpdateManager.isUpdateAll()) {
			VirtualRootIOAdapter.INSTANCE.processRefresh(ioContext, uiContainer.getMainRootElement());
		} else {
			List<ServerElementUpdate<UIElement>> serverUpdateList = serverUpdateManager.getServerUpdateInfo();
			if (serverUpdateList != null) {
				ServerElementUpdateNode rootNode = buildUpdateTree(serverUpdateList);
				renderUpdateNode(rootNode, channel, ioContext, new HashSet<UIElement>(), adapterFactory);
			}
		}

		renderActions(ioContext);

	}

	/**
	 * Runs a single client action. An entry without "eid" or "name" makes org.json throw; every
	 * "value" key is optional, and absent ones leave the EventActionValue at its defaults.
	 */
	private final static void processAction(UIChannel channel, JSONObject actionInfo) throws Throwable {
		UIContainer uiContainer = channel.getUIContainer();
		IOAdapterFactory<? extends IOContext> adapterFactory = uiContainer.getUIAdapterFactory(channel.getClientDescriptor().getUIType());
		String actionElementId = actionInfo.getString("eid");
		String actionName = actionInfo.getString("name");
		EventActionValue evenActiontValue = new EventActionValue();
		if (actionInfo.has("value")) {
			JSONObject actionValue = actionInfo.getJSONObject("value");
			if (actionValue.has("method-name")) {
				evenActiontValue.setMethodName(actionValue.getString("method-name"));
			}
			if (actionValue.has("item-eid")) {
				evenActiontValue.setItemEid(actionValue.getString("item-eid"));
			}
			if (actionValue.has("key-alt")) {
				evenActiontValue.setKeyAlt(actionValue.getBoolean("key-alt"));
			}
			if (actionValue.has("key-ctrl")) {
				evenActiontValue.setKeyCtrl(actionValue.getBoolean("key-ctrl"));
			}
			if (actionValue.has("key-shift")) {
				evenActiontValue.setKeyShift(actionValue.getBoolean("key-shift"));
			}
			if (actionValue.has("custom1")) {
				evenActiontValue.setCustom1(actionValue.getString("custom1"));
			}
			if (actionValue.has("custom2")) {
				evenActiontValue.setCustom2(actionValue.getString("custom2"));
			}
			if (actionValue.has("custom3")) {
				evenActiontValue.setCustom3(actionValue.getString("custom3"));
			}
			if (actionValue.has("custom4")) {
				evenActiontValue.setCustom4(actionValue.getString("custom4"));
			}
			if (actionValue.has("button-type")) {
				evenActiontValue.setButtonType(actionValue.getInt("button-type"));
			}
		}
		UIElement actionElement = uiContainer.getUIElementByEid(actionElementId);
		if (actionElement != null) {
			if (actionElementHolder.get() == null) {
				actionElementHolder.set(actionElement);
			}
			InputAdapter<UIElement> adapter = (InputAdapter<UIElement>) adapterFactory.getIOAdapter(actionElement.getClass());

			// The diagnostic event is started before the adapter call so its timing covers the
			// whole action, including a failure.
			ClientActionEvent event = DiagEventManager.createEventInstance(ClientActionEvent.class);
			event.start();
			try {
				adapter.processClientAction(actionElement, actionName, evenActiontValue);
			} catch (Throwable e) {
				channel.getContext().exception(e);
				if (!uiContainer.processException(e)) {
					throw e;
				}
			} finally {
				// This runs on success and failure alike, and the event is finished only when the
				// holder element has a non-empty layer.
				channel.getContext().resolveTrans();
				final UIElement element = actionElementHolder.get();
				if(element != null) {
					final String layer = element.getSituation().getLayer();
					if(!layer.isEmpty()) {
						event.setLayer(layer);
						event.finish();
					}
				}
			}
		}
	}

	/**
	 * Expects the list in an order where each element's updates follow its ancestors'. For [A, B
	 * under A, C not under A], A hangs from the root and B from A. For C, the walk climbs from B
	 * to A to the root, whose update is null, so C becomes a child of the root.
	 */
	private final static ServerElementUpdateNode buildUpdateTree(List<ServerElementUpdate<UIElement>> serverUpdateList) {
		ServerElementUpdateNode rootNode = new ServerElementUpdateNode();
		ServerElementUpdateNode currentNode = rootNode;

		for (int i = 0; i < serverUpdateList.size(); i++) {
			ServerElementUpdate<UIElement> elementUpdate = serverUpdateList.get(i);
			// The loop stops at the root node because the root is the only node built without an
			// update.
			while (currentNode.getElementUpdate() != null) {
				if (isAncestor(currentNode.getElementUpdate().getTarget(), elementUpdate.getTarget())) {
					break;
				} else {
					currentNode = currentNode.getParent();
				}
			}
			ServerElementUpdateNode newNode = new ServerElementUpdateNode(elementUpdate, currentNode);
			currentNode = newNode;
		}
		return rootNode;
	}

	/**
	 * Renders a node, then its children, then closes the node. A true result from
	 * processServerUpdate means the target was redrawn in full, so it joins fullUpdatedElements
	 * and existAncestor skips every descendant. A false result means an incremental update whose
	 * processServerUpdateEnd runs after the children have written theirs.
	 */
	private final static void renderUpdateNode(ServerElementUpdateNode updateNode, UIChannel channel, IOContext ioContext, Set<UIElement> fullUpdatedElements, IOAdapterFactory<? extends IOContext> adapterFactory) {
		ServerElementUpdate<UIElement> serverElementUpdate = updateNode.getElementUpdate();
		OutputAdapter<UIElement, IOContext> adapter = null;
		boolean updated = false;
		if (serverElementUpdate != null) {
			UIElement target = serverElementUpdate.getTarget();
			// Only the target's parents are checked, so two updates for the same element are both
			// rendered.
			if (isRendered(channel, target) && !existAncestor(fullUpdatedElements, target)) {
				if (target instanceof VirtualRootElement) {
					adapter = (OutputAdapter) VirtualRootIOAdapter.INSTANCE;
				} else {
					adapter = (OutputAdapter) adapterFactory.getIOAdapter(target.getClass());
				}
				if (adapter.processServerUpdate(ioContext, serverElementUpdate)) {
					fullUpdatedElements.add(target);
				} else {
					updated = true;
				}
			}
		}
		List<ServerElementUpdateNode> children = updateNode.getChildren();
		for (int i = 0; i < children.size(); i++) {
			renderUpdateNode(children.get(i), channel, ioContext, fullUpdatedElements, adapterFactory);
		}
		if (updated) {
			adapter.processServerUpdateEnd(ioContext, serverElementUpdate);
		}
	}

	/**
	 * Lifts testChild to testParent's depth and compares identity, so an element counts as its own
	 * ancestor. If testChild is shallower, it is compared unchanged and the result is false.
	 */
	private final static boolean isAncestor(UIElement testParent, UIElement testChild) {
		while (testChild.getDepth() > testParent.getDepth()) {
			testChild = testChild.getParent();
		}
		if (testChild == testParent) {
			return true;
		}
		return false;
	}

	private static void renderActions(IOContext ioContext) throws Throwable {
		ioContext.renderActions();
	}

	/**
	 * An element with no parent counts as rendered. Otherwise every parent adapter that supports
	 * delayed rendering must report the child as rendered, checked up to the top.
	 */
	private final static boolean isRendered(UIChannel channel, UIElement element) {
		UIElement parentElement = element.getParent();
		if (parentElement == null) {
			return true;
		}
		IOAdapterFactory<? extends IOContext> adapterFactory = channel.getUIContainer().getUIAdapterFactory(channel.getClientDescriptor().getUIType());
		OutputAdapter<UIElement, IOContext> parentAdapter = (OutputAdapter<UIElement, IOContext>) adapterFactory.getIOAdapter(parentElement.getClass());
		if ((parentAdapter instanceof DelayRenderSupport) && !((DelayRenderSupport) parentAdapter).isChildrenRendered(element)) {
			return false;
		} else {
			return isRendered(channel, parentElement);
		}
	}

	/**
	 * Checks only strict ancestors, not the element itself.
	 */
	private final static boolean existAncestor(Set<UIElement> elements, UIElement child) {
		UIElement parent = child.getParent();
		while (parent != null) {
			if (elements.contains(parent)) {
				return true;
			}
			parent = parent.getParent();
		}
		return false;
	}
}
