/*
 * Base for adapters that turn server-side element changes into client output and pass client input
 * on to elements. processServerUpdate handles one element update in order: properties, then
 * removed children, then added children, then any held-back child rendering. A full update skips
 * the child steps. New subtrees go through renderAddRecursive, which uses getAdapter to find each
 * child's adapter, and adapters that also implement DelayRenderSupport can hold back a container's
 * children.
 */
package com.cyvonia.dna.ui.engine.adapter;

import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.engine.UIElement;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractIOAdapter<TUIElement extends UIElement, TIOContext extends IOContext>
		implements IOAdapter<TUIElement, TIOContext> {

	@Override
	public void processClientUpdate(TUIElement element, String name, Object value) {
		element.processInput(name, value);
	}

	@Override
	public void processClientAction(TUIElement element, String name, EventActionValue param) {
		element.processAction(name, param);
	}

	@Override
	public boolean processServerUpdate(TIOContext ioContext, ServerElementUpdate<TUIElement> elementUpdate) {
		// Stays false unless processUpdatedProperties reports that it redrew the whole element.
		boolean fullUpdated = false;
		if (elementUpdate.hasUpdatedProperties()) {
			fullUpdated = processUpdatedProperties(ioContext, elementUpdate);

			elementUpdate.getTarget().updateEnded();
		}

		// After a full update, the child and deferred-render steps are skipped.
		if (!fullUpdated) {
			if (elementUpdate.hasRemovedChildren()) {
				processRemovedChildren(ioContext, elementUpdate);
			}

			if (elementUpdate.hasAddedChildren()) {
				processAddedChildren(ioContext, elementUpdate);
			}

			// Runs after additions, so a container whose children were held back gets all of them,
			// new ones included, rendered in one pass.
			if (this instanceof DelayRenderSupport) {
				processDelayRenderSupport(ioContext, elementUpdate);
			}
		}
		return fullUpdated;
	}

	@Override
	public void processServerUpdateEnd(TIOContext ioContext, ServerElementUpdate<TUIElement> elementUpdate) {

	}

	/**
	 * By default this renders the changed properties and returns false. An override that redraws
	 * the whole element returns true, which makes processServerUpdate skip child changes.
	 */
	protected boolean processUpdatedProperties(TIOContext ioContext,
			ServerElementUpdate<TUIElement> elementUpdate) {
		this.renderUpdateProperties(ioContext, elementUpdate);
		return false;
	}

	protected void processAddedChildren(TIOContext ioContext,
			ServerElementUpdate<TUIElement> elementUpdate) {
		this.doProcessAddedChildren(ioContext, elementUpdate);
	}

	protected void doProcessAddedChildren(TIOContext ioContext,
			ServerElementUpdate<TUIElement> elementUpdate) {
		// With delayed rendering, added children are skipped while the target's children are still
		// unrendered, because they are picked up when all the children render together.
		boolean renderAdded = true;
		if (this instanceof DelayRenderSupport) {
			renderAdded = ((DelayRenderSupport) this).isChildrenRendered(elementUpdate.getTarget());
		}

		if (renderAdded) {
			UIElement[] addedChildren = elementUpdate.getAddedChildren();

			if (addedChildren != null) {
				// True only when every current child is new: 3 children with 3 added gives true,
				// and 5 children with 2 added gives false.
				boolean append = elementUpdate.getTarget().getChildrenCount() == addedChildren.length;
				for (int i = 0; i < addedChildren.length; i++) {
					UIElement added = addedChildren[i];
					// Each added child is rendered by the adapter for its own type, with
					// addByParent false because it arrives through an update, not through its
					// parent's render.
					AbstractIOAdapter<UIElement, TIOContext> adapter = getAdapter(ioContext, added);
					adapter.renderAddRecursive(ioContext, added, false, append);
				}
			}
		}
	}

	protected void processRemovedChildren(TIOContext ioContext, ServerElementUpdate<TUIElement> elementUpdate) {
		Iterator<UIElement> it = elementUpdate.iterateRemovedChildren();
		while (it.hasNext()) {
			UIElement child = it.next();
			AbstractIOAdapter<UIElement, TIOContext> adapter = getAdapter(ioContext, child);
			adapter.renderDispose(ioContext, child);
		}
	}

	protected void processDelayRenderSupport(TIOContext ioContext,
			ServerElementUpdate<TUIElement> elementUpdate) {
		this.renderChildrenOfDelayRenderSupport(ioContext, elementUpdate.getTarget());
	}

	/**
	 * Renders the element and marks it rendered before descending, so a parent's output comes
	 * before its children's.
	 */
	protected void renderAddRecursive(TIOContext ioContext, TUIElement element, boolean addByParent, boolean append) {
		this.renderAdd(ioContext, element, addByParent, append);
		//rendered
		element.renderEnded();

		this.renderChildren(ioContext, element);
	}

	protected abstract void renderAdd(TIOContext ioContext, TUIElement element, boolean addByParent, boolean append);

	protected abstract void renderDispose(TIOContext ioContext, TUIElement element);

	protected abstract void renderUpdateProperties(TIOContext ioContext, ServerElementUpdate<TUIElement> elementUpdate);

	/**
	 * Renders the children once, and only if the target wants them at once and they are not yet
	 * marked rendered. Marking them afterwards stops a second pass.
	 */
	protected void renderChildrenOfDelayRenderSupport(TIOContext ioContext, TUIElement target) {
		DelayRenderSupport delayRenderSupport = (DelayRenderSupport) this;
		if (delayRenderSupport.isRenderChildrenAtOnce(target) && !delayRenderSupport.isChildrenRendered(target)) {
			renderChildrenDirectly(ioContext, target);
			delayRenderSupport.setChildrenRendered(target);
		}
	}

	/**
	 * Under DelayRenderSupport, children render here only when isRenderChildrenAtOnce holds, and
	 * they are marked rendered first. Otherwise they stay unrendered, and later added children are
	 * skipped too.
	 */
	protected void renderChildren(TIOContext ioContext, TUIElement element) {
		boolean renderChildren = true;
		if (this instanceof DelayRenderSupport) {
			DelayRenderSupport delayRenderSupport = (DelayRenderSupport) this;
			if (delayRenderSupport.isRenderChildrenAtOnce(element)) {
				renderChildren = true;
				delayRenderSupport.setChildrenRendered(element);
			} else {
				renderChildren = false;
			}
		}
		if (renderChildren) {
			renderChildrenDirectly(ioContext, element);
		}
	}

	/**
	 * Every child is rendered with addByParent and append both true, and a null child list renders
	 * nothing.
	 */
	protected final void renderChildrenDirectly(TIOContext ioContext, TUIElement element) {
		List<UIElement> children = element.getChildren();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				UIElement child = children.get(i);
				AbstractIOAdapter<UIElement, TIOContext> adapter = getAdapter(ioContext, child);
				adapter.renderAddRecursive(ioContext, child, true, true);
			}
		}
	}

	@Deprecated
	protected abstract boolean canProcessPropertiesUpdate(ServerElementUpdate<TUIElement> elementUpdate);

	protected abstract <T extends UIElement> AbstractIOAdapter<T, TIOContext> getAdapter(TIOContext ioContext, T child);

}
