/*
 * Keeps a designer element's children in two ordered lists, one for figure children and one for
 * all others, and offers lookups, recursive searches and hit testing over them. Adding and
 * removing go through addChild and removeChild. These ignore duplicates or absent children and
 * report each real change to the designer, and the verify methods let the designer veto additions
 * and removals. Events are sent only while a designer is attached and this element is initialized.
 * Disposal tears down connected links and children before detaching this element from its parent.
 */
package com.cyvonia.dna.ide.designer.elements;

import java.util.ArrayList;
import java.util.Iterator;

public class CompositeElement extends FigureElement implements ICompositeElement {
	

	private static final long serialVersionUID = 8855255756753548280L;

	public CompositeElement() {
		super();
	}

	/**
	 * 这个方法做了以下工作<br>
	 * 将连接自己的链接和自己的子元素都删除 <br>
	 * 从父节点移除自己
	 * <p>
	 * 
	 */
	@Override
	public void dispose() {
		if (!isInitialized())
			return;
		
		
		// Links are disposed from copies, and children later from the fresh list that getChildren
		// builds, so changes to these lists during disposal cannot break the loops.
		for(ILinkElement link : new ArrayList<ILinkElement>(this.getSourceLinks()))
			link.dispose();
		
		for(ILinkElement link : new ArrayList<ILinkElement>(this.getTargetLinks()))
			link.dispose();
		
		//dispose the children
		for(IDesignerElement elem : this.getChildren())
			elem.dispose();
		
		//remove self
		this.parent.removeChild(this); 

		//fire the event
		fireDelete(); 
		
		// Cleared last because fireDelete above reaches the designer only while this element is
		// still initialized.
		setInitialized(false);
	}

	/**
	 * Figure children in display order; addChild(int, ...) and getFigureChild index into this list
	 * alone.
	 */
	private ArrayList<IFigureElement> figureChildren = new ArrayList<IFigureElement>();
	/**
	 * Children that are not IFigureElement; getChildren lists them after all figure children.
	 */
	private ArrayList<IDesignerElement> nonFigureChildren = new ArrayList<IDesignerElement>();
	
	/**
	 * getChildren中，获得的ArrayList是一个新的ArrayList
	 * 所以需要单独处理
	 * 
	 * @see #getChildren()
	 */
	public void addChild(IDesignerElement child) {
		
		// The child's type picks its list; an element already present is ignored and no event is
		// fired.
		if (child instanceof IFigureElement) {
		
			if (figureChildren.contains((IFigureElement)child))
				return;
			

			figureChildren.add((IFigureElement)child);
		}
		else
		{
			if (nonFigureChildren.contains(child))
				return;
			
			nonFigureChildren.add(child);
		}
		
		fireAddChild(child);
	}
	
	/**
	 * getChildren中，获得的ArrayList是一个新的ArrayList
	 * 所以需要单独处理
	 * @see #getChildren()
	 */
	public void addChild(int index, IDesignerElement child) {
		if (child instanceof IFigureElement) {
			if (figureChildren.contains((IFigureElement)child))
				return;
			
			// The index counts within the figure list alone; ArrayList.add throws
			// IndexOutOfBoundsException when it is below zero or above that list's size.
			figureChildren.add(index, (IFigureElement)child);
		}
		else
		{
			if (nonFigureChildren.contains(child))
				return;
			
			nonFigureChildren.add(index, child);
		}
		
		fireAddChild(child);
	}


	/**
	 * Gives the position within the child's own list, or -1 if absent. Example: figure children
	 * [A, B] and non-figure [C] give C index 0, although getChildren places it at 2.
	 */
	public int getChildIndex(IDesignerElement child) {
		if (child instanceof IFigureElement)
			return figureChildren.indexOf(child);
		else
			return nonFigureChildren.indexOf(child);
	}

	public IFigureElement getFigureChild(int index) {
		return figureChildren.get(index);
	}
	
	public int getFigureChildSize() {
		return figureChildren.size();
	}


	/**
	 * 
	 * 将显示元素和非显示元素都放在一起 <br>
	 * 注意，每次调用，都需要重新构造；所以，
	 * <li>尽量不要频繁调用；<br>
	 * <li>需要多次使用的话，保留引用
	 */
	public ArrayList<IDesignerElement> getChildren() {
		// Figure children come first, then the others, so positions here differ from getChildIndex
		// for non-figure children.
		ArrayList<IDesignerElement> children = new ArrayList<IDesignerElement>(); 
		children.addAll(figureChildren);
		children.addAll(nonFigureChildren);
		return children;
	}
	
	/**
	 * Returns the live list; adding to it directly skips the duplicate check and the add event.
	 */
	public ArrayList<IFigureElement> getFigureChildren() {
		return figureChildren;
	}

	public ArrayList<IDesignerElement> getNonFigureChildren() {
		return nonFigureChildren;
	}
	
	public <T extends IDesignerElement> ArrayList<T> getChildren(Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		for (IDesignerElement child : getChildren()) {
			// Matches the exact runtime class only, so instances of subclasses of clazz are left
			// out.
			if (child.getClass() == clazz) 
				list.add((T)child);
		}
		return list;
	}
	

