/*
 * Wraps a ControlElement so that widgets can be placed, sized, shown, enabled, focused, styled and
 * moved, and so that they can register listeners. Almost every call forwards to the element cached
 * in the constructor. Those calls fill in defaults when a value is null or missing. Listener
 * methods register each listener under its interface class, so the element can dispatch by event
 * kind. The style setters read the current CssStyles, change one pseudo-state entry and write the
 * whole set back. Focus changes fire server-side focus events.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.KeyDescriptor;
import com.cyvonia.dna.ui.wt.events.DesignListener;
import com.cyvonia.dna.ui.wt.events.DragDropListener;
import com.cyvonia.dna.ui.wt.events.FocusListener;
import com.cyvonia.dna.ui.wt.events.FocusListener2;
import com.cyvonia.dna.ui.wt.events.MouseClickListener;
import com.cyvonia.dna.ui.wt.events.MouseDoubleClickListener;
import com.cyvonia.dna.ui.wt.events.MouseListener;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public abstract class Control extends Widget {
	/**
	 * Same object as getUIElement(), cast once so the typed element API is available without
	 * repeated casts.
	 */
	private ControlElement ce;

	public Control(Composite parent, int style) {
		// Index -1 is passed through to Widget; the new element is attached under the parent's
		// element.
		this(parent.getUIElement(),style, -1);
	}

	protected Control(WidgetElement parentUIElement, int style, int index) {
		super(parentUIElement, style, index);
		// The cast relies on createUIElement in each subclass producing a ControlElement.
		ce = (ControlElement)this.getUIElement();
	}
	
	public void addFocusListener(FocusListener l){
		ce.addListener(FocusListener.class, l);
	}

	public void removeFocusListener(FocusListener l){
		ce.removeListener(FocusListener.class, l);
	}
	
	public void addFocusListener(FocusListener2 l){
		ce.addListener(FocusListener2.class, l);
	}

	public void removeFocusListener(FocusListener2 l){
		ce.removeListener(FocusListener2.class, l);
	}
	
	@SuppressWarnings("unchecked")
	public <TDragData> void addDragDropListener(DragDropListener<TDragData> l){
		// The drop target id comes from the listener's drag data type, so the control accepts
		// drops only of types that some listener handles; it is registered before the listener
		// itself.
		ce.addDropTargetId(ce.getDragDataType(l));
		ce.addListener(DragDropListener.class, l);
	}

	@SuppressWarnings("unchecked")
	public <TDragData> void removeDragDropListener(DragDropListener<TDragData> l){
		// Undoes both halves of addDragDropListener: the drop target id and the listener.
		ce.removeDropTargetId(ce.getDragDataType(l));
		ce.removeListener(DragDropListener.class, l);
	}
	
	public void addMouseListener(MouseListener l){
		// A MouseListener is passed to both the click and double-click registrations, so one
		// object receives both kinds of event; removeMouseListener must be used to drop both.
		this.addMouseClickListener(l);
		this.addMouseDoubleClickListener(l);
	}

	public void removeMouseListener(MouseListener l){
		this.removeMouseClickListener(l);
		this.removeMouseDoubleClickListener(l);
	}

	public void addMouseClickListener(MouseClickListener l){
		ce.addListener(MouseClickListener.class, l);
	}

	public void removeMouseClickListener(MouseClickListener l){
		ce.removeListener(MouseClickListener.class, l);
	}

	public void addMouseDoubleClickListener(MouseDoubleClickListener l){
		ce.addListener(MouseDoubleClickListener.class, l);
	}

	public void removeMouseDoubleClickListener(MouseDoubleClickListener l){
		ce.removeListener(MouseDoubleClickListener.class, l);
	}

	public void addDesignListener(DesignListener l){
		ce.addListener(DesignListener.class, l);
	}

	public void removeDesignListener(DesignListener l){
		ce.removeListener(DesignListener.class, l);
	}

	public int getFocusTraversalIndex(){
		Integer temp = ce.getFocusTraversalIndex();
		// An unset index reads as 0.
		return (temp == null) ? 0 : temp;
	}

	public Object getLayoutData(){
		return ce.getLayoutDataProperty();
	}

	@Override
	public Composite getParent(){
		UIElement p = ce.getParent();
		while(p != null){
			// Walks up past intermediate elements that are not CompositeElement, so the nearest
			// enclosing Composite is returned; null if none is found before the root.
			if(p instanceof CompositeElement)return (Composite)((CompositeElement)p).getWidget();//只能返回CompositeElement节点
			p = p.getParent();
		}return null;
	}

	public String getToolTipText(){
		return ce.getToolTipText();
	}

	public int getHeight(){
		Rectangle rect = ce.getRectangle();
		// -1 means no rectangle has been assigned to the element yet; getWidth, getX and getY
		// follow the same rule.
		return rect == null ? -1 : rect.height;
	}

	public int getWidth(){
		Rectangle rect = ce.getRectangle();
		return rect == null ? -1 : rect.width;
	}

	public int getX(){
		Rectangle rect = ce.getRectangle();
		return rect == null ? -1 : rect.x;
	}

	public int getY(){
		Rectangle rect = ce.getRectangle();
		return rect == null ? -1 : rect.y;
	}

	public boolean isEnabled(){
		return ce.isEnabled();
	}

	public boolean isVisible(){
		Boolean temp = ce.isVisible();
		// A control whose visibility was never set counts as visible.
		return (temp == null) ? true : temp;
	}

	public void setFocusTraversalIndex(int index){
		ce.setFocusTraversalIndex(index);
	}

	public void setEnabled(Boolean enabled){
		// Null is treated as enabled, matching the visible default in setVisible.
		if(enabled == null)enabled = Boolean.TRUE;
		ce.setEnabled(enabled);
	}

	public void setLayoutData(Object layoutData){
		ce.setLayoutDataProperty(layoutData);
	}

	public void setToolTipText(String text){
		ce.setToolTipText(text);
	}

	public void setVisible(Boolean visible){
		if(visible == null)visible = Boolean.TRUE;
		ce.setVisible(visible);
	}

	public void setHeight(int height){
		ce.setHeight(height);
	}

	public void setWidth(int width){
		ce.setWidth(width);
	}

	public void setSize(int width, int height){
		// Two separate element updates, width first, then height.
		this.setWidth(width);
		this.setHeight(height);
	}

	public void setLocation(int x, int y){
		ce.setLocation(x, y);
	}

	public void setY(int y){
		ce.setY(y);
	}

	public void setX(int x){
		ce.setX(x);
	}

	@Override
	public void setMenu(Menu menu){
		super.setMenu(menu);
	}

	public static abstract class DragDataProvider<TDragData>{
		public abstract TDragData getDragData();
	}
	
	public <TDragData> void setDragDataProvider(DragDataProvider<TDragData> dragDataProvider){
		ce.setDragDataProvider(dragDataProvider);
	}
	
	public void moveTo(Composite newParent){
		// Fails before any change if the caller lacks write access, so a denied move leaves the
		// tree untouched.
		JWTUtil.checkWritePrivilege(this.element);
		UIElement srcElement = this.getUIElement();
		UIElement parentElement = srcElement.getParent();
		// The element is detached by its current index in the old parent and then appended as the
		// last child of newParent's element.
		int index = parentElement.indexOf(srcElement);
		parentElement.removeChild(index, false);
		newParent.getUIElement().addChild(srcElement,false);
	}
	
	/** 
	 * 激活时的背景色(active启用时的样式)*/
	public void setActiveBackground(Color color) {
		// Read-modify-write: only the "active" entry for one property changes, and setCssStyles
		// must be called for the change to reach the element. The hover setters below follow the
		// same pattern with the "hover" key.
		CssStyles cssStyles = getCssStyles();
		cssStyles.setBackground("active", color);
		setCssStyles(cssStyles);
	}

	/** 
	 * 激活时的前景色(active启用时的样式)*/
	public void setActiveForeground(Color color) {
		CssStyles cssStyles = getCssStyles();
		cssStyles.setForeground("active", color);
		setCssStyles(cssStyles);
	}

	/** 
	 * 激活时的背景图像(active启用时的样式)*/
	public void setActiveBackimage(ImageDescriptor image) {
		CssStyles cssStyles = getCssStyles();
		cssStyles.setBackimage("active", image);
		setCssStyles(cssStyles);
	}

	/** 
	 * 激活时的字体(active启用时的样式)*/
	public void setActiveFont(Font font) {
		CssStyles cssStyles = getCssStyles();
		cssStyles.setFont("active", font);
		setCssStyles(cssStyles);
	}

	/** 
	 * 激活时的控件鼠标样式(active启用时的样式)*/
	public void setActiveCursor(Cursor cursor) {
		CssStyles cssStyles = getCssStyles();
		cssStyles.setCursor("active", cursor);
		setCssStyles(cssStyles);
	}

	/** 
	 * 激活时的边框(active启用时的样式)*/
	public void setActiveBorder(CBorder border) {
		CssStyles cssStyles = getCssStyles();
		cssStyles.setBorder("active", border);
		setCssStyles(cssStyles);
	}

	/** 
	 * 悬停时的背景色(hover中启用的样式)*/
	public void setHoverBackground(Color color) {
		CssStyles cssStyles = getCssStyles();
		cssStyles.setBackground("hover", color);
		setCssStyles(cssStyles);
	}

	/** 
	 * 悬停时的前景色(hover中启用的样式)*/
	public void setHoverForeground(Color color) {
		CssStyles cssStyles = getCssStyles();
		cssStyles.setForeground("hover", color);
		setCssStyles(cssStyles);
	}

	/** 
	 * 悬停时的背景图像(hover中启用的样式)*/
	public void setHoverBackimage(ImageDescriptor image) {
		CssStyles cssStyles = getCssStyles();
		cssStyles.setBackimage("hover", image);
		setCssStyles(cssStyles);
	}

	/** 
	 * 悬停时的字体(hover中启用的样式)*/
	public void setHoverFont(Font font) {
		CssStyles cssStyles = getCssStyles();
		cssStyles.setFont("hover", font);
		setCssStyles(cssStyles);
	}

	/** 
	 * 悬停时的控件鼠标样式(hover中启用的样式)*/
	public void setHoverCursor(Cursor cursor) {
		CssStyles cssStyles = getCssStyles();
		cssStyles.setCursor("hover", cursor);
		setCssStyles(cssStyles);
	}

	/** 
	 * 悬停时的边框(hover中启用的样式)*/
	public void setHoverBorder(CBorder border) {
		CssStyles cssStyles = getCssStyles();
		cssStyles.setBorder("hover", border);
		setCssStyles(cssStyles);
	}
	
	public void forceFocus(){
        // Does nothing for non-focusable or disposed controls.
        if(ce.isFocusable() && !isDisposed()){
            Widget oldFocus = Display.getCurrent().getFocusedWidget();
            // The container's focus element is switched before any event fires, so handlers
            // already see this control as focused.
            Display.getCurrent().getDisplayContainer().setFocusElement(ce);
            EventActionValue action = new EventActionValue();
            // One EventActionValue is reused with its method name changed. The previous owner gets
            // focusLost before this control gets focusGained. If this control already had focus it
            // receives both, in that order.
            if(oldFocus != null){
                action.setMethodName("focusLost");
                oldFocus.element.processAction("input_focus_event", action);
            }
            action.setMethodName("focusGained");
            ce.processAction("input_focus_event", action);
        }
	}

    /**
     * 设置控件的交互键盘事件描述
     * 
     * @param des 键盘事件描述符
     */
    public void setFocusTraversalKey(KeyDescriptor des) {
        // The descriptor is stored in its JSON form; a null descriptor throws here.
        ce.setFocusTraversalKey(des.toJsonObject());
    }

}
