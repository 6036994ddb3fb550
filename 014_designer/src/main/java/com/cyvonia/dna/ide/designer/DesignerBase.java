/*
 * Keeps the shared state of a visual designer: one root element tree, the current selection, named
 * groups of context-menu actions, and four listener lists for element, figure, composite and
 * selection events. Element code calls the fire methods to report changes. The verify variants ask
 * each listener in turn and return false at the first veto, while the notify variants return
 * nothing. A single eventEnabled flag silences all of them, and setRootElement uses it so that
 * initializing a loaded tree raises no events. The root is created lazily by getRootElement when
 * none has been set.
 */
package com.cyvonia.dna.ide.designer;

import com.cyvonia.dna.ide.designer.elements.CompositeElement;
import com.cyvonia.dna.ide.designer.elements.FigureElement;
import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.IDesignerElement;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;
import com.cyvonia.dna.ide.designer.elements.ILayoutDataElement;
import com.cyvonia.dna.ide.designer.elements.ILayoutElement;
import com.cyvonia.dna.ide.designer.elements.IRootElement;
import com.cyvonia.dna.ide.designer.elements.LayoutDataElement;
import com.cyvonia.dna.ide.designer.elements.LayoutElement;
import com.cyvonia.dna.ide.designer.elements.RootElement;
import com.cyvonia.dna.ide.designer.events.CompositeEvent;
import com.cyvonia.dna.ide.designer.events.DesignerElementEvent;
import com.cyvonia.dna.ide.designer.events.FigureEvent;
import com.cyvonia.dna.ide.designer.events.ICompositeListener;
import com.cyvonia.dna.ide.designer.events.IDesignerElementListener;
import com.cyvonia.dna.ide.designer.events.IFigureListener;
import com.cyvonia.dna.ide.designer.events.ISelectionListener;
import com.cyvonia.dna.ide.designer.events.SelectionEvent;
import com.cyvonia.dna.ide.designer.toolkit.ToolkitElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import org.eclipse.jface.action.IAction;

public abstract class DesignerBase {
	/**
	 * Each listener list is an ArrayList, so a listener added twice is notified twice, and remove
	 * drops only its first occurrence.
	 */
	private ArrayList<IDesignerElementListener> designerElementListeners = new ArrayList<IDesignerElementListener>();
	private ArrayList<IFigureListener> figureListeners = new ArrayList<IFigureListener>();
	private ArrayList<ICompositeListener> compositeListeners = new ArrayList<ICompositeListener>();
	private ArrayList<ISelectionListener> selectionListeners = new ArrayList<ISelectionListener>();
	/**
	 * Null until setRootElement stores a root or getRootElement builds a default one.
	 */
	private IRootElement rootElement;
	/**
	 * Kept in selection order with no duplicate filtering; subclasses can read or change it
	 * directly, which bypasses selection events.
	 */
	protected ArrayList<IDesignerElement> selectedElements = new ArrayList<IDesignerElement>();
	/**
	 * Maps a group name to its actions in insertion order; HashMap also accepts a null group name.
	 */
	private HashMap<String, ArrayList<IAction>> contextMenus = new HashMap<String, ArrayList<IAction>>();
	/**
	 * This is a single flag, not a counter, so one enableEvent undoes any number of earlier
	 * disableEvent calls.
	 */
	private boolean eventEnabled = true;

	public void addDesignerElementListener(final IDesignerElementListener listener) {
		designerElementListeners.add(listener);
	}

	public void removeDesignerElementListener(final IDesignerElementListener listener) {
		designerElementListeners.remove(listener);
	}

	/**
	 * Returns a new array sized to the list, so toArray fills and returns that same array;
	 * changing it does not change the registered listeners. The other get*Listeners methods work
	 * the same way.
	 */
	public IDesignerElementListener[] getDesignerElementListeners() {
		IDesignerElementListener[] listeners = new IDesignerElementListener[designerElementListeners.size()];
		listeners = designerElementListeners.toArray(listeners);
		return listeners;
	}

	public void addFigureListener(final IFigureListener listener) {
		figureListeners.add(listener);
	}

	public void removeFigureListener(final IFigureListener listener) {
		figureListeners.remove(listener);
	}

	public IFigureListener[] getFigureListeners() {
		IFigureListener[] listeners = new IFigureListener[figureListeners.size()];
		listeners = figureListeners.toArray(listeners);
		return listeners;
	}

	public void addCompositeListener(final ICompositeListener listener) {
		compositeListeners.add(listener);
	}