	/**
	 * 获得所有子孙元素对象
	 * @return
	 */
	public ArrayList<IDesignerElement> getAllChildren() {
		ArrayList<IDesignerElement> children = this.getChildren();
		// Starts with all direct children, then appends each composite child's descendants in
		// turn, so every direct child precedes any deeper one.
		ArrayList<IDesignerElement> list = new ArrayList<IDesignerElement>(children);
		for (IDesignerElement child : children) {
			if (child instanceof ICompositeElement) {
				ICompositeElement elem = (ICompositeElement)child;
				list.addAll(elem.getAllChildren());
			}
		}
		return list;
	}
	
	/**
	 * 获得所有子孙元素中，某个class类型对象
	 * 
	 * @param clazz
	 * @return
	 */
	public <T extends IDesignerElement> ArrayList<T> getAllChildren(Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		// Walks depth first: a matching child is added before the matches found inside it, and
		// only exact classes count.
		for (IDesignerElement child : getChildren()) {
			if (child.getClass() == clazz) 
				list.add((T)child);
			
			if (child instanceof ICompositeElement) {
				ICompositeElement elem = (ICompositeElement)child;
				list.addAll(elem.getAllChildren(clazz));
			}
		}
		
		return list;
	}
	
	/**
	 * 移除子元素 <br>
	 * 事件的移除和元素的移除都统一成一个方法 <br>
	 * 对于删除元素，是不可替代的
	 */
	public void removeChild(IDesignerElement child) {
		// Removes and fires only when the child is present, so removing an unknown element does
		// nothing.
		if (child instanceof IFigureElement) {
			if (figureChildren.contains((IFigureElement)child)) {
				figureChildren.remove((IFigureElement)child);
				fireRemoveChild(child);
			}
		}
		else
		{
			if (nonFigureChildren.contains(child)) {
				nonFigureChildren.remove(child);
				fireRemoveChild(child);
			}
		}
	}

	public boolean canAcceptAsChild(IDesignerElement child) {
		// True when no designer is attached or this element is not initialized; otherwise the
		// designer decides. canRemoveChild follows the same rule.
		return fireVerifyAddChild(child);
	}

	/**
	 * 是否可以被父元素移除 <br>
	 * 本方法主要用于控制元素能否被删除
	 * 
	 * @param child
	 */
	public boolean canRemoveChild(IDesignerElement child) {
		return fireVerifyRemoveChild(child);
	}

	private ILayoutElement layout;
	

	public ILayoutElement getLayout() {
		return this.layout;
	}
	
	public void setLayout(ILayoutElement layout) {
		// The event fires on every call, even when the same layout is set again.
		this.layout = layout;
		fireChangeLayout();
	}
	
	/**
	 * 返回这个位置上代表的对象
	 * 
	 * @param x
	 * @param y
	 * @return 如果该位置不在本元素内，则返回null
	 */
	public IFigureElement findElement(int x, int y) {
		// The point is first tested against this element's own bounds; a point outside yields
		// null.
		if (!containsPoint(x, y)) 
			return null;
	
		IDesignerElement elem;
		IFigureElement fElem;
		// Only visible figure children are tested, in list order, so the earliest child containing
		// the point wins; if none does, this element itself is returned.
		for (Iterator iterator = this.figureChildren.iterator(); iterator.hasNext();) {
			elem = (IDesignerElement) iterator.next();
			// check visibility
			if (!elem.isVisible())
				continue;
			// end
			fElem = (IFigureElement)elem;
			if (fElem.containsPoint(x, y)) { //找到一个，则找下一级元素
				if (fElem instanceof ICompositeElement) {
					ICompositeElement cElem = (ICompositeElement)fElem;
					return cElem.findElement(
							x - this.getBounds().x,
							y - this.getBounds().y
							);
				}
				else
					return fElem;
			}
		}
		
		return this;
	}

	/**
	 * This method doesn't guarantee the fetched one is unique, <br>
	 * if children of source designer have same ids
	 */
	public IDesignerElement getDesignerElement(String id) {
		// Searches depth first and returns the first element whose id equals the given one; a null
		// id returns null without searching.
		if (id == null)
			return null;
		
		IDesignerElement dElem;
		for (IDesignerElement elem : this.getChildren()) {
			if (id.equals(elem.getId())) 
				return elem;
			
			if (elem instanceof ICompositeElement) {
				ICompositeElement cElem = (ICompositeElement)elem;
				dElem = cElem.getDesignerElement(id);
				if (dElem != null)
					return dElem;
			}
		}
		return null;
	}

	protected void fireAddChild(IDesignerElement child) {
		// Child events reach the designer only while one is attached and this element is
		// initialized, so changes made before init report nothing.
		if ( designer != null && isInitialized()) {
			designer.fireCompositeAddChild(this, child);
		}
	}

	protected void fireRemoveChild(IDesignerElement child) {
		if (designer != null && isInitialized()) {
			designer.fireCompositeRemoveChild(this, child);
		}
	}

	protected void fireChangeLayout() {
		if (designer != null && isInitialized()) {
			designer.fireCompositeChangeLayout(this);
		}
	}
	

	/**
	 * @return 是否可以作为child被添加
	 */
	protected boolean fireVerifyAddChild(IDesignerElement child ) {
		if (designer != null && isInitialized()) {
			return designer.fireVerifyCompositeAddChild(this, child);
		}
		
		// without a designer or before initialization every child is accepted
		return true;
	}

	protected boolean fireVerifyRemoveChild(IDesignerElement child) {
		if (designer != null && isInitialized()) {
			return designer.fireVerifyCompositeRemoveChild(this, child);
		}
		return true; 
	}

}