	public void removeCompositeListener(final ICompositeListener listener) {
		compositeListeners.remove(listener);
	}

	public ICompositeListener[] getCompositeListeners() {
		ICompositeListener[] listeners = new ICompositeListener[compositeListeners.size()];
		listeners = compositeListeners.toArray(listeners);
		return listeners;
	}

	public void addSelectionListener(final ISelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void removeSelectionListener(final ISelectionListener listener) {
		selectionListeners.remove(listener);
	}

	public ISelectionListener[] getSelectionListeners() {
		ISelectionListener[] listeners = new ISelectionListener[selectionListeners.size()];
		listeners = selectionListeners.toArray(listeners);
		return listeners;
	}

	/**
	 * Builds a default root with this designer and a new ToolkitElement and calls init directly.
	 * Unlike setRootElement, it does not walk the children or turn events off, so events fired
	 * while init runs are delivered if events are enabled.
	 */
	public IRootElement getRootElement() {
		if (this.rootElement == null) {
			RootElement root = new RootElement();
			root.setDesigner(this);
			root.setToolkitElement(new ToolkitElement());
			root.init();
			this.rootElement = root;
		}
		return this.rootElement;
	}

	/**
	 * Stores the root before initializing it, so a null argument just clears it and the next
	 * getRootElement builds a fresh default. Events are off while the tree is initialized and are
	 * switched back on unconditionally afterwards, even if they were off before this call.
	 */
	public void setRootElement(final IRootElement rootElement) {
		this.rootElement = rootElement;

		disableEvent();
		initRootElement();
		enableEvent();
	}

	/**
	 * Initializes in three passes so that every figure in the tree is initialized before any
	 * non-figure element. Example: a root holding composite C (with figure F and non-figure N) and
	 * non-figure L is initialized in the order C, F, L, N. If the root still reports uninitialized
	 * after its own attempt, none of its children are touched.
	 */
	private void initRootElement() {
		if (this.rootElement == null) {
			return;
		}
		// An element is initialized only when it is not yet initialized and reports that it can
		// be; every init call in this class uses the same test, so running the walk again skips
		// finished elements.
		if (!this.rootElement.isInitialized() && this.rootElement.isInitializable()) {
			this.rootElement.init();
		}
		if (!this.rootElement.isInitialized()) {
			return;
		}

		for (IFigureElement figure : this.rootElement.getFigureChildren()) {
			if (figure instanceof ICompositeElement) {
				this.initFigureElements((ICompositeElement) figure);
				continue;
			}
			if (!figure.isInitialized() && figure.isInitializable()) {
				figure.init();
			}
		}
		
		// Second pass: the root's own non-figure children, run only after all figures in the tree
		// are done.
		for (IDesignerElement element : this.rootElement.getNonFigureChildren()) {
			if (!element.isInitialized() && element.isInitializable()) {
				element.init();
			}
		}
		// Third pass: the non-figure children of nested composites, walked recursively.
		for (IFigureElement figure : this.rootElement.getFigureChildren()) {
			if (figure instanceof ICompositeElement) {
				this.initNonFigureElements((ICompositeElement) figure);
			}
		}
	}

	/**
	 * Walks figure children depth-first. A composite that stays uninitialized stops the descent,
	 * so the figures beneath it are left as they are.
	 */
	private void initFigureElements(final ICompositeElement composite) {
		if (composite == null) {
			return;
		}
		if (!composite.isInitialized() && composite.isInitializable()) {
			composite.init();
		}
		if (!composite.isInitialized()) {
			return;
		}

		for (IFigureElement figure : composite.getFigureChildren()) {
			if (figure instanceof ICompositeElement) {
				this.initFigureElements((ICompositeElement) figure);
				continue;
			}
			if (!figure.isInitialized() && figure.isInitializable()) {
				figure.init();
			}
		}
	}

	/**
	 * Unlike initFigureElements, this does not check whether the composite itself is initialized,
	 * so the non-figure children of a composite whose init was skipped are still initialized here.
	 */
	private void initNonFigureElements(final ICompositeElement composite) {
		if (composite == null) {
			return;
		}
		for (IDesignerElement element : composite.getNonFigureChildren()) {
			if (!element.isInitialized() && element.isInitializable()) {
				element.init();
			}
		}
		for (IFigureElement figure : composite.getFigureChildren()) {
			if (figure instanceof ICompositeElement) {
				this.initNonFigureElements((ICompositeElement) figure);
			}
		}
	}

	/**
	 * Accepts either the interface or its concrete class and returns a new instance tied to this
	 * designer. The element gets no toolkit element and init is not called, unlike the default
	 * root from getRootElement. Any other class yields null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends IDesignerElement> T createElement(final Class<T> clazz) {
		if (clazz == IRootElement.class || clazz == RootElement.class) {
			RootElement element = new RootElement();
			element.setDesigner(this);
			return (T) element;
		}
		if (clazz == ICompositeElement.class || clazz == CompositeElement.class) {
			CompositeElement element = new CompositeElement();
			element.setDesigner(this);
			return (T) element;
		}
		if (clazz == IFigureElement.class || clazz == FigureElement.class) {
			FigureElement element = new FigureElement();
			element.setDesigner(this);
			return (T) element;
		}
		if (clazz == ILayoutElement.class || clazz == LayoutElement.class) {
			LayoutElement element = new LayoutElement();
			element.setDesigner(this);
			return (T) element;
		}
		if ((Class<?>) clazz == ILayoutDataElement.class || (Class<?>) clazz == LayoutDataElement.class) {
			LayoutDataElement element = new LayoutDataElement();
			element.setDesigner(this);
			return (T) element;
		}
		return null;// 子类可重载此函数以创建其它类型的元素
	}

	/**
	 * Empty in this class; a call has an effect only if a subclass overrides it.
	 */
	public void updateElement(final IDesignerElement element) {

	}

	/**
	 * Also a no-op in this class.
	 */
	public void updateRootElement() {

	}

	/**
	 * Appends without a duplicate check, so selecting the same element twice lists it twice.
	 * Listeners receive a one-element array holding just the new element, not the whole selection.
	 */
	public void addSelectedElement(final IDesignerElement element) {
		if (element == null) {
			throw new NullPointerException("参数element不能为NULL！");
		}
		this.selectedElements.add(element);

		this.fireElementSelected(new IDesignerElement[] { element });
	}

	/**
	 * Only the array itself is checked, so null entries inside it are stored. Listeners receive
	 * the caller's own array, not the full selection.
	 */
	public void addSelectedElements(final IDesignerElement[] elements) {
		if (elements == null) {
			throw new NullPointerException("参数elements不能为NULL！");
		}

		for (IDesignerElement element : elements) {
			this.selectedElements.add(element);
		}

		this.fireElementSelected(elements);
	}

	public void setSelectedElement(final IDesignerElement element) {
		if (element == null) {
			throw new NullPointerException("参数element不能为NULL！");
		}
		// Clearing only after the null check means a rejected call keeps the previous selection;
		// the event then reports only the new element.
		this.selectedElements.clear();
		this.addSelectedElement(element);
	}

	public void setSelectedElements(final IDesignerElement[] elements) {
		if (elements == null) {
			throw new NullPointerException("参数elements不能为NULL！");
		}
		// Same order as setSelectedElement. An empty array clears the selection and still fires an
		// event carrying zero elements.
		this.selectedElements.clear();
		this.addSelectedElements(elements);
	}

	public IDesignerElement[] getSelectedElements() {
		IDesignerElement[] elements = new IDesignerElement[this.selectedElements.size()];
		elements = selectedElements.toArray(elements);
		return elements;
	}

	/**
	 * Removes only the first occurrence and fires no selection event.
	 */
	public void removeSelectedElement(final IDesignerElement element) {
		this.selectedElements.remove(element);
	}

	/**
	 * Creates the group's list on first use. The same action can be added more than once, and
	 * putting an existing list back changes nothing.
	 */
	public void addContextMenuAction(final String groupName, final IAction action) {
		ArrayList<IAction> actionList = this.contextMenus.get(groupName);
		if (actionList == null) {
			actionList = new ArrayList<IAction>();
		}
		actionList.add(action);
		this.contextMenus.put(groupName, actionList);
	}

	/**
	 * Linear search that returns the first action in the group whose id equals actionId. An
	 * unknown group or id gives null, and an action whose id is null makes the equals call throw.
	 */
	public IAction getContextMenuAction(final String groupName, final String actionId) {
		ArrayList<IAction> actionList = this.contextMenus.get(groupName);
		if (actionList == null) {
			return null;
		}
		for (IAction action : actionList) {
			if (action.getId().equals(actionId)) {
				return action;
			}
		}
		return null;
	}

	/**
	 * A group emptied this way stays in the map with an empty list, so getMenuGroupNames still
	 * returns its name.
	 */
	public IAction removeContextMenuAction(final String groupName, final String actionId) {
		ArrayList<IAction> actionList = this.contextMenus.get(groupName);
		if (actionList == null) {
			return null;
		}
		for (IAction action : actionList) {
			if (action.getId().equals(actionId)) {
				// Removing from the list being iterated works here only because the method returns
				// at once, before the iterator advances again.
				actionList.remove(action);
				return action;
			}
		}
		return null;
	}

	public IAction[] removeContextMenuGroup(final String groupName) {
		// Removes the key and fetches its list in one call; null means the group did not exist.
		ArrayList<IAction> actionList = this.contextMenus.remove(groupName);
		if (actionList == null) {
			return null;
		}
		IAction[] actions = new IAction[actionList.size()];
		actions = actionList.toArray(actions);
		return actions;
	}

	public String[] getMenuGroupNames() {
		Set<String> groups = this.contextMenus.keySet();
		String[] groupNames = new String[groups.size()];
		groupNames = groups.toArray(groupNames);
		// String.compareTo is case-sensitive and compares UTF-16 code units, so "Zoom" sorts
		// before "edit".
		Arrays.sort(groupNames, new Comparator<String>() {
			public int compare (final String str1, final String str2) {
				return str1.compareTo(str2);
			}
		});
		return groupNames;
	}

	/**
	 * Returns a new array, but it holds the same action objects, so changes to those actions are
	 * seen through the designer too.
	 */
	public IAction[] getMenuGroup(final String groupName) {
		ArrayList<IAction> actionList = this.contextMenus.get(groupName);
		if (actionList == null) {
			return null;
		}
		IAction[] actions = new IAction[actionList.size()];
		actions = actionList.toArray(actions);
		return actions;
	}

	protected boolean isEventEnabled() {
		return eventEnabled;
	}

	protected void enableEvent() {
		eventEnabled = true;
	}

	protected void disableEvent() {
		eventEnabled = false;
	}

	/**
	 * Each notify method builds a fresh event with this designer as source, fills only the fields
	 * its kind needs and calls listeners in registration order. When events are off it returns
	 * without building anything. A listener that adds or removes a listener of the same kind
	 * during dispatch makes the for-each throw ConcurrentModificationException.
	 */
	public void fireElementCreate(final IDesignerElement element) {
		if (!this.isEventEnabled()) {
			return;
		}
		DesignerElementEvent event = new DesignerElementEvent(this);
		event.element = element;
		for (IDesignerElementListener listener : this.designerElementListeners) {
			listener.elementCreate(event);
		}
	}

	public void fireElementDelete(final IDesignerElement element) {
		if (!this.isEventEnabled()) {
			return;
		}
		DesignerElementEvent event = new DesignerElementEvent(this);
		event.element = element;
		for (IDesignerElementListener listener : this.designerElementListeners) {
			listener.elementDelete(event);
		}
	}

	public void firePropertyChange(final IDesignerElement element, final String propertyName) {
		if (!this.isEventEnabled()) {
			return;
		}
		DesignerElementEvent event = new DesignerElementEvent(this);
		event.element = element;
		event.propertyName = propertyName;
		for (IDesignerElementListener listener : this.designerElementListeners) {
			listener.elementChangeProperty(event);
		}
	}

	/**
	 * Verify methods answer true when events are off, so disabling events also disables every
	 * veto. Otherwise listeners are asked in order, and the first false ends the loop without
	 * consulting later listeners.
	 */
	public boolean fireVerifyElementCreate(final IDesignerElement element) {
		if (!this.isEventEnabled()) {
			return true;
		}
		DesignerElementEvent event = new DesignerElementEvent(this);
		event.element = element;
		for (IDesignerElementListener listener : this.designerElementListeners) {
			if (!listener.verifyCreate(event)) {
				return false;
			}
		}
		return true;
	}

	public boolean fireVerifyElementDelete(final IDesignerElement element) {
		if (!this.isEventEnabled()) {
			return true;
		}
		DesignerElementEvent event = new DesignerElementEvent(this);
		event.element = element;
		for (IDesignerElementListener listener : this.designerElementListeners) {
			if (!listener.verifyDelete(event)) {
				return false;
			}
		}
		return true;
	}

	public boolean fireVerifyElementChangeProperty(final IDesignerElement element, final String propertyName) {
		if (!this.isEventEnabled()) {
			return true;
		}
		DesignerElementEvent event = new DesignerElementEvent(this);
		event.element = element;
		event.propertyName = propertyName;
		for (IDesignerElementListener listener : this.designerElementListeners) {
			if (!listener.verifyChangeProperty(event)) {
				return false;
			}
		}
		return true;
	}

	public void fireFigureMove(final IFigureElement element) {
		if (!this.isEventEnabled()) {
			return;
		}
		FigureEvent event = new FigureEvent(this);
		event.element = element;
		for (IFigureListener listener : this.figureListeners) {
			listener.figureMove(event);
		}
	}

	public void fireFigureResize(final IFigureElement element) {
		if (!this.isEventEnabled()) {
			return;
		}
		FigureEvent event = new FigureEvent(this);
		event.element = element;
		for (IFigureListener listener : this.figureListeners) {
			listener.figureResize(event);
		}
	}

	/**
	 * Among figure events, only this one sets propertyName; move and resize events carry just the
	 * element.
	 */
	public void fireFigureLayoutDataChange(final IFigureElement element, final String propertyName) {
		if (!this.isEventEnabled()) {
			return;
		}
		FigureEvent event = new FigureEvent(this);
		event.element = element;
		event.propertyName = propertyName;
		for (IFigureListener listener : this.figureListeners) {
			listener.figureLayoutDataChange(event);
		}
	}

	public boolean fireVerifyFigureMove(final IFigureElement element) {
		if (!this.isEventEnabled()) {
			return true;
		}
		FigureEvent event = new FigureEvent(this);
		event.element = element;
		for (IFigureListener listener : this.figureListeners) {
			if (!listener.verifyMove(event)) {
				return false;
			}
		}
		return true;
	}

	public boolean fireVerifyFigureResize(final IFigureElement element) {
		if (!this.isEventEnabled()) {
			return true;
		}
		FigureEvent event = new FigureEvent(this);
		event.element = element;
		for (IFigureListener listener : this.figureListeners) {
			if (!listener.verifyResize(event)) {
				return false;
			}
		}
		return true;
	}

	public void fireCompositeAddChild(final ICompositeElement composite,
			final IDesignerElement child) {
		if (!this.isEventEnabled()) {
			return;
		}
		CompositeEvent event = new CompositeEvent(this);
		event.composite = composite;
		event.child = child;
		for (ICompositeListener listener : this.compositeListeners) {
			listener.childAdd(event);
		}
	}

	public void fireCompositeRemoveChild(final ICompositeElement composite,
			final IDesignerElement child) {
		if (!this.isEventEnabled()) {
			return;
		}
		CompositeEvent event = new CompositeEvent(this);
		event.composite = composite;
		event.child = child;
		for (ICompositeListener listener : this.compositeListeners) {
			listener.childRemove(event);
		}
	}

	/**
	 * Only composite is set; child and propertyName keep whatever values a new CompositeEvent
	 * starts with.
	 */
	public void fireCompositeChangeLayout(final ICompositeElement composite) {
		if (!this.isEventEnabled()) {
			return;
		}
		CompositeEvent event = new CompositeEvent(this);
		event.composite = composite;
		for (ICompositeListener listener : this.compositeListeners) {
			listener.layoutChange(event);
		}
	}

	public void fireCompositeChangeLayoutProperty(final ICompositeElement composite, final String propertyName) {
		if (!this.isEventEnabled()) {
			return;
		}
		CompositeEvent event = new CompositeEvent(this);
		event.composite = composite;
		event.propertyName = propertyName;
		for (ICompositeListener listener : this.compositeListeners) {
			listener.layoutChangeProperty(event);
		}
	}

	public boolean fireVerifyCompositeAddChild(final ICompositeElement composite,
			final IDesignerElement child) {
		if (!this.isEventEnabled()) {
			return true;
		}
		CompositeEvent event = new CompositeEvent(this);
		event.composite = composite;
		event.child = child;
		for (ICompositeListener listener : this.compositeListeners) {
			if (!listener.verifyAddChild(event)) {
				return false;
			}
		}
		return true;
	}

	public boolean fireVerifyCompositeRemoveChild(final ICompositeElement composite,
			final IDesignerElement child) {
		if (!this.isEventEnabled()) {
			return true;
		}
		CompositeEvent event = new CompositeEvent(this);
		event.composite = composite;
		event.child = child;
		for (ICompositeListener listener : this.compositeListeners) {
			if (!listener.verifyRemoveChild(event)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The selection setters call this after updating the list, so a listener that calls
	 * getSelectedElements sees the new selection. When events are off, the selection still changes
	 * but no listener is told.
	 */
	public void fireElementSelected(final IDesignerElement[] elements) {
		if (!this.isEventEnabled()) {
			return;
		}
		SelectionEvent event = new SelectionEvent(this);
		event.elements = elements;
		for (ISelectionListener listener : this.selectionListeners) {
			listener.elementSelected(event);
		}
	}
}
